/*
 * Builds a store screen from three layers: a full-size background image, a top-centred column with
 * a title, a description, a rating prompt with a "+1" button and a donate label, and a donations
 * table with four amount buttons and a hint. Each button fires its string id through Event when
 * clicked, which Builder.createTextButton sets up. The donate label and donations table are kept
 * as fields so that showDonate can change them later. showDonate needs onCreate to have run first,
 * because both fields are assigned only there.
 */
package com.melbefen.soccer.screen.layout;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.esotericsoftware.tablelayout.Value;
import com.melbefen.soccer.resources.R;
import com.melbefen.soccer.screen.ui.Builder;

public class StoreLayout extends ScreenLayout {

    private Label donate;
    private Table donations;

    public StoreLayout(Stage parent) {
        super(parent);
    }

    /**
     * True shows the donate prompt and the donation buttons. False shows the thank-you text and
     * hides the buttons, so no donation event can be clicked.
     */
    public void showDonate(boolean showDonate) {
        donate.setText(showDonate ? R.strings.storeDonate() : R.strings.storeDonateThankYou());
        donations.setVisible(showDonate);
    }

    @Override
    protected void onCreate() {

        // Width is twice the table height and height equals it, so the image keeps a fixed 2:1 box
        // tied to the screen height rather than to its width.
        final Image background = new Image(R.images.screenBackground);
        addTable().
            add(background).width(Value.percentHeight(2)).height(Value.percentHeight(1));

        // A second table sits over the background, and its rows stack downward from the top
        // centre.
        Table main = addTable().align(Align.center | Align.top);

        final Label title = Builder.createLabel(R.fonts.roboto01, R.colors.brown, R.strings.storeTitle());
        // Title padding is a share of the table height, so vertical spacing scales with the
        // screen: 8% above and 5% below.
        main.add(title).
            width(Value.percentWidth(1)).
            padTop(Value.percentHeight(0.08f)).padBottom(Value.percentHeight(0.05f));
        main.row();
    
        final Label description = Builder.createLabel(R.fonts.roboto05, R.colors.white, R.strings.storeDescription());
        main.add(description);
        main.row();

        final Label rate = Builder.createLabel(R.fonts.roboto15, R.colors.yellow, R.strings.storeRate());
        main.add(rate);
        main.row();

        final TextButton rateButton = Builder.createTextButton(R.fonts.roboto15, R.colors.grayDark, "+1", "STORE_RATE");
        // The button is 18% of the height wide and 12% tall, the same size as every donation
        // button.
        main.add(rateButton).size(Value.percentHeight(0.18f), Value.percentHeight(0.12f));
        main.row();

        // Starts empty; its text is set only by showDonate.
        donate = Builder.createLabel(R.fonts.roboto15, R.colors.yellow, "");
        main.add(donate);
        main.row();

        // Built hidden and placed as the last cell of main at the end of onCreate. It becomes
        // visible only after showDonate(true).
        donations = addTable().align(Align.bottom | Align.left);
        donations.setVisible(false);

        TextButton d1 = Builder.createTextButton(R.fonts.roboto15, R.colors.grayDark, "1", "STORE_DONATE_1");
        donations.add(d1).size(Value.percentHeight(0.18f), Value.percentHeight(0.12f));

        TextButton d5 = Builder.createTextButton(R.fonts.roboto15, R.colors.grayDark, "5", "STORE_DONATE_5");
        donations.add(d5).size(Value.percentHeight(0.18f), Value.percentHeight(0.12f));

        TextButton d10 = Builder.createTextButton(R.fonts.roboto15, R.colors.grayDark, "10", "STORE_DONATE_10");
        donations.add(d10).size(Value.percentHeight(0.18f), Value.percentHeight(0.12f));

        TextButton d50 = Builder.createTextButton(R.fonts.roboto15, R.colors.grayDark, "50", "STORE_DONATE_50");
        donations.add(d50).size(Value.percentHeight(0.18f), Value.percentHeight(0.12f));

        final Label donateHint = Builder.createLabel(R.fonts.roboto05, R.colors.white, R.strings.storeDonateHint());
        // The hint goes on a new row and spans all four button columns, so it sits centred under
        // the whole button row.
        donations.row();
        donations.add(donateHint).colspan(4);

        main.add(donations).align(Align.center);
    }
}
