package com.melbefen.soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.facebook.Session;
import com.google.ads.AdView;
import com.melbefen.TestApplication;
import com.melbefen.core.engine.GameEngine;
import com.melbefen.core.util.GsonUtil;
import com.melbefen.core.util.Preferences;
import com.melbefen.server.api.Installation;
import com.melbefen.server.api.Message;
import com.melbefen.server.api.SocketHandler;

import java.lang.reflect.Field;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The Android app under Robolectric. libGDX's natives are not loaded: nothing here needs them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class MainAndroidTest {
	private ActivityController<MainAndroid> controller;
	private MainAndroid activity;
	private List<String> entered;

	@Before
	public void setUp() throws Exception {
		GdxNativesLoader.disableNativesLoading = true;
		start(new Intent());
	}

	private void start(Intent intent) throws Exception {
		controller = Robolectric.buildActivity(MainAndroid.class, intent).create();
		activity = controller.get();
		// the settings that the engine's create() would make, which needs a GL surface
		((GameEngine) activity.getApplicationListener()).onCreateEngine(GameEngine.options);
		entered = TestApplication.stateMachine();
		controller.start().resume().visible();
	}

	/**
	 * What was posted to the render thread, which never runs here.
	 */
	@SuppressWarnings("unchecked")
	private Array<Runnable> posted() throws Exception {
		Field field = AndroidApplication.class.getDeclaredField("runnables");
		field.setAccessible(true);
		return (Array<Runnable>) field.get(activity);
	}

	private List<String> runPosted() throws Exception {
		Array<Runnable> runnables = posted();
		while (runnables.size > 0) {
			runnables.removeIndex(0).run();
		}
		return entered;
	}

	private Object context(String key) {
		return GameEngine.options.stateMachine.getEngine().getRootContext().get(key);
	}

	private ViewGroup main() {
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void startsWithGameViewBannerAndHiddenWebView() {
		assertEquals(3, main().getChildCount());
		assertTrue(main().getChildAt(0) instanceof android.opengl.GLSurfaceView);
		assertTrue(main().getChildAt(1) instanceof AdView);
		assertEquals(View.GONE, main().getChildAt(2).getVisibility());
	}

	@Test
	public void showAdsLoadsTheBannerOnceAndHidesIt() {
		AdView banner = (AdView) main().getChildAt(1);
		activity.showAds(true);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals("Ad", banner.getText().toString());

		activity.showAds(false);
		assertEquals(View.GONE, banner.getVisibility());

		banner.setText("");
		activity.showAds(true);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals("no second load", "", banner.getText().toString());
	}

	@Test
	public void showAdsNeverLoadsWhenAdsAreRemoved() throws Exception {
		Preferences.put("REMOVED_ADS", true);
		start(new Intent());
		AdView banner = (AdView) main().getChildAt(1);
		activity.showAds(true);
		assertEquals("", banner.getText().toString());
		assertTrue(activity.adsRemoved());
	}

	@Test
	public void removeAdsEndsUnpaid() {
		activity.removeAds("com.melbefen.soccer.remove.ads.1");
		assertFalse(activity.adsRemoved());
	}

	@Test
	public void openChannelLoadsThePageOfThisInstallationAndSendsMessagesAsOneArray() {
		SocketHandler handler = new SocketHandler() {
			public void onOpen(String v, String u, String n, String g, String gc, String fc) {
			}

			public void onMessage(String message) {
			}

			public void onClose() {
			}

			public void onError(String message) {
			}
		};
		WebView webView = (WebView) main().getChildAt(2);
		activity.openChannel(handler);
		assertEquals("https://game-server.example//engine?a=oc&k=" + Installation.id(), shadowOf(webView).getLastLoadedUrl());
		assertTrue(shadowOf(webView).getJavascriptInterface("SocketHandler") == handler);

		Message time = new Message();
		time.type = 114;
		Message nickname = new Message();
		nickname.type = 110;
		nickname.message = "it's \"me\"";
		activity.sendMessage(time, nickname);
		String url = shadowOf(webView).getLastLoadedUrl();
		assertEquals("javascript:sendMessage('" + Installation.id() + "', '"
				+ GsonUtil.get().toJson(new Message[] { time, nickname }) + "')", unescape(url));
		assertEquals("quotes in the messages stay escaped", 4, url.length() - url.replace("'", "").replace("\"", "").length());

		activity.reloadChannel();
		assertEquals("https://game-server.example//engine?a=oc&force=true&k=" + Installation.id(), shadowOf(webView).getLastLoadedUrl());
	}

	private static String unescape(String script) {
		Matcher matcher = Pattern.compile("\\\\u([0-9a-f]{4})").matcher(script);
		StringBuffer text = new StringBuffer();
		while (matcher.find()) {
			matcher.appendReplacement(text, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(matcher.group(1), 16))));
		}
		return matcher.appendTail(text).toString();
	}

	@Test
	public void nfcTextRecordFiresNfcWithItsPayload() throws Exception {
		byte[] payload = "\u0002enfriend".getBytes("UTF-8");
		NdefRecord record = new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT, new byte[0], payload);
		Intent intent = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED);
		intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] { new NdefMessage(new NdefRecord[] { record }) });
		start(intent);

		assertTrue(runPosted().contains("practiceInit"));
		assertEquals("\u0002enfriend", context("NFC_MESSAGE"));

		GameEngine.options.stateMachine.getEngine().getRootContext().set("NFC_MESSAGE", null);
		controller.pause().resume();
		assertEquals("a resume does not take the message again", 0, posted().size);
		assertNull(context("NFC_MESSAGE"));
	}

	@Test
	public void googleSignInReturnsTheAccountsToken() throws Exception {
		shadowOf(AccountManager.get(activity)).addAccount(new Account("player@example.com", "com.google"));
		GameEngine.options.stateMachine.fireEvent("MENU_PROFILE");
		GameEngine.options.stateMachine.fireEvent("GOOGLE_LOGIN");

		signInThroughGooglePlusActivity(Activity.RESULT_OK);
		assertTrue(runPosted().contains("googleConnect"));
		assertEquals("player@example.com", context("GOOGLE_PLUS_TOKEN"));
	}

	@Test
	public void googleSignInWithoutAccountFails() throws Exception {
		GameEngine.options.stateMachine.fireEvent("MENU_PROFILE");
		GameEngine.options.stateMachine.fireEvent("GOOGLE_LOGIN");

		signInThroughGooglePlusActivity(Activity.RESULT_CANCELED);
		assertEquals("profileScreenInit", runPosted().get(runPosted().size() - 1));
	}

	private void signInThroughGooglePlusActivity(int expectedResult) throws Exception {
		activity.googlePlusLogin();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GooglePlusActivity.class.getName(), started.intent.getComponent().getClassName());

		GooglePlusActivity signIn = Robolectric.buildActivity(GooglePlusActivity.class, started.intent).setup().get();
		for (int i = 0; i < 500 && !signIn.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(expectedResult, shadowOf(signIn).getResultCode());
		shadowOf(activity).receiveResult(started.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
	}

	@Test
	public void facebookSignInGivesTheSessionsToken() throws Exception {
		GameEngine.options.stateMachine.fireEvent("MENU_PROFILE");
		GameEngine.options.stateMachine.fireEvent("FACEBOOK_LOGIN");

		activity.facebookLogin();
		assertTrue(runPosted().contains("facebookConnect"));
		assertEquals(Session.getActiveSession().getAccessToken(), context("FACEBOOK_TOKEN"));
	}

	@Test
	public void marketShareAndSettingsStartTheirIntents() throws Exception {
		activity.showMarket();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(GameEngine.options.marketURL, market.getDataString());

		activity.share("Share the game");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Share the game", chooser.getStringExtra(Intent.EXTRA_TITLE));
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(GameEngine.options.playURL, share.getStringExtra(Intent.EXTRA_TEXT));

		activity.showSettings();
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_NFC_SETTINGS, settings.getAction());
		shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
		assertEquals("coming back from the settings is no sign-in result", 0, posted().size);
	}

	@Test
	public void changeIdKeepsTheNewInstallationId() {
		activity.changeId("linked-account-id");
		assertEquals("linked-account-id", Installation.id());
		assertEquals("linked-account-id", Installation.id(activity.getFilesDir()));
	}
}
