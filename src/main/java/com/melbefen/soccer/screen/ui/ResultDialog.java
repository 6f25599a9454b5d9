/*
 * Full-screen end-of-match overlay. It shows a title, a message, a row with a signed result
 * between two ratings, and three icon buttons that fire MENU_RANKING, MENU_REPLAY and MENU_PLAY.
 * set fills all labels from values that may be null and decides whether the replay button shows.
 * Showing the dialog itself is left to the caller.
 */
package com.melbefen.soccer.screen.ui;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.esotericsoftware.tablelayout.BaseTableLayout;
import com.esotericsoftware.tablelayout.Value;
import com.melbefen.soccer.resources.R;

public class ResultDialog extends Table {

    private Label labelTitle;
    private Label labelMessage;
    
    private Label labelRating1;
    private Label labelResult;
    private Label labelRating2;

    private Button buttonReplay;

    public ResultDialog() {

        setVisible(false);
        setFillParent(true);
        debug(BaseTableLayout.Debug.all);
        setTouchable(Touchable.enabled);
        setBackground(R.images.dialogBackground);
        align(Align.center);
        
        labelTitle = Builder.createLabel(R.fonts.roboto20, R.colors.white, "");
        labelMessage = Builder.createLabel(R.fonts.roboto05, R.colors.gray, "");

        labelRating1 = Builder.createLabel(R.fonts.roboto05, R.colors.blue, "");
        labelResult = Builder.createLabel(R.fonts.roboto20, R.colors.white, "");
        labelRating2 = Builder.createLabel(R.fonts.roboto05, R.colors.orange, "");
        
        Button buttonRanking = Builder.createIconButton(R.images.iconRanking, "MENU_RANKING");
        buttonReplay = Builder.createIconButton(R.images.iconReplay, "MENU_REPLAY");
        Button buttonPlay = Builder.createIconButton(R.images.iconPlay, "MENU_PLAY");

        // Square side for the buttons and the width of the rating columns: 30% of the table
        // height.
        Value columnWidth = Value.percentHeight(0.3f);
        
        Table content = new Table();
        content.debug(BaseTableLayout.Debug.all);
        content.setBackground(R.images.dialog);

        content.align(Align.center | Align.top);

        content.add(labelTitle).align(Align.top).colspan(3);
        content.row();
        
        content.add(labelMessage).align(Align.top).colspan(3).expand();
        content.row();
        
        // The rating labels take the button column width.
        content.add(labelRating1).align(Align.center | Align.bottom).width(columnWidth);
        // Top padding pushes the result down, level with the ratings, which sit at the bottom of
        // their cells.
        content.add(labelResult).align(Align.center).padTop(Value.percentHeight(0.1f));
        content.add(labelRating2).align(Align.center | Align.bottom).width(columnWidth);
        
        // Adds a gap of 3% of the table height between the rating row and the buttons.
        content.row().padTop(Value.percentHeight(0.03f));
        
        content.add(buttonRanking).align(Align.bottom | Align.left).size(columnWidth);
        content.add(buttonReplay).align(Align.center | Align.bottom).size(columnWidth);
        content.add(buttonPlay).align(Align.bottom | Align.right).size(columnWidth);

        add(content).prefSize(Value.percentWidth(0.5f), Value.percentHeight(0.5f)).maxSize(Value.percentWidth(0.9f), Value.percentHeight(0.9f));
    }

    /**
     * A positive result gives the win title; zero or a negative result gives the lose title; null
     * gives an empty title. Example: result 12 gives green "+12 ", result -5 gives red "-5 ", and
     * result 0 gives red "0 " with no plus sign. When isFriendly is true, labelResult is not
     * touched and keeps its text and colour from the previous call.
     */
    public void set(String message, Integer rating1, Integer result, Integer rating2, boolean isFriendly, boolean showReplay) {
        
        if (result != null) {
            labelTitle.setText(result > 0 ? R.strings.youWin() : R.strings.youLose());
        } else {
            labelTitle.setText("");
        }

        labelMessage.setText(message == null ? "" : message);

        labelRating1.setText(rating1 != null ? String.valueOf(rating1) : "");

        if (!isFriendly) {
            if (result != null) {
                if (result > 0) { 
                    labelResult.setColor(R.colors.green); 
                } else {
                    labelResult.setColor(R.colors.red);
                }
            }
            // For a null result this yields "null", but the ternary below then sets an empty label
            // instead.
            String resultText = String.valueOf(result);
            if (result != null && result > 0) resultText = "+" + resultText;
            labelResult.setText(result != null ? (resultText + " ") : ""); 
        }

        labelRating2.setText(rating2 != null ? String.valueOf(rating2) : "");

        // Only the replay button depends on showReplay; ranking and play always stay visible.
        buttonReplay.setVisible(showReplay);
    }

}
