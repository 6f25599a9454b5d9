package com.melbefen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglFileHandle;
import com.badlogic.gdx.backends.lwjgl.LwjglPreferences;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.melbefen.core.engine.EngineOptions;
import com.melbefen.core.engine.GameEngine;
import com.melbefen.core.engine.GameStateMachine;
import com.melbefen.core.engine.GameScreen;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.scxml.SCXMLListener;
import org.apache.commons.scxml.env.SimpleErrorHandler;
import org.apache.commons.scxml.io.SCXMLParser;
import org.apache.commons.scxml.model.Transition;
import org.apache.commons.scxml.model.TransitionTarget;
import org.xml.sax.InputSource;

/**
 * libGDX's Gdx.app for tests, with no window and no natives: runnables posted to the render thread
 * wait until runPosted(), and preferences are kept in a temporary folder.
 */
public class TestApplication {
	public static final List<Runnable> posted = new ArrayList<Runnable>();
	/** The events fired, as the engine logs them. */
	public static final List<String> fired = new java.util.concurrent.CopyOnWriteArrayList<String>();
	public static File folder;

	/**
	 * Gdx.app and Gdx.files for tests, fresh engine options and preferences, and the engine's
	 * state machine (see stateMachine()).
	 */
	public static List<String> install() throws Exception {
		folder = java.nio.file.Files.createTempDirectory("soccer").toFile();
		posted.clear();
		fired.clear();
		Gdx.files = new LwjglFiles();
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] { Application.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "postRunnable":
						synchronized (posted) {
							posted.add((Runnable) args[0]);
						}
						return null;
					case "log":
						if (((String) args[1]).startsWith("Firing event ")) {
							fired.add(((String) args[1]).substring("Firing event ".length()));
						}
						return null;
					case "getPreferences":
						return new LwjglPreferences(new LwjglFileHandle(new File(folder, (String) args[0]), FileType.Absolute));
					default:
						return null;
					}
				});
		GameEngine.options = new EngineOptions();
		GameEngine.options.showStateMachineLog = true;
		return stateMachine();
	}

	/**
	 * The engine's state machine, running the real workflow/model.xml as Gdx.files finds it, with
	 * the given screens as its listeners; the list holds every state that it enters from then on.
	 */
	public static List<String> stateMachine(GameScreen... screens) throws Exception {
		final List<String> entered = new ArrayList<String>();
		SCXMLListener recorder = new SCXMLListener() {
			public void onEntry(TransitionTarget state) {
				entered.add(state.getId());
			}

			public void onExit(TransitionTarget state) {
			}

			public void onTransition(TransitionTarget from, TransitionTarget to, Transition transition) {
			}
		};
		GameEngine.options.stateMachine = new GameStateMachine(
				SCXMLParser.parse(new InputSource(Gdx.files.internal("workflow/model.xml").read()), new SimpleErrorHandler()),
				new ArrayList<GameScreen>(java.util.Arrays.asList(screens)), recorder);
		return entered;
	}

	/**
	 * Runs what was posted to the render thread, and what that posts in turn.
	 */
	public static void runPosted() {
		while (true) {
			Runnable runnable;
			synchronized (posted) {
				if (posted.isEmpty()) {
					return;
				}
				runnable = posted.remove(0);
			}
			runnable.run();
		}
	}
}
