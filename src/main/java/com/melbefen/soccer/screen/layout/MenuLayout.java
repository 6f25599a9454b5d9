/*
 * Builds the main menu: a background, the player's nickname at the top, a hidden logo that showNfc
 * can reveal, and the title. Below them sit a row of four navigation icons, with play and sound
 * buttons in the bottom corners. Each button is built with the event name it stands for. The two
 * public setters change only the nickname label and the logo's visibility.
 */
package com.melbefen.soccer.screen.layout;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.esotericsoftware.tablelayout.Value;
import com.melbefen.core.util.SoundUtil;
import com.melbefen.soccer.resources.R;
import com.melbefen.soccer.screen.ui.Builder;

public class MenuLayout extends ScreenLayout {
    /**
     * Starts empty and is replaced by setNickname; its cell is one stage height wide, so 720
     * pixels on a 720-pixel stage.
     */
    private Label nickname;
    /**
     * Hidden until showNfc(true) and drawn at 90% opacity.
     */
    private Image nfc;

    public MenuLayout(final Stage stage) {
        super(stage);
    }

    public void showNfc(final boolean visible) {
        nfc.setVisible(visible);
    }

    public void setNickname(final String text) {
        nickname.setText(text);
    }

    @Override
    protected void onCreate() {
        // screen background
        Image background = Builder.createImage(R.images.menuBackground);
        addTable().align(Align.center).add(background).width(Value.percentHeight(2.0f)).height(Value.percentHeight(1.0f));

        // icons
        nickname = Builder.createLabel(R.fonts.komika08, R.colors.white, "");
        addTable().align(Align.center | Align.top).pad(Value.percentHeight(0.03f)).add(nickname).width(Value.percentHeight(1.0f));

        nfc = new Image(R.images.logoNfc);
        nfc.setVisible(false);
        nfc.setColor(1.0f, 1.0f, 1.0f, 0.9f);
        // The logo sits in the top-right corner, 14% of the height square.
        addTable().align(Align.top | Align.right).pad(Value.percentHeight(0.03f)).add(nfc).size(Value.percentHeight(0.14f));

        // title
        Table tableMenu = addTable().align(Align.center | Align.top);
        Label title = Builder.createLabel(R.fonts.roboto01, R.colors.brown, R.strings.menuTitle());
        // The 42% bottom pad after the title keeps the middle of the screen free above the icon
        // row.
        tableMenu.add(title).width(Value.percentWidth(1.0f)).padTop(Value.percentHeight(0.08f)).padBottom(Value.percentHeight(0.42f));

        // buttons
        Table tableButtons = addTable().align(Align.center | Align.bottom).padBottom(Value.percentHeight(0.12f));
        // Four equal icons, each 21% of the height square with 3% padding, centered at the bottom
        // and raised 12% of the height.
        Button about = Builder.createIconButton(R.images.iconAbout, "MENU_ABOUT");
        // On a 720-pixel stage each icon is 151.2 pixels square with 21.6 pixels of padding on
        // every side, so each cell is 194.4 wide and the row is 777.6.
        tableButtons.add(about).size(Value.percentHeight(0.21f)).pad(Value.percentHeight(0.03f));
        Button store = Builder.createIconButton(R.images.iconStore, "MENU_STORE");
        tableButtons.add(store).size(Value.percentHeight(0.21f)).pad(Value.percentHeight(0.03f));
        Button profile = Builder.createIconButton(R.images.iconProfile, "MENU_PROFILE");
        tableButtons.add(profile).size(Value.percentHeight(0.21f)).pad(Value.percentHeight(0.03f));
        Button ranking = Builder.createIconButton(R.images.iconRanking, "MENU_RANKING");
        tableButtons.add(ranking).size(Value.percentHeight(0.21f)).pad(Value.percentHeight(0.03f));

        // play
        Button sound = Builder.createToggleButton(R.images.iconSoundOn, R.images.iconSoundOff, SoundUtil.muted, "TOGGLE_MUSIC");

        // The toggle's starting state comes from SoundUtil.muted; this table puts the sound toggle
        // in the bottom-left corner.
        Table tablePlay = addTable().align(Align.bottom | Align.left).pad(Value.percentHeight(0.03f));
        tablePlay.add(sound).size(Value.percentHeight(0.2f));

        Button play = Builder.createIconButton(R.images.iconPlay, "MENU_PLAY");

        // The play button sits opposite the sound toggle.
        Table tableSound = addTable().align(Align.bottom | Align.right).pad(Value.percentHeight(0.03f));
        tableSound.add(play).size(Value.percentHeight(0.2f));
    }
}
