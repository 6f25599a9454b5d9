/*
 * Computes the computer-controlled team's move for one practice turn. getMove builds a five-slot
 * Move, then branches on who holds the ball: when a team-B player holds it, the ball gets a
 * full-strength pass; otherwise defenders are ranked by distance to a predicted point with
 * getNearestPlayer, and getAIMove fills their slots. getAIMove turns a MoveType into a unit
 * direction and a capped force length, using getCoverGoal (projection onto the line to the goal)
 * or getCoverGoal2 (a random point between two positions). The players and ball are captured once
 * in the constructor and update does nothing, so each getMove call reads the live state of those
 * same objects.
 */
package com.melbefen.soccer.game.controller;

import com.badlogic.gdx.math.Vector2;
import com.melbefen.core.engine.Controller;
import com.melbefen.soccer.game.model.Ball;
import com.melbefen.soccer.game.model.GameStage;
import com.melbefen.soccer.game.model.Move;
import com.melbefen.soccer.game.model.Player;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;

public class PracticeAIController implements Controller {

    /**
     * Fixed goal point used by COVERDEST; getCoverGoal builds the same point itself.
     */
    private static final Vector2 rightGoal = new Vector2(30, 10);
    /**
     * df1 to df3 are team B's first three players, which are the ones ranked for orders; fwd1 and
     * fwd2 are team A's first two, read only to aim the pass.
     */
    private Player df1, df2, df3, fwd1, fwd2;
    private Ball ball;
    /**
     * Team B's list; the indices 0 to 2 from getNearestPlayer select from it and from move.forces
     * alike.
     */
    private ArrayList<Player> players;

    /**
     * Requires team B to have at least three players and team A at least two, or the get calls
     * throw.
     */
    public PracticeAIController(GameStage gameStage) {
        this.df1 = gameStage.getTeamB().getPlayers().get(0);
        this.df2 = gameStage.getTeamB().getPlayers().get(1);
        this.df3 = gameStage.getTeamB().getPlayers().get(2);
        this.fwd1 = gameStage.getTeamA().getPlayers().get(0);
        this.fwd2 = gameStage.getTeamA().getPlayers().get(1);
        this.ball = gameStage.getBall();
        this.players = gameStage.getTeamB().getPlayers();
    }

    @Override
    public void update(float gameTime) {
    }

    /**
     * Returns a new Move on each call; any slot no branch assigns keeps a zero direction and a
     * length of 0.
     */
    public Move getMove() {

        Move move = new Move();
        move.forces = new Vector2[5];
        move.forcesLength = new float[5];
        move.forces[0] = new Vector2(0, 0);
        move.forces[1] = new Vector2(0, 0);
        move.forces[2] = new Vector2(0, 0);
        move.forces[3] = new Vector2(0, 0);
        move.forces[4] = new Vector2(0, 0);

        Random generator = new Random();

        if (ball.getOwner() != null) {

            // Own team has the ball, so it is passed rather than defended.
            if (players.contains(ball.getOwner())) {

                // Pass target sits at x 0, at the forwards' mean height: forwards at y 6 and y 14
                // give y 10.
                Vector2 destination = new Vector2(
                        0,
                        (fwd1.getPosition().y + fwd2.getPosition().y) / 2);

                // The ball is moved next to its owner first, so the direction below starts from
                // the new ball position.
                ball.setPosition(new Vector2(
                        ball.getOwner().getX() - 0.3f,
                        ball.getOwner().getY() + 0.5f));

                // Unit direction from the ball to the target, sent at the full ball force.
                move.ballForce = destination.cpy().sub(ball.getPosition()).nor();
                move.ballForceLength = GameStage.MAX_BALL_FORCE;
            }

            else {

                // When the ball's force length differs from its owner's, the predicted point
                // follows the ball's force; when they match, the else branch follows the owner's
                // force instead.
                if (ball.getForce().getVector2().len() != ball.getOwner().getForce().getVector2().len()) {

                    // Predicted point is the ball plus one 27th of its force: force (270, 0) from
                    // (20, 10) gives (30, 10).
                    Vector2 opDestination = ball.getPosition().add(ball.getForce().getVector2().cpy().div(27));

                    // Past x 30 all three defenders act: the farthest (order 3) tackles, the
                    // middle one covers the kick and the nearest covers the goal.
                    if (opDestination.x > 30) {
                        int player = getNearestPlayer(3, opDestination);
                        getAIMove(player, move, MoveType.TACKLEPLAYER);
                        player = getNearestPlayer(2, opDestination);
                        getAIMove(player, move, MoveType.COVERKICK);
                        player = getNearestPlayer(1, opDestination);
                        getAIMove(player, move, MoveType.COVERGOAL);
                    } else {

                        // Coin flip decides whether the nearest defender covers or tackles the
                        // predicted point.
                        int randomMove = generator.nextInt(2);
                        int player;
                        if (randomMove == 0) {
                            player = getNearestPlayer(1, opDestination);
                            getAIMove(player, move, MoveType.COVERDEST);
                        } else {
                            player = getNearestPlayer(1, opDestination);
                            getAIMove(player, move, MoveType.TACKLEDEST);
                        }
                        player = getNearestPlayer(2, opDestination);
                        getAIMove(player, move, MoveType.COVERKICK);
                    }
                } else {

                    int randomMove = generator.nextInt(2);

                    // Here the owner's own force is scaled by a 70th instead of the ball's by a
                    // 27th.
                    Vector2 opDestination = ball.getOwner().getPosition().add(ball.getOwner().getForce().getVector2().cpy().div(70));
                    int player = getNearestPlayer(1, opDestination);
                    // The nearest defender always tackles, the middle one covers the kick half the
                    // time, and the farthest covers the goal.
                    getAIMove(player, move, MoveType.TACKLEPLAYER);
                    if (randomMove == 0) {
                        player = getNearestPlayer(2, opDestination);
                        getAIMove(player, move, MoveType.COVERKICK);
                    }
                    player = getNearestPlayer(3, opDestination);
                    getAIMove(player, move, MoveType.COVERGOAL);
                }
            }
        }

        else {

            // Loose ball: the nearest defender chases it, the second joins half the time, and the
            // farthest covers the goal.
            int randomMove = generator.nextInt(2);
            int player = getNearestPlayer(1, ball.getPosition());
            getAIMove(player, move, MoveType.TACKLEBALL);
            if (randomMove == 0) {
                player = getNearestPlayer(2, ball.getPosition());
                getAIMove(player, move, MoveType.TACKLEBALL);
            }
            player = getNearestPlayer(3, ball.getPosition());
            getAIMove(player, move, MoveType.COVERGOAL);
        }

        return move;
    }

    /**
     * Returns the team-B index of the defender with the given distance rank, where 1 is nearest
     * and 3 farthest; ranks outside 1 to 3 are clamped.
     */
    private int getNearestPlayer(int order, Vector2 destination) {

        if (order < 1) {
            order = 1;
        } else if (order > 3) {
            order = 3;
        }

        // Each row holds a defender index and its distance, kept together so sorting keeps the
        // pairing.
        float[][] list = new float[3][2];
        list[0][0] = 0;
        list[0][1] = destination.dst(df1.getPosition());
        list[1][0] = 1;
        list[1][1] = destination.dst(df2.getPosition());
        list[2][0] = 2;
        list[2][1] = destination.dst(df3.getPosition());

        // sort by distance, farthest first
        Arrays.sort(list, new Comparator<float[]>() {
            @Override
            public int compare(final float[] entry1, final float[] entry2) {
                return Float.compare(entry2[1], entry1[1]);
            }
        });

        // With the farthest first, order 1 reads row 2: distances 5, 2, 9 for df1 to df3 sort to
        // 9, 5, 2, so order 1 returns index 1.
        return (int)list[3 - order][0];
    }

    /**
     * Writes only the direction and length of slot player in move; the other slots are left as
     * they are.
     */
    private void getAIMove(int player, Move move, MoveType moveType) {

        Random generator = new Random();

        // RANDOM is resolved to a concrete type before the main switch.
        if (moveType == MoveType.RANDOM) {

            int randomMoveType = generator.nextInt(4);
            switch (randomMoveType) {
                case 0:
                    moveType = MoveType.COVERDEST;
                    break;
                case 1:
                    moveType = MoveType.COVERGOAL;
                    break;
                case 2:
                    moveType = MoveType.COVERKICK;
                    break;
                case 3:
                    moveType = MoveType.TACKLEBALL;
                    break;
                case 4:
                    moveType = MoveType.TACKLEPLAYER;
                    break;
            }
        }

        switch (moveType) {

            case COVERGOAL:
            case COVERKICK:
            case COVERDEST:

                // With no owner, cover moves leave this player's slot unchanged.
                if (ball.getOwner() != null) {

                    Vector2 destination;
                    float forceMultiplier = 1;

                    if (ball.getForce().getVector2().len() != ball.getOwner().getForce().getVector2().len()) {

                        Vector2 opDestination = ball.getPosition().add(ball.getForce().getVector2().cpy().div(27));

                        // The predicted point is kept at or left of x 30.
                        if (opDestination.x > 30)
                            opDestination.x = 30;

                        // COVERKICK picks a point from the ball toward the prediction, COVERGOAL
                        // one from the prediction back toward the ball, COVERDEST one from the
                        // prediction toward the goal.
                        if (moveType == MoveType.COVERKICK)
                            destination = getCoverGoal2(ball.getPosition(), opDestination);
                        else if (moveType == MoveType.COVERGOAL)
                            destination = getCoverGoal2(opDestination, ball.getPosition());
                        else
                            destination = getCoverGoal2(opDestination, rightGoal);

                        // Cover moves against a kicked ball push 10% harder than the distance
                        // alone gives.
                        forceMultiplier = 1.1f;

                    } else {

                        Vector2 opDestination = ball.getOwner().getPosition().add(ball.getOwner().getForce().getVector2().cpy().div(70));
                        // The defender is moved onto the line from the owner's predicted spot to
                        // the goal.
                        destination = getCoverGoal(players.get(player).getPosition(), opDestination);
                    }

                    // set writes into the Vector2 created in getMove, so that slot must already
                    // hold one.
                    move.forces[player].set(destination.cpy().sub(players.get(player).getPosition()).nor());
                    // Length is distance times 70 times the multiplier, capped at 450: at 1, 3 units
                    // away gives 210, while 7 units would give 490 and is capped.
                    if (destination.dst(players.get(player).getPosition()) * 70 * forceMultiplier < GameStage.MAX_PLAYER_FORCE) {
                        move.forcesLength[player] = destination.dst(players.get(player).getPosition()) * 70 * forceMultiplier;
                    } else {
                        move.forcesLength[player] = GameStage.MAX_PLAYER_FORCE;
                    }
                } else {

                    getCoverGoal2(ball.getPosition(), rightGoal);
                }
                break;

            case TACKLEPLAYER:
            case TACKLEBALL:
            case TACKLEDEST:

                Vector2 destination;

                // TACKLEDEST aims at the ball's own predicted spot; the other tackles aim at the
                // owner's predicted spot, or the ball itself when loose.
                if (moveType == MoveType.TACKLEDEST) {
                    destination = ball.getPosition().add(ball.getForce().getVector2().cpy().div(70));
                } else {
                    if (ball.getOwner()!=null) {
                        destination = ball.getOwner().getPosition().add(ball.getOwner().getForce().getVector2().cpy().div(70));
                    } else {
                        destination = ball.getPosition();
                    }
                }

                move.forces[player].set(destination.cpy().sub(players.get(player).getPosition()).nor());
                // Same distance-times-70 rule with no multiplier: 2 units away gives 140.
                if (destination.dst(players.get(player).getPosition()) * 70 < GameStage.MAX_PLAYER_FORCE) {
                    move.forcesLength[player] = destination.dst(players.get(player).getPosition()) * 70;
                } else {
                    move.forcesLength[player] = GameStage.MAX_PLAYER_FORCE;
                }
                break;
        }
    }

    /**
     * Returns the point on the segment from opponentPosition to the goal (30, 10) closest to
     * playerPosition. For example, opponent (20, 10) and player (25, 14) give u 0.5 and the point
     * (25, 10).
     */
    private Vector2 getCoverGoal(Vector2 playerPosition, Vector2 opponentPosition) {

        Vector2 goal = new Vector2(30, 10);

        float xDelta = (goal.x - opponentPosition.x);
        float yDelta = (goal.y - opponentPosition.y);

        // If the opponent stands on the goal point the segment has no length, so the player
        // position is returned unchanged.
        if ((xDelta != 0) || (yDelta != 0)) {

            /** Projection of the player onto the opponent-goal line */
            float u = ((playerPosition.x - opponentPosition.x) * xDelta +
                    (playerPosition.y - opponentPosition.y) * yDelta) / (xDelta * xDelta + yDelta * yDelta);

            Vector2 closestPoint;
            // u is clamped to the segment: below 0 uses the opponent's end, above 1 the goal's
            // end.
            if (u < 0) {

                closestPoint = opponentPosition;

            } else if (u > 1) {

                closestPoint = goal;

            } else {

                closestPoint = new Vector2(
                        opponentPosition.x + u * xDelta,
                        opponentPosition.y + u * yDelta);
            }

            // A point past x 30 is pulled back to x 29.
            if (closestPoint.x > 30)
                closestPoint.x = 29;

            playerPosition = closestPoint;
        }

        return playerPosition;
    }

    /**
     * Returns a random point between the two positions, from 1/8 to 6/8 of the way toward
     * endPosition; the weights always sum to 1. With factor 2 it is 5/8 of start plus 3/8 of end.
     */
    private Vector2 getCoverGoal2(Vector2 startPosition, Vector2 endPosition) {

        Vector2 closestPoint = new Vector2(0, 0);
        int factor = new Random().nextInt(6);
        closestPoint.x = (startPosition.x * (7 - factor) / 8f) + (endPosition.x * (factor + 1) / 8f);
        closestPoint.y = (startPosition.y * (7 - factor) / 8f) + (endPosition.y * (factor + 1) / 8f);

        return closestPoint;
    }

    /**
     * Orders getAIMove can give a defender; RANDOM stands for one picked at call time.
     */
    private enum MoveType {
        RANDOM,
        COVERKICK,
        COVERGOAL,
        TACKLEPLAYER,
        COVERDEST, TACKLEBALL, TACKLEDEST,
    }
}
