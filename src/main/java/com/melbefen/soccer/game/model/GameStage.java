/*
 * Runs one match table: it builds a zero-gravity Box2D world with the field, two teams and a ball,
 * and layers their sprites in draw order. Each update call advances tweens, checks goals and
 * finish for the current State, steps physics by a fixed tick, recomputes the ball owner, then
 * acts and draws. A turn's forces are captured with getMove, restored through setMove or
 * setOpponentMove, and applied by playSimulation. playSimulation also sets the state that
 * updatePhysicsListeners uses to report goals and the end of play to registered listeners. Save
 * snapshots and validatePositions compare positions within a tolerance; addPhysicsListener must
 * run before any playing state can finish, because the listener list is created lazily.
 */
package com.melbefen.soccer.game.model;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Bounce;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.melbefen.core.engine.Controller;
import com.melbefen.core.engine.GameEngine;
import com.melbefen.core.tweening.ActorAccessor;
import com.melbefen.core.tweening.CameraAccessor;
import com.melbefen.core.tweening.TweenController;
import com.melbefen.core.util.SoundUtil;
import com.melbefen.soccer.game.controller.PhysicsListener;
import com.melbefen.soccer.resources.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the render stage, the per-frame controller, the gesture handler and the physics contact
 * handler, so a single object owns the world, the actors and the turn state.
 */
public class GameStage extends Stage implements Controller, GestureDetector.GestureListener, ContactListener {
	/**
	 * Field size in world units, with corners at (0,0) and (30,20); goal lines, the corner list
	 * and the mirroring in setOpponentMove all derive from these.
	 */
	public static final float WIDTH = 30.0f;
	public static final float HEIGHT = 20.0f;
	private static final int VELOCITY_ITERATIONS = 16;
	private static final int POSITION_ITERATIONS = 16;
	public static final float MAX_PLAYER_FORCE = 450.0f;
	public static final float MAX_BALL_FORCE = 450.0f;
	public static final float PLAYER_BALL_FORCE_RATIO = 0.358f;
	/**
	 * The world advances this fixed 1/60 s on every update call whatever deltaTime is, so
	 * simulation speed follows the call rate and not elapsed time.
	 */
	private static final float PHYSICS_TICK = 1f / 60f;
	/**
	 * Per-axis tolerance for epsilonEquals in validatePositions: a saved x of 10 matches current
	 * values from 8 to 12.
	 */
	private static final float OUT_OF_SYNC_EPSILON = 2f;

	/**
	 * Set by backupBallPosition; when non-null, validatePositions checks this value against the
	 * save instead of the ball's current position.
	 */
	private Vector2 ballPositionBackup;
	private Stage hud;
	private TweenController tweenController;
	/**
	 * The four field corners; ballCollision rejects any position closer than 2 units to one of
	 * them.
	 */
	private List<Vector2> collisionVectors;
	private World world;
	/**
	 * Chooses which branch of updatePhysicsListeners runs each frame; that method sets it back to
	 * STOPPED once all bodies sleep, so each finish callback fires once per simulation.
	 */
	private State state;
	private Box2DDebugRenderer debugRenderer;
	private TeamA teamA;
	private TeamB teamB;
	private List<Player> players;
	private Ball ball;
	private Selection draggingSelection;
	private GameObject background;
	private Selection ballOwnerSelection;
	/**
	 * Null until the first addPhysicsListener call.
	 */
	private List<PhysicsListener> listeners;
	private GameObject goalText;

	// methods
	public GameStage(Stage hud) {
		//@formatter:off
		super(0.0f, 0.0f, false);

		this.hud = hud;
		this.tweenController = new TweenController();

		// collision vectors
		this.collisionVectors = new ArrayList<Vector2>(4);
		// Corner order is bottom-left, bottom-right, top-left, top-right; ballCollision only needs
		// the set, not the order.
		this.collisionVectors.add(new Vector2(0.0f, 0.0f)); 
		this.collisionVectors.add(new Vector2(WIDTH, 0.0f));
		this.collisionVectors.add(new Vector2(0.0f, HEIGHT));
		this.collisionVectors.add(new Vector2(WIDTH, HEIGHT));

		// world (create)
		this.world = new World(new Vector2(0.0f, 0.0f), true);
		// Box2D's static velocity threshold: contacts slower than 0.1 units per second are treated
		// as inelastic and do not bounce. It applies to every World in the process.
		World.setVelocityThreshold(0.1f);
        // STOPPED means update checks no goals and fires no callbacks until playSimulation or
        // setState chooses a playing state.
        this.state = State.STOPPED;

		// debug renderer
		this.debugRenderer = new Box2DDebugRenderer();

		// world (set contact listener)
		world.setContactListener(this);
		
		// background
		this.background = new GameObject("Background", R.images.gameBackground, -15.0f, -10.0f, 60.0f, 40.0f);
		// Spans x -15..45 and y -10..30, twice the field in each direction and centred on it, so
		// zooming or panning the camera never shows an empty edge.
		addActor(background);
		
		// field
		Stadium stadium = new Stadium(world, "Stadium", R.images.gameField, 0.0f, 0.0f, WIDTH, HEIGHT);
		addActor(stadium);
		
		// group1 - contains: shadows, forces and players
		Group group1 = new Group();
		// Actors added later draw on top, so the sequence below sets the z-order: owner marker,
		// shadows, force arrows, teams, shirts, ball, then the drag marker.
		addActor(group1);

		// players
		this.teamA = new TeamA(world);								 
		this.teamB = new TeamB(world);
		// TeamA players come first, so index order decides ties in calculateBallOwner; the list
		// also drives ballCollision, stopSimulation and isAnyForceGreaterThanZero.
		this.players = new ArrayList<Player>();
		this.players.addAll(teamA.getPlayers());
		this.players.addAll(teamB.getPlayers());

		// ball
		this.ball = new Ball(world, "Ball", R.images.gameBall, 14.7f, 9.7f,  0.3f, 2.7f, 0.5f, 0.6f,  3, 3, 2 * Gdx.graphics.getDensity(),  27.0f, MAX_BALL_FORCE, 0.1245f);
		
		// other
		this.draggingSelection = new Selection("DraggingSelection", R.images.gameSelection);
		this.ballOwnerSelection = new Selection("BallOwnerSelection", R.images.gameBallOwner);
		ballOwnerSelection.setColor(R.colors.ballOwner);
		ballOwnerSelection.setScale(0.64f);
		// Added before any shadow, so the ball-owner marker draws beneath every player.
		group1.addActor(ballOwnerSelection);

		// build all shadows before forces because of the force correct z-order
		for (Player player : teamA.getPlayers()) {
			group1.addActor(player.getShadow());
		}
		for (Player player : teamB.getPlayers()) {
			group1.addActor(player.getShadow());
		}
		group1.addActor(this.ball.getShadow());
		
		for (Player player : teamA.getPlayers()) {
			group1.addActor(player.getForce());
		}
		for (Player player : teamB.getPlayers()) {
			group1.addActor(player.getForce());
		}
		group1.addActor(this.ball.getForce());
		group1.addActor(teamA);
		group1.addActor(teamB);
		for (Player player : teamA.getPlayers()) {
			group1.addActor(player.getShirt());
		}
		for (Player player : teamB.getPlayers()) {
			group1.addActor(player.getShirt());
		}
		group1.addActor(this.ball);
		group1.addActor(draggingSelection);
		
		// goals
		GameObject goalA = new GameObject("GoalA", R.images.gameGoalA, -1.32f, 6.8965517f, 3.0487805f, 6.2111801f);
		// Actor positions are lower-left corners, so subtracting the origin x moves each goal left
		// by that amount and the given x ends up at its origin point.
		goalA.setPosition(goalA.getX() - goalA.getOriginX(), goalA.getY());
		addActor(goalA);
		GameObject goalB = new GameObject("GoalB", R.images.gameGoalB, 31.32f, 6.8965517f, 3.0487805f, 6.2111801f);
		goalB.setPosition(goalB.getX() - goalB.getOriginX(), goalB.getY());
		addActor(goalB);

		// text
		this.goalText = new GameObject("GoalText", R.images.gameGoal, 7.5f, 7.5f, 15.0f, 5.0f);
		goalText.setColor(R.colors.yellow);
		// Hidden until playGoalAnimation shows it; update re-centres it on the camera every frame
		// by subtracting half of its 15 by 5 size.
		goalText.setVisible(false);
		addActor(goalText);
		//@formatter:on
	}

	/**
	 * Order matters: tweens run first so the camera is final before the goal text is placed, and
	 * goal checks read positions from the previous step. The ball owner is then computed from the
	 * new positions before actors act and draw.
	 */
	@Override
	public void update(float deltaTime) {

		// update Tween controller
		tweenController.update(deltaTime);

		// keep the goal text centered on the camera
		goalText.setPosition(getCamera().position.x - 7.5f, getCamera().position.y - 2.5f);

		// goal and simulation finish
		updatePhysicsListeners();

		// update world
        world.step(PHYSICS_TICK, VELOCITY_ITERATIONS, POSITION_ITERATIONS);

		// calculate ball owner
        calculateBallOwner();

		// update all stage actors
        super.act(deltaTime);

		// The stage keeps its own RGB but takes the HUD root's alpha, so fading the HUD fades the
		// playfield with it.
		Color hudColor = hud.getRoot().getColor();
		Color stageColor = getRoot().getColor();
        getRoot().setColor(stageColor.r, stageColor.g, stageColor.b, hudColor.a);

        super.draw();

		// debug rendering
        if (GameEngine.options.showPhysicsDebugRenderer) {
            // Drawn after the stage using the camera's combined matrix, so body outlines overlay
            // the sprites in the same coordinates.
            debugRenderer.render(world, getCamera().combined);
		}
	}

	/**
	 * Every body in the world needs non-null user data, because getClass is called on it. The
	 * checks compare exact classes, so a subclass instance or any pair not listed, such as ball
	 * with ball, plays no sound. The volume is the sum of both bodies' squared speeds divided by
	 * the sum of their maximum forces.
	 */
	@Override
	public void beginContact(Contact contact) {
		Object dataA = contact.getFixtureA().getBody().getUserData();
		Object dataB = contact.getFixtureB().getBody().getUserData();
	
		// collision sound volume: sum of squared velocities relative to the maximum forces
		float velocity = contact.getFixtureA().getBody().getLinearVelocity().len2() + contact.getFixtureB().getBody().getLinearVelocity().len2();

		if (dataA.getClass() == Player.class && dataB.getClass() == Player.class) {
			Player playerA = (Player)dataA;
			Player playerB = (Player)dataB;

			// Example: if both players report a maximum of 450 and the squared speeds sum to 225,
			// the volume is 225 / 900 = 0.25.
			SoundUtil.play(R.sounds.ballCollide, velocity / (playerA.getMaximumForce() + playerB.getMaximumForce()));
		}
		else if (dataA.getClass() == Player.class && dataB.getClass() == Ball.class) {
			Player playerA = (Player)dataA;
			Ball ballB = (Ball)dataB;
                // When the summed squared speed is below the player's ball control skill, the ball
                // takes the player's velocity, so a slow ball moves on with the player instead of
                // bouncing off.
                if (velocity < playerA.getBallControlSkill()) {
        			// slow ball sticks to the player
        			contact.getFixtureB().getBody().setLinearVelocity(contact.getFixtureA().getBody().getLinearVelocity());
                }

			SoundUtil.play(R.sounds.ballCollide, velocity / (playerA.getMaximumForce() + ballB.getMaximumForce()));
		}
		else if (dataA.getClass() == Player.class && dataB.getClass() == Stadium.class) {
			Player playerA = (Player)dataA;
			
			// The stadium adds zero to the divisor, so the volume is the moving body's squared
			// speed over its own maximum force.
			SoundUtil.play(R.sounds.stadiumCollide, velocity / (playerA.getMaximumForce() + 0.0f));
		}
		else if (dataA.getClass() == Ball.class && dataB.getClass() == Player.class) {
			Ball ballA = (Ball)dataA;
			Player playerB = (Player)dataB;
                // The same rule as the player-then-ball case with the fixtures swapped: here
                // fixture A is the ball and takes fixture B's velocity.
                if (velocity < playerB.getBallControlSkill()) {
            	// slow ball sticks to the player
                contact.getFixtureA().getBody().setLinearVelocity(contact.getFixtureB().getBody().getLinearVelocity());
			}
			
			SoundUtil.play(R.sounds.ballCollide, velocity / (ballA.getMaximumForce() + playerB.getMaximumForce()));
		}
		else if (dataA.getClass() == Ball.class && dataB.getClass() == Stadium.class) {
			Ball ballA = (Ball)dataA;

			SoundUtil.play(R.sounds.stadiumCollide, velocity / (ballA.getMaximumForce() + 0.0f));
		}
		else if (dataA.getClass() == Stadium.class && dataB.getClass() == Player.class) {
			Player playerB = (Player)dataB;

			SoundUtil.play(R.sounds.stadiumCollide, velocity / (playerB.getMaximumForce() + 0.0f));
		}
		else if (dataA.getClass() == Stadium.class && dataB.getClass() == Ball.class) {
			Ball ballB = (Ball)dataB;

			SoundUtil.play(R.sounds.stadiumCollide, velocity / (ballB.getMaximumForce() + 0.0f));
		}
	}

	/**
	 * Unused contact phases; ContactListener requires these bodies, and all contact handling
	 * happens in beginContact.
	 */
	@Override
	public void endContact(Contact contact) {
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}

	/**
	 * Returning false from the gesture callbacks leaves each event unconsumed for later input
	 * processors.
	 */
	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		if (count == 2) {
			// Only a zoom of exactly 1.0 zooms in; any other value, including one partway through
			// a tween, zooms back out to 1.0.
			if (((OrthographicCamera)getCamera()).zoom == 1.0f) {
				stadiumZoomIn();
			}
			else {
				stadiumZoomOut();
			}
		}
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	public TweenController getTweenController() {
		return tweenController;
	}

	// check if ball collides with player or stadium
	public boolean ballCollision(Vector2 position) {

		// players
		for (Player player : players) {
			// A true result means the position's circle overlaps a player circle: the centre
			// distance is below the sum of the radii.
			if (player.getPosition().dst(position) < player.getRadius() + ball.getRadius()) {
				return true;
			}
		}

		// stadium corners
		for (Vector2 vec : collisionVectors) {
			if (vec.dst(position) < 2f) { 
				return true;
			}
		}

		// stadium
		if (position.x - ball.getRadius() * 2 < 0.0f || position.x > WIDTH - ball.getRadius() * 2 || position.y - ball.getRadius() * 2 < 0.0f || position.y > HEIGHT - ball.getRadius() * 2) {
			// Reached when the position lies within two ball radii of a side. With a radius of
			// 0.3, x = 0.5 gives 0.5 - 0.6 < 0 and is rejected, while x = 0.6 is accepted.
			return true;
		}

		// else
		return false;
	}

	// physics listeners
	public void setState(State state) {
		// Choosing a playing state here starts goal and finish checks on the next update without
		// applying forces; goalThisTurn and goal keep the values from the last playSimulation.
		this.state = state;
	}

	public void addPhysicsListener(PhysicsListener listener) {
		if (listeners == null) {
			listeners = new ArrayList<PhysicsListener>();
		}
		listeners.add(listener);
	}

	// reset and clear
	public void clearStadium() {
		// reset centres the ball first and the team practice reset follows; the ball is then moved
		// to its practice spot, replacing the centre placement.
		reset(0);
		teamA.resetPractice();
		teamB.resetPractice();
		ball.setPosition(new Vector2(17.8f, 11.5f));
	}

	// simulation
	public void reset(int goal) {

		// players
		teamA.reset();
		teamA.setVisible(true);
		teamB.reset();
		teamB.setVisible(true);

		// ball
		ball.getForce().setLength(0.0f);
		ball.setVelocity(0.0f, 0.0f, 0.0f);

		// Each team needs at least three players. For -1 the ball is placed touching the right
		// side of teamA's third player: a player at x = 5 with radius 0.5 and a ball radius of 0.3
		// puts the ball at 5.8. For +1 it touches the left side of teamB's third player.
		if (goal == -1) {
			Player player = teamA.getPlayers().get(2);
			ball.setPosition(player.getPosition().x + player.getRadius() + ball.getRadius(), 10.0f, 0.0f);
		}
		else if (goal == +1) {
			ball.setPosition(15.0f, 10.0f, 0.0f);
			Player player = teamB.getPlayers().get(2);
			ball.setPosition(player.getPosition().x - player.getRadius() - ball.getRadius(), 10.0f, 0.0f);
		}
		else {
			ball.setPosition(15.0f, 10.0f, 0.0f);
		}
		// The owner is cleared here, and calculateBallOwner reassigns it on the next update from
		// actual distances.
		ball.setOwner(null);
		ball.setVisible(true);

		// selection
		draggingSelection.setVisible(false);
		ballOwnerSelection.setVisible(false);
		
		// text
		goalText.setVisible(false);
	}

	/**
	 * Clears both the direction vector and the stored length of every teamA player's force and of
	 * the ball's force; teamB force arrows keep their values.
	 */
	public void clearForces() {
		for (Player player : teamA.getPlayers()) {
			player.getForce().getVector2().set(0.0f, 0.0f);
			player.getForce().setLength(0.0f);
		}
		ball.getForce().getVector2().set(0.0f, 0.0f);
		ball.getForce().setLength(0.0f);
	}

	/**
	 * Each move array needs at least as many entries as its team has players. Only the angle of
	 * forces[i] is used, and the magnitude comes from forcesLength[i]: an angle of 90 degrees with
	 * length 100 applies about (0, 100). The force arrows are cleared once the force is applied.
	 */
	public void playSimulation(Move playerMove, Move opponentMove, State state) {
		this.state = state;

		// apply forces
		ArrayList<Player> players = teamA.getPlayers();
		for (int i = 0; i < players.size(); i++) {
			Player player = players.get(i);
			float forceX = (float)(playerMove.forcesLength[i] * Math.cos(playerMove.forces[i].angle() * MathUtils.degreesToRadians));
			float forceY = (float)(playerMove.forcesLength[i] * Math.sin(playerMove.forces[i].angle() * MathUtils.degreesToRadians));
			player.applyForceToCenter(forceX, forceY);
			player.getForce().getVector2().set(0.0f, 0.0f);
			player.getForce().setLength(0.0f);
			player.setBallOwner(false);
		}

		ArrayList<Player> opponents = getTeamB().getPlayers();
		for (int i = 0; i < opponents.size(); i++) {
			Player player = opponents.get(i);
			float forceX = (float)(opponentMove.forcesLength[i] * Math.cos(opponentMove.forces[i].angle() * MathUtils.degreesToRadians));
			float forceY = (float)(opponentMove.forcesLength[i] * Math.sin(opponentMove.forces[i].angle() * MathUtils.degreesToRadians));
			player.applyForceToCenter(forceX, forceY);
			player.getForce().getVector2().set(0.0f, 0.0f);
			player.getForce().setLength(0.0f);
			player.setBallOwner(false);
		}

		// Only one kick is applied; when both moves carry a ball force, teamA's move wins.
		if (playerMove.ballForceLength > 0) {
			float forceX = (float)(playerMove.ballForceLength * Math.cos(playerMove.ballForce.angle() * MathUtils.degreesToRadians));
			float forceY = (float)(playerMove.ballForceLength * Math.sin(playerMove.ballForce.angle() * MathUtils.degreesToRadians));
			ball.applyForceToCenter(forceX, forceY);
			// Volume reads the ball's stored force length before the arrow is cleared just below,
			// so it reflects the arrow set through setMove or setOpponentMove.
			SoundUtil.play(R.sounds.ballKick, ball.getForce().getLength() / ball.getMaximumForce());
		}
		else if (opponentMove.ballForceLength > 0) {
			float forceX = (float)(opponentMove.ballForceLength * Math.cos(opponentMove.ballForce.angle() * MathUtils.degreesToRadians));
			float forceY = (float )(opponentMove.ballForceLength * Math.sin(opponentMove.ballForce.angle() * MathUtils.degreesToRadians));
			ball.applyForceToCenter(forceX, forceY);
			SoundUtil.play(R.sounds.ballKick, ball.getForce().getLength() / ball.getMaximumForce());
		}

		ball.getForce().getVector2().set(0.0f, 0.0f);
		ball.getForce().setLength(0.0f);
		ball.setOwner(null);

		// selection
		ballOwnerSelection.setVisible(false);
		draggingSelection.setVisible(false);

		// Re-arms the goal latch so updatePhysicsListeners can register one goal during this run.
		goalThisTurn = false;
		goal = 0;
	}

	/**
	 * Zeros every body's velocity but leaves state alone; the finish check still waits until all
	 * bodies report they are asleep.
	 */
	public void stopSimulation() {
		for (Player player : players) {
			player.setVelocity(0.0f, 0.0f, 0.0f);
		}
		ball.setVelocity(0.0f, 0.0f, 0.0f);
	}

	/**
	 * The tween only advances when update passes deltaTime to tweenController. A camera zoom below
	 * 1 shows a smaller area, so 0.8 magnifies.
	 */
	public void stadiumZoomIn() {
		//@formatter:off
		Timeline.createSequence()
			.push(Tween.to(getCamera(), CameraAccessor.ZOOM, 1f).target(0.8f).ease(Quad.OUT))
		.start(tweenController);
		//@formatter:on
	}
	
	public void stadiumZoomOut() {
		//@formatter:off
		Timeline.createSequence()
			.push(Tween.to(getCamera(), CameraAccessor.ZOOM, 1f).target(1.0f).ease(Quad.OUT))
		.start(tweenController);
		//@formatter:on
	}
	
	/**
	 * Jumps instantly to the field centre at zoom 1, then over 1 s pans to x = 22.5 (three
	 * quarters of WIDTH, the middle of the right half) while zooming to 0.8.
	 */
	public void stadiumZoomInAndCenter() {
		final float initialX = 15.0f;
		final float initialY = 10.0f;
		final float centerX = 22.5f;
		final float centerY = 10.0f;

		//@formatter:off
		Timeline.createSequence()
			.push(Tween.set(getCamera(), CameraAccessor.POS_XY).target(initialX, initialY))
			.push(Tween.set(getCamera(), CameraAccessor.ZOOM).target(1.0f))
			.beginParallel()
				.push(Tween.to(getCamera(), CameraAccessor.POS_XY, 1.0f).target(centerX, centerY).ease(Quad.OUT))
				.push(Tween.to(getCamera(), CameraAccessor.ZOOM, 1.0f).target(0.8f).ease(Quad.OUT))
			.end()
		.start(tweenController);
		//@formatter:on
	}
	
	/**
	 * Pans from wherever the camera is back to the field centre (15, 10) while restoring zoom 1,
	 * both over the same second.
	 */
	public void stadiumZoomOutAndCenter() {
		final float centerX = 15.0f;
		final float centerY = 10.0f;

		//@formatter:off
		Timeline.createSequence()
			.beginParallel()
				.push(Tween.to(getCamera(), CameraAccessor.POS_XY, 1.0f).target(centerX, centerY).ease(Quad.OUT))
				.push(Tween.to(getCamera(), CameraAccessor.ZOOM, 1.0f).target(1.0f).ease(Quad.OUT))
			.end()
		.start(tweenController);
		//@formatter:on
	}
	
	// save/load
	public Move getMove() {

		// Records copies of each teamA force vector with its length, indexed like the team list,
		// and the ball fields only when a teamA player owns the ball.
		Move move = new Move();

		// player forces
		move.forces = new Vector2[teamA.getPlayers().size()];
		move.forcesLength = new float[teamA.getPlayers().size()];
		for (int i = 0; i < teamA.getPlayers().size(); i++) {
			Player player = teamA.getPlayers().get(i);
			move.forces[i] = player.getForce().getVector2().cpy();
			move.forcesLength[i] = player.getForce().getLength();
		}

		// ball owner force
		if (ball.getOwner() != null && teamA.getPlayers().contains(ball.getOwner())) {
			// A side effect of capturing a kick: the ball's velocity is zeroed at the moment the
			// move is read.
			ball.setVelocity(0.0f, 0.0f, 0.0f);
			move.ballPosition = ball.getPosition();
			move.ballForce = ball.getForce().getVector2().cpy();
			move.ballForceLength = ball.getForce().getLength();
		}

		return move;
	}
	
	/**
	 * Indexes match teamA's list order as recorded by getMove; null ball fields mean no kick was
	 * recorded and leave the ball as it is.
	 */
	public void setMove(Move move) {
		// forces
		for (int i = 0; i < teamA.getPlayers().size(); i++) {
			Player player = teamA.getPlayers().get(i);
			player.getForce().setVector2(move.forces[i].cpy());
			player.getForce().setLength(move.forcesLength[i]);
		}

		// ball position
		if (move.ballPosition != null) {
			ball.setPosition(move.ballPosition.cpy());
		}

		// ball force
		if (move.ballForce != null) {
			ball.getForce().setVector2(move.ballForce.cpy());
			ball.getForce().setLength(move.ballForceLength);
		}
	}

	public void setOpponentMove(Move move) {
		// forces
		for (int i = 0; i < teamB.getPlayers().size(); i++) {
			Player player = teamB.getPlayers().get(i);
			player.getForce().setVector2(move.forces[i].cpy());
			player.getForce().setLength(move.forcesLength[i]);
		}

		// ball position
		if (move.ballPosition != null) {
			// The ball position is mirrored across the field width: an x of 10 becomes 30 - 10 =
			// 20, and y stays the same. The force vectors below are copied as given.
			ball.setPosition(new Vector2(WIDTH - move.ballPosition.x, move.ballPosition.y));
		}

		// ball force
		if (move.ballForce != null) {
			ball.getForce().setVector2(move.ballForce.cpy());
			ball.getForce().setLength(move.ballForceLength);
		}
	}
	
	/**
	 * Stores positions by team index plus the ball position; setSave restores them in the same
	 * order and requires arrays at least as long as each team.
	 */
	public Save getSave() {
		Save save = new Save();

		// positions
		save.teamAPositions = new Vector2[teamA.getPlayers().size()];
		save.teamBPositions = new Vector2[teamB.getPlayers().size()];
		for (int i = 0; i < teamA.getPlayers().size(); i++) {
			Player player = teamA.getPlayers().get(i);
			save.teamAPositions[i] = player.getPosition();
		}
		for (int i = 0; i < teamB.getPlayers().size(); i++) {
			Player player = teamB.getPlayers().get(i);
			save.teamBPositions[i] = player.getPosition();
		}
		save.ballPosition = ball.getPosition();
		
		return save;
	}
	
	public void setSave(Save save) {
		// positions
		for (int i = 0; i < teamA.getPlayers().size(); i++) {
			Player player = teamA.getPlayers().get(i);
			player.setPosition(save.teamAPositions[i].cpy());
		}
		for (int i = 0; i < teamB.getPlayers().size(); i++) {
			Player player = teamB.getPlayers().get(i);
			player.setPosition(save.teamBPositions[i].cpy());
		}
		ball.setPosition(save.ballPosition.cpy());

	}
	
	/**
	 * Returns null when every position matches, otherwise a message listing the current positions.
	 * The ball is checked only if all players match and a backup exists, and the backup is what
	 * gets compared. Example: a saved x of 10 against a current 12.5 exceeds the tolerance of 2
	 * and fails.
	 */
	public String validatePositions(Save save) {
		boolean validateOK = true;
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("TEAM A: ");
		for (int i = 0; i < teamA.getPlayers().size(); i++) {
			Player player = teamA.getPlayers().get(i);
			stringBuilder.append(player.getPosition()).append(", ");
			if (!player.getPosition().epsilonEquals(save.teamAPositions[i], OUT_OF_SYNC_EPSILON)) {
				validateOK = false;
			}
		}
		stringBuilder.append(", TEAM B: ");
		for (int i = 0; i < teamB.getPlayers().size(); i++) {
			Player player = teamB.getPlayers().get(i);
			stringBuilder.append(player.getPosition()).append(", ");
			if (!player.getPosition().epsilonEquals(save.teamBPositions[i], OUT_OF_SYNC_EPSILON)) {
				validateOK = false;
			}
		}
		stringBuilder.append(", BALL: ");
		stringBuilder.append(ball.getPosition());
		if (validateOK && ballPositionBackup != null) {
			validateOK = ballPositionBackup.epsilonEquals(save.ballPosition, OUT_OF_SYNC_EPSILON);
		}
		return validateOK ? null : "Validate Positions: " + stringBuilder;
	}
	
	public void backupBallPosition() {
		ballPositionBackup = ball.getPosition();
	}
	
	// other
	public boolean isAnyForceGreaterThanZero() {
		// Covers both teams and the ball, so any pending arrow on either side counts.
		for (Player player : players) {
			if (player.getForce().getLength() > 0.0f) {
				return true;
			}
		}
		if (ball.getForce().getLength() > 0.0f) {
			return true;
		}
		return false;
	}

	public TeamA getTeamA() {
		return teamA;
	}
	
	public TeamB getTeamB() {
		return teamB;
	}
	
	public Ball getBall() {
		return ball;
	}
	
	public Selection getDraggingSelection() {
		return draggingSelection;
	}
	
	public GameObject getBackground() {
		return background;
	}
	
	// methods
	private void calculateBallOwner() {
		// Finds the nearest player. The 999 start value means owner stays null only when the list
		// is empty or every player is at least 999 away. The strict less-than keeps the earlier
		// player on ties, and teamA players come first.
		Player owner = null;
		float ownerDistance = 999.0f;
		for (Player player : players) {
			player.setBallOwner(false);
			float distance = ball.getPosition().dst(player.getPosition());
			if (distance < ownerDistance) {
				owner = player;
				ownerDistance = distance;
			}
		}

		// no player can reach the ball
		if (owner == null || ownerDistance >= owner.getRadius() + ball.getRadius() + owner.getBallControlDistance()) {
			if (owner != null) {
				owner.setBallOwner(false);
			}
			ballOwnerSelection.setVisible(false);
			ball.setOwner(null);
		}
		else {
			owner.setBallOwner(true);
			ballOwnerSelection.show(owner);
			ball.setOwner(owner);
		}
	}

	/**
	 * Returns -1 when the ball centre is past x < 0.1 (left goal line), +1 when it is past x >
	 * 29.9 (right goal line), and 0 otherwise.
	 */
	private int isGoal() {
		return (ball.getPosition().x <  0.1f ? -1 : (ball.getPosition().x > WIDTH - 0.1f ? 1 : 0));
	}

	/**
	 * Returns -1 for any x below 15.1 (half the width plus 0.1), +1 beyond 29.9, and 0 in between.
	 */
	private int isPracticeGoal() {
		return (ball.getPosition().x <  WIDTH / 2 + 0.1f ? -1 : (ball.getPosition().x > WIDTH - 0.1f ? 1 : 0));
	}
	
	/**
	 * Done only when every player of both teams and the ball report that their bodies are no
	 * longer awake, meaning Box2D has put them to sleep.
	 */
	private boolean simulationFinished() {
		for (Player player : teamA.getPlayers()) {
			if (player.isAwake()) {
				return false;
			}
		}
		for (Player player : teamB.getPlayers()) {
			if (player.isAwake()) {
				return false;
			}
		}
		if (!ball.isAwake()) {
			return true;
		}
		return false;
	}
	
	/**
	 * A latch per simulation run: the first non-zero goal result is kept in goal until
	 * playSimulation re-arms it, so one run scores at most once.
	 */
	private boolean goalThisTurn;
	private int goal;
	
	/**
	 * Sets the text scale to zero, makes the text visible, bounces the scale to full over 0.5 s,
	 * holds for 1 s and hides it again, 1.5 s in all on the given controller.
	 */
	private void playGoalAnimation(TweenController tweenController) {
		//@formatter:off
	    Timeline.createSequence()
	    	.push(Tween.set(goalText, ActorAccessor.SCALE_XY).target(0, 0))
	    	.push(Tween.call(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
			    	goalText.setVisible(true);
				}
	    	}))
	    	.push(Tween.to(goalText, ActorAccessor.SCALE_XY, 0.5f).target(1, 1).ease(Bounce.OUT))
	    	.pushPause(1.0f)
	    	.push(Tween.call(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					goalText.setVisible(false);
				}
	    	}))
	    .start(tweenController);
		//@formatter:on
	}
	
	/**
	 * Runs before the physics step each frame. In a practice run, the goal is recorded silently
	 * and passed to onPracticeSimulationFinished.
	 */
	private void updatePhysicsListeners() {	
		// goal and simulation finished
		if (state == State.PLAYING_PRACTICE_SIMULATION) {
			// goal
			if (!goalThisTurn) {
				goal = isPracticeGoal();
				if (goal != 0) {
					goalThisTurn = true;
				}
			}
			
			// simulation finished
			if (simulationFinished()) {
				// Switching to STOPPED before notifying ensures that later frames skip this branch
				// even if a listener starts nothing.
				state = State.STOPPED;
				for (PhysicsListener listener : listeners) {
					listener.onPracticeSimulationFinished(goal);
				}
			}
		}
		else if (state == State.PLAYING_SIMULATION) {
			// goal
			if (!goalThisTurn) {
				goal = isGoal();
				if (goal != 0) {
					goalThisTurn = true;
					SoundUtil.play(R.sounds.goal, 1.0f);
					playGoalAnimation(tweenController);
					if (goal > 0) {
						// A right-edge goal (+1) credits A when the server mode reports A and
						// credits B otherwise; a left-edge goal credits the other side.
						if (GameEngine.options.serverMode.isA()) {
							for (PhysicsListener listener : listeners) {
								listener.incrementScoreA();
							}
						}
						else {
							for (PhysicsListener listener : listeners) {
								listener.incrementScoreB();
							}
						}
					}
					else {
						if (GameEngine.options.serverMode.isA()) {
							for (PhysicsListener listener : listeners) {
								listener.incrementScoreB();
							}
						}
						else {
							for (PhysicsListener listener : listeners) {
								listener.incrementScoreA();
							}
						}
					}
				}
			}
			
			// simulation finished
			if (simulationFinished()) {
				// The final goal value goes to every listener: 0 when nothing was scored, or -1 or
				// +1 for the first goal line crossed.
				state = State.STOPPED;
				for (PhysicsListener listener : listeners) {
					listener.onSimulationFinished(goal);
				}
			}
		}
		else if (state == State.PLAYING_REPLAY_SIMULATION) {
			// goal
			if (!goalThisTurn) {
				// A replay plays the goal sound and animation but changes no score.
				goal = isGoal();
				if (goal != 0) {
					goalThisTurn = true;
					SoundUtil.play(R.sounds.goal, 1.0f);
					playGoalAnimation(tweenController);
				}
			}
			// simulation finished
			if (simulationFinished()) {
				state = State.STOPPED;
				for (PhysicsListener listener : listeners) {
					listener.onReplaySimulationFinished(goal);
				}
			}
		}
		else if (state == State.PLAYING_PNP_SIMULATION_2) {
			// goal
			if (!goalThisTurn) {
				// The same scoring as the first pass-and-play run: +1 credits B and -1 credits A.
				goal = isGoal();
				if (goal != 0) {
					goalThisTurn = true;
					SoundUtil.play(R.sounds.goal, 1.0f);
					playGoalAnimation(tweenController);
					if (goal > 0) {
						for (PhysicsListener listener : listeners) {
							listener.incrementScoreB();
						}
					}
					else {
						for (PhysicsListener listener : listeners) {
							listener.incrementScoreA();
						}
					}
				}
			}
			
			// simulation finished
			if (simulationFinished()) {
				state = State.STOPPED;
				for (PhysicsListener listener : listeners) {
					// On finish, the score added during this run is taken back before each
					// listener is notified, so the score shows the goal during play but ends
					// unchanged.
					if (goalThisTurn) {
						if (goal > 0) {
							listener.decrementScoreB();
						}
						else {
							listener.decrementScoreA();
						}
					}
					listener.onPnpSimulationFinished(goal);
				}
			}
		}
		else if (state == State.PLAYING_PNP_SIMULATION_1) {
			// goal
			if (!goalThisTurn) {
				// The first pass-and-play run keeps the score it adds: +1 credits B and -1 credits
				// A.
				goal = isGoal();
				if (goal != 0) {
					goalThisTurn = true;
					SoundUtil.play(R.sounds.goal, 1.0f);
					playGoalAnimation(tweenController);
					if (goal > 0) {
						for (PhysicsListener listener : listeners) {
							listener.incrementScoreB();
						}
					}
					else {
						for (PhysicsListener listener : listeners) {
							listener.incrementScoreA();
						}
					}
				}
			}
			
			// simulation finished
			if (simulationFinished()) {
				state = State.STOPPED;
				for (PhysicsListener listener : listeners) {
					listener.onPnpSimulationFinished(goal);
				}
			}
		}
	}

	/**
	 * STOPPED performs no checks; each PLAYING value chooses its own scoring rules and finish
	 * callback in updatePhysicsListeners.
	 */
	public enum State {
		STOPPED,
		PLAYING_SIMULATION,
		PLAYING_PRACTICE_SIMULATION,
		PLAYING_REPLAY_SIMULATION,
		PLAYING_PNP_SIMULATION_1,
		PLAYING_PNP_SIMULATION_2
	}
}
