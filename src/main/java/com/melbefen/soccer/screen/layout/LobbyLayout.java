/*
 * Builds the lobby: a background, a title, an empty-list label and a scroll pane of player rows,
 * plus a refresh icon in the bottom-right corner. setUsers rebuilds the rows from a user array,
 * skipping this installation's own entry, and clicking the refresh icon clears the rows at once.
 * onCreate must run before setUsers or the refresh methods, since it creates the fields they use.
 */
package com.melbefen.soccer.screen.layout;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.esotericsoftware.tablelayout.BaseTableLayout;
import com.esotericsoftware.tablelayout.Value;
import com.melbefen.server.api.Installation;
import com.melbefen.server.api.User;
import com.melbefen.soccer.resources.R;
import com.melbefen.soccer.screen.ui.Builder;

public class LobbyLayout extends ScreenLayout {
    private Table tableUsers;
    private Button refresh;
    private Label labelUsersEmpty;

    public LobbyLayout(final Stage stage) {
        super(stage);
    }

    /**
     * users must not be null. Rows are rebuilt from scratch on each call, in reverse array order,
     * so the last user in the array appears at the top.
     */
    public void setUsers(final User[] users) {
        // The empty label is shown for arrays of zero or one entries and hidden for two or more,
        // whichever entries are skipped below.
        if (users.length > 1) {
            labelUsersEmpty.setVisible(false);
        } else {
            labelUsersEmpty.setVisible(true);
        }

        tableUsers.clearChildren();

        for (int i = users.length - 1; i >= 0; i--) {
            // Entries whose id equals this installation's id are left out, so the player gets no
            // invite row for themself.
            if (!users[i].id.equals(Installation.id())) {
                Label labelNickname = Builder.createLabel(R.fonts.roboto08, R.colors.grayDark, " " + users[i].nickname);
                // The nickname hugs the left edge and the rating the right.
                labelNickname.setAlignment(Align.center | Align.left);
                labelNickname.setWrap(false);

                Label labelRating = Builder.createLabel(R.fonts.roboto08, R.colors.grayDark, users[i].rating + " ");
                labelRating.setAlignment(Align.center | Align.right);
                labelRating.setWrap(false);

                // Each row is an item button tied to the user and the MENU_INVITE name; the
                // nickname takes the free space and the rating keeps 20% of the width on the
                // right.
                Button button = Builder.createItemButton("MENU_INVITE", users[i]);
                button.add(labelNickname).align(Align.center | Align.left).expand();
                button.add(labelRating).align(Align.center | Align.right).width(Value.percentWidth(0.2f)).expand();

                // Rows are 60% of the width, centered by the table's alignment.
                tableUsers.add(button).width(Value.percentWidth(0.6f)).row();
            }
        }
    }

    public void showRefreshButton() {
        refresh.setVisible(true);
    }

    public void hideRefreshButton() {
        refresh.setVisible(false);
    }

    @Override
    protected void onCreate() {
        // screen background
        Image background = Builder.createImage(R.images.screenBackground);
        addTable().add(background).width(Value.percentHeight(2.0f)).height(Value.percentHeight(1.0f));

        // screen content
        Label labelTitle = Builder.createLabel(R.fonts.roboto01, R.colors.brown, R.strings.lobbyTitle());
        addTable().align(Align.center | Align.top).add(labelTitle).width(Value.percentWidth(1.0f)).padTop(Value.percentHeight(0.08f)).padBottom(Value.percentHeight(0.05f));

        labelUsersEmpty = Builder.createLabel(R.fonts.roboto15, R.colors.white, R.strings.lobbyEmpty());
        addTable().align(Align.center | Align.top).add(labelUsersEmpty).width(Value.percentWidth(1.0f)).padTop(Value.percentHeight(0.3f));

        // The list table scrolls inside the pane, which fills the screen below a 24.4% top pad so
        // rows start under the title.
        tableUsers = new Table().align(Align.center | Align.top).debug(BaseTableLayout.Debug.all);
        ScrollPane scrollPane = new ScrollPane(tableUsers);
        addTable().add(scrollPane).fill().expand().align(Align.center | Align.top).padTop(Value.percentHeight(0.244f));

        // icons
        refresh = Builder.createIconButton(R.images.iconRefresh, "MENU_REFRESH");
        // This listener empties the rows at once, before any new list arrives through setUsers.
        refresh.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                tableUsers.clearChildren();
            }
        });
        // The button is a square one fifth of the stage height on each side.
        addTable().align(Align.bottom | Align.right).add(refresh).size(Value.percentHeight(0.2f)).pad(Value.percentHeight(0.03f));
    }
}
