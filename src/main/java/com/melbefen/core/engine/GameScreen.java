/*
 * Base screen that clears to black, updates its input controllers, then acts and draws a lazily
 * created stage, with optional table and FPS debug overlays drawn last. It also listens to the
 * screen-flow state machine: entering a state reflectively calls a no-argument method named after
 * the state id on the attached GameScreenStateMachine, and leaving it calls the id plus "Exited".
 * Opacity is the alpha of the stage root's colour, so it only has an effect once a stage exists.
 */
package com.melbefen.core.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.lang.reflect.Method;

import org.apache.commons.scxml.SCXMLListener;
import org.apache.commons.scxml.model.Transition;
import org.apache.commons.scxml.model.TransitionTarget;

public class GameScreen extends InputAdapter implements Screen, SCXMLListener{

  protected boolean isVisible;
  private Stage stage;
  private GameScreenStateMachine stateMachine;

  protected ControllerManager controllerManager;
  private GameScreenFpsRenderer fpsRenderer;

  /**
   * Constructor.
   */
  protected GameScreen() {
    // Set default background color
    Gdx.gl.glClearColor(0, 0, 0, 1);

    // Force event manager configuration
    controllerManager = new ControllerManager(this);

    // Debug FPS
    if (GameEngine.options.showFPS) {
      // Built only when FPS display is on and sized from the window at construction time; later
      // resizes are not passed to it.
      fpsRenderer = new GameScreenFpsRenderer(
          Gdx.graphics.getWidth(),
          Gdx.graphics.getHeight(),
          Color.MAGENTA);
    }
  }

  @Override
  public void render(float delta) {
    // Clear screen
    renderClear(delta);

    // Controllers update
    controllerManager.update(delta);

    // Rendering
    renderStage(delta);

    // Rendering debug
    renderDebug(delta);
  }

  @Override
  public void resize(int width, int height) {
    // Update stage viewport
    if (stage != null) {
      // Passing false means the aspect ratio is not kept, so the stage viewport takes the exact
      // window size.
      stage.setViewport(width, height, false);
    }
  }

  @Override
  public void dispose() {
    // Dispose screen stage
    if (stage != null) {
      stage.dispose();
    }
    if (fpsRenderer != null) {
      fpsRenderer.dispose();
    }
  }

  @Override
  public void show() {
    isVisible = true;
  }

  @Override
  public void hide() {
    isVisible = false;
  }

  @Override
  public void pause() {}

  @Override
  public void resume() {}

  @Override
  public void onEntry(TransitionTarget entered) {
    invoke(entered.getId());
  }

  @Override
  public void onExit(TransitionTarget exited) {
    // For a state with id menu, leaving it calls menuExited() on the state machine object if that
    // method is declared.
    invoke(exited.getId() + "Exited");
  }

  @Override
  public void onTransition(TransitionTarget from, TransitionTarget to, Transition transition) {}

  @Override
  public boolean keyDown(int keycode) {
    // Back and Escape share one branch; returning false leaves the key unconsumed, so later
    // processors in the multiplexer still see it.
    switch(keycode) {
      case Input.Keys.BACK:
      case Input.Keys.ESCAPE:
        AbstractEvent.fire(AbstractEvent.BACK);
    }
    return false;
  }

  public Stage getStage() {
    if (stage == null) {
      // The stage is created at zero size and added to the input multiplexer only once. It gets
      // real dimensions only from a later resize call, and resize does nothing while no stage
      // exists.
      stage = new Stage(0, 0, false);
      controllerManager.getInputMultiplexer().addProcessor(stage);
    }
    return stage;
  }

  public void setStateMachine(GameScreenStateMachine stateMachine) {
    this.stateMachine = stateMachine;
  }

  public void action(Action action) {
    if (stage != null) {
      stage.getRoot().addAction(action);
    }
  }

  public float getAlpha() {
    // The stage must already exist, because the root is read directly.
    return stage.getRoot().getColor().a;
  }

  public void setAlpha(float alpha) {
    if (stage != null) {
      // Keeps the root's RGB and replaces only the alpha; with no stage this does nothing.
      Color hudColor = stage.getRoot().getColor();
      stage.getRoot().setColor(hudColor.r, hudColor.g, hudColor.b, alpha);
    }
  }

  /**
   * Clear current render state.
   *
   * @param delta delta time
   */
  protected void renderClear(float delta) {
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
  }

  /**
   * Render the stage.
   *
   * @param delta delta time.
   */
  protected void renderStage(float delta) {
    if (stage != null) {
      stage.act(delta);
      stage.draw();
    }
  }

  /**
   * Render table and FPS debug.
   *
   * @param delta delta time
   */
  protected void renderDebug(float delta) {
    if (GameEngine.options.showTableDebugRenderer && stage != null) {
      Table.drawDebug(stage);
    }
    if (fpsRenderer != null) {
      fpsRenderer.draw(Gdx.graphics.getFramesPerSecond());
    }
  }

  /**
   * Invoke method with given name on the state machine.
   *
   * @param method method name.
   *
   * @return <b>true</b> if target method was invoked, <b>false</b> otherwise.
   */
  protected boolean invoke(String method) {
    boolean result = false;
    if (stateMachine != null) {

      // The SCXML root context is copied in on first use, once the engine's state machine exists.
      if (stateMachine.context == null && GameEngine.options.stateMachine != null) {
        stateMachine.context = GameEngine.options.stateMachine.getEngine().getRootContext();
      }

      Class<?> screenClass = stateMachine.getClass();
      try {
        // getDeclaredMethod finds only parameterless methods declared on the concrete class
        // itself, not inherited ones. A missing method is accepted silently. Any other failure,
        // such as an exception thrown by the handler, is logged only when state machine logging is
        // on, and the result stays false.
        Method methodRequested = screenClass.getDeclaredMethod(method);
        methodRequested.invoke(stateMachine);
        result = true;
      } catch (NoSuchMethodException e) {
        // Do nothing, authorized
      } catch (Exception e) {
        if (GameEngine.options.showStateMachineLog) {
          Gdx.app.log(GameEngine.options.name, "Error in state machine.", e);
        }
      }
    }
    return result;
  }
}
