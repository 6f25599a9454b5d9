/*
 * Runs Preferences against TestApplication's temporary folder: init binds the installation id and
 * the preferences to the directory given, so one player's id and settings last across inits while
 * another directory gets its own.
 */
package com.melbefen.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.melbefen.TestApplication;
import com.melbefen.server.api.Installation;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

public class PreferencesTest {

	@Before
	public void setUp() throws Exception {
		TestApplication.install();
	}

	@Test
	public void installationIdIsKeptChangedAndOwnPerPlayer() {
		File dir = new File(TestApplication.folder, "player1");
		Preferences.init(dir, "player1");
		String id = Installation.id();
		// Thirty-six characters, the length of a random UUID string, as init set the id for this
		// directory.
		assertEquals(36, id.length());
		Preferences.init(dir, "player1");
		assertEquals("kept", id, Installation.id());

		Installation.changeId(dir, "id-of-the-account");
		Preferences.init(dir, "player1");
		assertEquals("changed for good", "id-of-the-account", Installation.id());

		Preferences.put("REMOVED_ADS", true);
		Preferences.init(new File(TestApplication.folder, "player2"), "player2");
		assertNotEquals(id, Installation.id());
		assertNotEquals("id-of-the-account", Installation.id());
		assertFalse("preferences of their own", Preferences.get("REMOVED_ADS", false));
	}

	@Test
	public void soundIsOnUntilTurnedOffAndCountersAdd() {
		Preferences.init(TestApplication.folder, null);
		assertEquals(true, Preferences.isSoundEnabled());
		Preferences.setSoundEnabled(false);
		assertEquals(false, Preferences.isSoundEnabled());
		// add returns the new total, counting from zero.
		assertEquals(5, Preferences.add("NEXT_WINS_DIALOG", 5));
		assertEquals(10, Preferences.add("NEXT_WINS_DIALOG", 5));
	}
}
