/*
 * Records each turn of a match and keeps the three latest games in preferences as JSON, with slot
 * 1 the newest. newTurn appends one entry to each list per turn; save writes or rotates the slots;
 * load reads one slot back. equals and hashCode identify a game by its creation time and both
 * player names, which is how save decides whether to overwrite slot 1 or rotate.
 */
package com.melbefen.soccer.game.model;

import com.melbefen.core.engine.GameEngine;
import com.melbefen.core.util.GsonUtil;
import com.melbefen.core.util.Preferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GameSave {

    public String result;

    public String playerA;
    public String playerB;
    public Date created;

    /**
     * Counts newTurn calls; save does nothing while it is 0.
     */
    public int turn;
    public List<Integer> scoreA;
    public List<Integer> scoreB;

    public List<Move> movesA;
    public List<Move> movesB;

    public List<Save> save;

    public GameSave(String playerA, String playerB, Date created) {

        this.playerA = playerA;
        this.playerB = playerB;
        this.created = created;

        turn = 0;
        scoreA = new ArrayList<Integer>();
        scoreB = new ArrayList<Integer>();

        movesA = new ArrayList<Move>();
        movesB = new ArrayList<Move>();

        save = new ArrayList<Save>();
    }

    /**
     * All five lists grow by one per call, so index i in each belongs to the same turn.
     */
    public void newTurn(int scoreA, int scoreB, Move moveA, Move moveB, Save save) {

        this.turn++;

        // The scores are stored in the order given only when serverMode.isA(); otherwise they are
        // swapped, while the moves are never swapped.
        if (GameEngine.options.serverMode.isA()) {
            this.scoreA.add(scoreA);
            this.scoreB.add(scoreB);
        } else {
            this.scoreA.add(scoreB);
            this.scoreB.add(scoreA);
        }

        this.movesA.add(moveA);
        this.movesB.add(moveB);

        this.save.add(save);
    }

    public void save() {

        if (this.turn == 0) return;
        GameSave gs1 = load(1);
        // Same game as slot 1: overwrite it in place rather than rotating.
        if (gs1 != null && gs1.equals(this)) {
            // same game as the latest save: overwrite it
            Preferences.put("LAST_GAME_SAVE_1", GsonUtil.get().toJson(this));
        }
        else {
            // Slot 2 is read before it is overwritten, so its old game moves to slot 3 and the
            // game that was in slot 3 is dropped.
            GameSave gs2 = load(2);
            if (gs2 != null)
                Preferences.put("LAST_GAME_SAVE_3", GsonUtil.get().toJson(gs2));

            if (gs1 != null)
                Preferences.put("LAST_GAME_SAVE_2", GsonUtil.get().toJson(gs1));

            Preferences.put("LAST_GAME_SAVE_1", GsonUtil.get().toJson(this));
        }
    }

    public static GameSave load() { return load(1); }
    /**
     * Indices other than 1 to 3 return null, and a missing or unreadable slot also returns null,
     * since parse errors are swallowed.
     */
    public static GameSave load(int index) {

        GameSave gameSave = null;

        switch (index) {

            case 1:
                try {
                    gameSave = GsonUtil.get().fromJson(Preferences.get("LAST_GAME_SAVE_1", null), GameSave.class);
                } catch (Exception ignored) {
                }
                break;

            case 2:
                try {
                    gameSave = GsonUtil.get().fromJson(Preferences.get("LAST_GAME_SAVE_2", null), GameSave.class);
                } catch (Exception ignored) {
                }
                break;

            case 3:
                try {
                    gameSave = GsonUtil.get().fromJson(Preferences.get("LAST_GAME_SAVE_3", null), GameSave.class);
                } catch (Exception ignored) {
                }
                break;
        }

        return gameSave;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        GameSave gameSave = (GameSave)o;

        // Turn counts, scores and moves are not compared, so a later state of the same game is
        // equal.
        return created.equals(gameSave.created) && playerA.equals(gameSave.playerA) && playerB.equals(gameSave.playerB);
    }

    @Override
    public int hashCode() {

        // Built from the same three fields as equals, so equal saves hash the same.
        int result = playerA.hashCode();
        result = 31 * result + playerB.hashCode();
        result = 31 * result + created.hashCode();

        return result;
    }
}
