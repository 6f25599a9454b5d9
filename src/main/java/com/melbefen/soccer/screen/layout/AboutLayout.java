/*
 * Builds the about screen: a background table, then a top-aligned table into which a title, a
 * version section and a thanks section are stacked one label per row. onCreate sets up the shared
 * table and label styles first, and the private helpers append labels to that table.
 */
package com.melbefen.soccer.screen.layout;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.esotericsoftware.tablelayout.Value;
import com.melbefen.core.engine.GameEngine;
import com.melbefen.soccer.resources.R;
import com.melbefen.soccer.screen.ui.Builder;

public class AboutLayout extends ScreenLayout {
    /**
     * Column of labels; addLabel appends here, so it must be set before any section is added.
     */
    private Table table;

    private Label.LabelStyle titleStyle;
    private Label.LabelStyle textStyle;

    public AboutLayout(final Stage stage) {
        super(stage);
    }

    @Override
    protected void onCreate() {
        // screen background
        Image background = Builder.createImage(R.images.screenBackground);
        addTable().add(background).width(Value.percentHeight(2.0f)).height(Value.percentHeight(1.0f));

        // screen content
        Label title = Builder.createLabel(R.fonts.roboto01, R.colors.brown, R.strings.aboutTitle());

        // Sections stack down from the title at the top edge.
        table = addTable().align(Align.center | Align.top);
        table.add(title).width(Value.percentWidth(1.0f)).padTop(Value.percentHeight(0.08f)).padBottom(Value.percentHeight(0.05f));
        table.row();

        // Both styles must exist before the first addSection call, since addLabel picks one by its
        // flag and would otherwise get null.
        titleStyle = new Label.LabelStyle();
        titleStyle.font = R.fonts.roboto15;
        titleStyle.fontColor = R.colors.yellow;

        textStyle = new Label.LabelStyle();
        textStyle.font = R.fonts.roboto05;
        textStyle.fontColor = R.colors.white;

        addSection(R.strings.aboutVersionTitle(), R.strings.aboutVersion(GameEngine.options.version, GameEngine.options.serverVersion));
        // Spaces the thanks section 2% of the height below the version section.
        table.row().padTop(Value.percentHeight(0.02f));
        addSection(R.strings.aboutThanksTitle(),
                R.strings.aboutThanks1(),
                R.strings.aboutThanks2(),
                R.strings.aboutThanks3(),
                R.strings.aboutThanks4(),
                R.strings.aboutThanks5(),
                R.strings.aboutThanks6(),
                R.strings.aboutThanks7());
    }

    private void addSection(final String title, final String... strings) {
        // The title gets the yellow title style and each following string its own row in the white
        // text style; an empty strings array yields only the title.
        addLabel(title, true);
        for (String text : strings) {
            addLabel(text, false);
        }
    }

    private void addLabel(final String text, final boolean title) {
        Label label = new Label(text, title ? titleStyle : textStyle);
        label.setAlignment(Align.center);
        // pack sizes the label to its text before it is added, so the cell takes the text's
        // preferred size.
        label.pack();
        table.add(label);
        table.row();
    }
}
