package com.melbefen.core.engine;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.melbefen.core.tweening.ActorAccessor;
import com.melbefen.core.tweening.CameraAccessor;
import com.melbefen.core.tweening.GameScreenAccessor;
import com.melbefen.core.tweening.SpriteAccessor;
import com.melbefen.core.tweening.TweenController;
import com.melbefen.core.util.Preferences;
import com.melbefen.core.util.SoundUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.scxml.SCXMLListener;
import org.apache.commons.scxml.env.SimpleErrorHandler;
import org.apache.commons.scxml.io.SCXMLParser;
import org.apache.commons.scxml.model.SCXML;
import org.apache.commons.scxml.model.Transition;
import org.apache.commons.scxml.model.TransitionTarget;
import org.xml.sax.InputSource;

/**
 * YourTurn Core Engine.
 */

public abstract class GameEngine implements ApplicationListener, AssetsLoadedListener, SCXMLListener {
  /**
   * Options for the engine.
   */
  public static EngineOptions options;

  // Screens
  protected GameScreen screen;
  protected List<GameScreen> screens;

  /**
   * Debug FPS
   */
  protected SpriteBatch spriteBatch;

  /**
   * Assets status
   */
  private boolean assetsLoaded = false;

  /**
   * Engine creation in progress
   */
  private boolean creating = false;

  /**
   * Tween controller
   */
  private TweenController tweenController;

  /**
   * Constructor
   */
  public GameEngine(ApplicationRequest appRequest) {
    // The engine options live in a static field that each new engine replaces, and screen
    // constructors read it, so the engine must be constructed before any screen.
    options = new EngineOptions();
    options.appRequest = appRequest;
    tweenController = new TweenController();
  }

  @Override
  public void create() {
    // This flag is set before the subclass configures the options; only pause() clears it.
    creating = true;
    onCreateEngine(options);
    createOrResume();
  }

  /**
   * Called when engine is being created.
   */
  public abstract void onCreateEngine(EngineOptions options);

  /**
   * Create all the engine screens instances.
   */
  public abstract void onCreateScreens();

  /**
   * Create the Splash screen instance.
   */
  public abstract GameScreen onCreateSplashScreen();

  @Override
  public void resume() {
    if (!creating) {
      creating = false;
    }
    if (screen != null) {
      screen.resume();
    }
    // Resuming restores the stored sound preference, which undoes the forced mute from pause().
    SoundUtil.muted = !Preferences.isSoundEnabled();
  }

  @Override
  public void pause() {
    creating = false;
    SoundUtil.muted = true;
  }

  @Override
  public void dispose() {
    pauseOrDispose();
  }

  @Override
  public void resize(int width, int height) {
    if (screen != null) {
      screen.resize(width, height);
    }
  }

  @Override
  public void render() {
    if (screen != null) {
      float delta = Gdx.graphics.getDeltaTime();

      // Tweens advance before the screen draws, so an alpha change from a fade shows in the same
      // frame.
      tweenController.update(delta);

      screen.render(delta);
    }
  }

  @Override
  public void onAssetsLoaded() {
    // The splash screen calls this on every frame once loading is done, so this guard makes the
    // setup run once. pauseOrDispose() resets the guard.
    if (!assetsLoaded) {
      assetsLoaded = true;

      options.assets.onLoaded();
      // Screens must exist before the state machine is built, because its constructor registers
      // them as listeners and then enters the initial state.
      onCreateScreens();
      options.stateMachine = new GameStateMachine(loadSCXML(options.scxml), screens, this);
      // This starts last, so any event it fires reaches a state machine that is already running.
      options.serverMode.start();
    }
  }

  @Override
  public void onEntry(TransitionTarget entered) {
    invoke(entered.getId());
  }

  @Override
  public void onExit(TransitionTarget exited) {}

  @Override
  public void onTransition(TransitionTarget from, TransitionTarget to, Transition transition) {}

  /**
   * Trigger the defined action method.
   *
   * @param method action method name.
   */
  protected void invoke(String method) {
    // A state id ending in "Screen" selects the screen whose simple class name matches it,
    // ignoring case. An id ending in "exit" in any case quits the app. Any other id, or an unknown
    // screen name, does nothing.
    if (method.endsWith("Screen")) {
      GameScreen gameScreen = getScreenByClassName(method);
      if (gameScreen != null) {
        setScreen(gameScreen);
      }
    } else if (method.toLowerCase().endsWith("exit")) {
      Gdx.app.exit();
    }
  }

  /**
   * Get the game screen implementation from class name.
   *
   * @param className class name.
   *
   * @return game screen implementation instance.
   */
  private GameScreen getScreenByClassName(String className) {
    GameScreen result = null;
    for (GameScreen gameScreen : screens) {
      if (gameScreen.getClass().getSimpleName().equalsIgnoreCase(className)) {
        result = gameScreen;
        break;
      }
    }
    return result;
  }

  /**
   * Create the splash screen instance.
   *
   * @param screenClass splash screen class to create.
   *
   * @return created splash screen instance.
   */
  protected GameScreen createSplashScreen(Class<?> screenClass) {
    GameSplashScreen splashScreen = null;
    try {
      // The first public constructor is called with no arguments, so screen classes need a public
      // no-argument constructor.
      splashScreen = (GameSplashScreen) screenClass.getConstructors()[0].newInstance();
      // The engine is attached through reflection so the splash screen can tell it when loading
      // finishes.
      screenClass
          .getMethod("setAssetsLoadedListener", AssetsLoadedListener.class)
          .invoke(splashScreen, this);
    } catch (Exception e) {
      Gdx.app.log(options.name, "Error creating screen: " + screenClass.getName(), e);
    }
    // The list is appended to even if creation failed, so it can hold null entries. The dispose
    // loop skips them.
    screens.add(splashScreen);
    return splashScreen;
  }

  /**
   * Create the game screens instances.
   *
   * @param screenClass game screen class to create.
   *
   * @return created game screen instance.
   */
  protected GameScreen createScreen(Class<?> screenClass) {
    GameScreen screen = null;
    try {
      screen = (GameScreen) screenClass.getConstructors()[0].newInstance();
    } catch (Exception e) {
      Gdx.app.log(options.name, "Error creating screen: " + screenClass.getName(), e);
    }
    screens.add(screen);
    return screen;
  }

  /**
   * Load screens flow state machine.
   *
   * @return Loaded screens flow state machine.
   */
  protected SCXML loadSCXML(String fileName) {
    FileHandle fileHandle = Gdx.files.internal(fileName);
    SCXML scxml = null;
    try {
      // A parse failure is only logged, and the method then returns null.
      scxml = SCXMLParser.parse(new InputSource(fileHandle.read()), new SimpleErrorHandler());
    } catch (Exception e) {
      Gdx.app.log(options.name, "Error loading model workflow.", e);
    }
    return scxml;
  }

  /**
   *Create or resume engine execution.
   */
  protected void createOrResume() {

    // Register tween accessors
    Tween.registerAccessor(Sprite.class, new SpriteAccessor());
    Tween.registerAccessor(Actor.class, new ActorAccessor());
    Tween.registerAccessor(OrthographicCamera.class, new CameraAccessor());
    // setScreen() tweens GameScreen objects directly, so this accessor must be registered before
    // any screen change.
    Tween.registerAccessor(GameScreen.class, new GameScreenAccessor());

    // Debug FPS
    if (options.showFPS) {
      spriteBatch = new SpriteBatch();
    }

    // The list must exist before onCreateSplashScreen(), which adds to it.
    screens = new ArrayList<GameScreen>();

    SoundUtil.muted = !Preferences.isSoundEnabled();

    // Load splash screen
    options.assets.loadSplashScreen();
    // Splash assets are loaded before the splash screen is built. The main load starts after it,
    // so the splash render loop can poll the progress.
    screen = onCreateSplashScreen();

    // Load assets
    options.assets.load();
  }

  /**
   * Pause or destroy current engine execution.
   */
  protected void pauseOrDispose() {
    // Stop main sound
    SoundUtil.stopMain();

    // Screen
    if (screen != null) {
      // Only the current screen is paused. Then every screen, the current one included, is
      // disposed.
      screen.pause();
    }

    // Screens
    if (screens != null) {
      for (GameScreen gameScreen : screens) {
        if (gameScreen != null) {
          gameScreen.dispose();
        }
      }
    }

    // Assets
    if (options.assets != null) {
      options.assets.dispose();
    }

    // Clearing the flag lets a later asset load run the screen and state machine setup again.
    assetsLoaded = false;
  }

  /**
   * Set the active game screen.
   *
   * @param newScreen new active game screen.
   */
  protected void setScreen(final GameScreen newScreen) {
    // Force event manager configuration
    Gdx.input.setInputProcessor(newScreen.controllerManager.getInputMultiplexer());

    // Input switches to the new screen right away, before the fade, so the new screen gets events
    // during the transition.
    Gdx.input.setCatchBackKey(true);

    // Fade out the current screen, then fade in the new one
    Timeline.createSequence()
        .push(
            Tween.call(
                new TweenCallback() {
                  @Override
                  public void onEvent(int type, BaseTween<?> baseTween) {
                    // The callback reads the field when it runs, so it hides whichever screen is
                    // current at that moment.
                    screen.hide();
                  }
                }))
        .push(Tween.to(screen, GameScreenAccessor.OPACITY, 0.25f).target(0))
        .push(
            Tween.call(
                new TweenCallback() {
                  @Override
                  public void onEvent(int type, BaseTween<?> baseTween) {
                    // Alpha is zeroed before show(), so the new screen never draws at full opacity
                    // before its fade-in.
                    newScreen.setAlpha(0);
                    newScreen.show();
                    newScreen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                    // The swap happens only after the 0.25 s fade-out, so render() keeps drawing
                    // the old screen until then. The whole change takes 0.5 s.
                    screen = newScreen;
                    // This fires once the swap is done, while the fade-in is still running.
                    AbstractEvent.fire(AbstractEvent.TRANSITION_COMPLETE);
                  }
                }))
        .push(Tween.to(newScreen, GameScreenAccessor.OPACITY, 0.25f).target(1))
        .start(tweenController);
  }
}
