/*
 * Hosts the libGDX game in an Android activity and answers the engine's ApplicationRequest calls
 * for ads, NFC, Google+ and Facebook sign-in, in-app purchases, sharing and a WebView-based
 * message channel. onCreate stacks the game view, a bottom-centred banner and a hidden WebView in
 * one RelativeLayout, restores any saved Facebook session, registers NFC push callbacks and starts
 * billing setup, which then queries the inventory. Outcomes of NFC, sign-in and login flows reach
 * the game through Event.fire, not through return values. The "REMOVED_ADS" preference is the
 * shared flag: showAds, removeAds and adsRemoved read it, and the two billing listeners set it.
 */
package com.melbefen.soccer;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.internal.SessionAuthorizationType;
import com.facebook.internal.SessionTracker;
import com.facebook.model.GraphUser;
import com.flurry.android.FlurryAgent;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.melbefen.core.engine.ApplicationRequest;
import com.melbefen.core.engine.GameEngine;
import com.melbefen.core.util.Preferences;
import com.melbefen.server.api.Installation;
import com.melbefen.server.api.Message;
import com.melbefen.server.api.SocketHandler;
import com.melbefen.soccer.util.Event;
import com.melbefen.util.IabHelper;
import com.melbefen.util.IabResult;
import com.melbefen.util.Inventory;
import com.melbefen.util.Purchase;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Locale;

public class MainAndroid extends AndroidApplication implements ApplicationRequest {
	private static final String FLURRY_ID = "YOUR_FLURRY_API_KEY";
	private static final String ADMOB_ID = "YOUR_ADMOB_PUBLISHER_ID";
	private static final int GOOGLE_PLUS_REQUEST_CODE = 0;
	/**
	 * Bundle key that onSaveInstanceState writes and onCreate reads, recording whether the tracker
	 * was following the active session.
	 */
	private static final String SESSION_IS_ACTIVE_KEY = "com.facebook.sdk.FacebookActivity.sessionIsActiveKey";
	/**
	 * Each id is added to the single AdRequest in onCreate, so those devices receive test ads.
	 */
	private static final String[] ANDROID_TEST_DEVICES = new String[] { AdRequest.TEST_EMULATOR, "6DCA61A2BA62C45EE8ADFEB29DB47720", "885395DFFBE3164C42F8BBC7F4016D40",
    		"0A47CB3F0E25BA45DDC3C3D77E5E49C3", "328D2A4F6A9686FF783B91B7C2D2A5A1", "84FE9E92EACDE0663455F55720930D00",
    		"38E150DB616E442BCED8A1512AA6AE41"};
	private static final String BASE64_ENCODED_PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	
    /**
     * Kept so anonymous Runnables can pass the activity, since `this` inside them is the Runnable.
     */
    private Activity mainActivity = this;
	private NfcAdapter nfcAdapter;
	private WebView webView;
	private AdView adView;
	private AdRequest adRequest;
	/**
	 * Set on the first load request so showAds loads the banner at most once; later calls only
	 * change its visibility.
	 */
	private boolean adLoaded;
	private IabHelper iabHelper;
	/**
	 * Shared by login, activity results, state saving and onDestroy; it always holds the session
	 * whose state changes reach onSessionStateChange.
	 */
	private SessionTracker facebookSession;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The same callback goes to the tracker and to any restored session, so state changes from
		// either end up in onSessionStateChange.
		Session.StatusCallback callback = new FacebookSessionStatusCallback();
		this.facebookSession = new SessionTracker(this, callback);
		if (savedInstanceState != null) {
	        Session session = Session.restoreSession(this, null, callback, savedInstanceState);
	        if (session != null) {
	            // A session that was active before becomes active again only if no other session
	            // is active now; an inactive one is handed straight to the tracker instead.
	            if (savedInstanceState.getBoolean(SESSION_IS_ACTIVE_KEY)) {
	                if (Session.getActiveSession() == null) {
	                    Session.setActiveSession(session);
	                }
	            } else {
	                this.facebookSession.setSession(session);
	            }
	        }
	    }
		
		RelativeLayout main = new RelativeLayout(this);
		Main gameInstance = new Main(this);
		// initializeForView returns the game view instead of setting it as content, so it can sit
		// at index 0 underneath the banner and WebView.
		View gameView = initializeForView(gameInstance, true);
		
		main.addView(gameView, 0);
		
		//create the ad
		adView = new AdView(this, AdSize.BANNER, ADMOB_ID);
  		adView.refreshDrawableState();
  		
  		// Built once and reused by every showAds call that triggers a load.
  		adRequest = new AdRequest();
 
      //add test devices
      for(String testDevice : ANDROID_TEST_DEVICES) 
      	adRequest.addTestDevice(testDevice);
        
		//positionate it
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Bottom-aligned and horizontally centred, the banner overlays the game view rather than
		// shrinking it.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		//add it
		main.addView(adView,params);
		
		//configuring webview
        webView = new WebView(this);
        // Stays hidden; it is only handed to Channel.open later as the channel's carrier.
        webView.setVisibility(RelativeLayout.GONE);
        
        main.addView(webView);
        setContentView(main);
		
        //setup NFC
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// Beam push callbacks are only registered on API 14 and above, and only when the
			// device has an adapter.
			nfcAdapter = NfcAdapter.getDefaultAdapter(this);
			if(nfcAdapter != null) {
				nfcAdapter.setNdefPushMessageCallback(new NfcAdapter.CreateNdefMessageCallback() {
					@Override
					public NdefMessage createNdefMessage(NfcEvent event) { 
						// With no nickname set the callback returns null, so nothing is pushed.
						NdefMessage message = null;
						
						if(GameEngine.options.nickname != null) {
							byte[] payLoad = createTextRecord(GameEngine.options.nickname, Locale.US, true);
							NdefRecord record1 = new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT, new byte[0], payLoad);
							// Besides the nickname text record, an application record for this
							// package is included, so the receiving device is steered to this app.
							NdefRecord record2 = NdefRecord.createApplicationRecord(getApplicationInfo().packageName);
							
							message = new NdefMessage(new NdefRecord[] { record1, record2 });
						}
						
						return message;
					}
				}, this);
				
				nfcAdapter.setOnNdefPushCompleteCallback(new NfcAdapter.OnNdefPushCompleteCallback() {
					@Override
					public void onNdefPushComplete(NfcEvent event) {
						// Posted to the UI thread, as processIntent does for incoming messages.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								byte[] payLoad = createTextRecord(GameEngine.options.nickname, Locale.US, true);
								// The event carries the whole record payload, status byte and
								// language code included, matching what processIntent fires on the
								// receiving side.
								Event.fire(Event.NFC, "NFC_MESSAGE", new String(payLoad));
							}
						});
					}
				}, this);
			}
		}
		
		iabHelper = new IabHelper(this, BASE64_ENCODED_PUBLIC_KEY);
		iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				// A failed setup is only logged; the inventory query is still attempted, and any
				// exception it throws is logged instead of propagating.
				if(!result.isSuccess())
					Gdx.app.log(GameEngine.options.name, "Error in iab: " + result.getMessage());
				
				try {
					iabHelper.queryInventoryAsync(gotInventoryListener);
				} catch(Exception e) {
					Gdx.app.log(GameEngine.options.name, "Error in iab: ", e);
				}
			}
		});
	}
	
	@Override
	protected void onResume () {
		// Runs before the NFC handling below and before super.onResume on every resume.
		Preferences.init(getFilesDir(), null);
		
		// NDEF and plain tag discoveries both go through processIntent, which clears the action so
		// the same intent is not handled twice.
		if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(getIntent().getAction())) {
	        Intent intent = getIntent();
	        
	        processIntent(intent);
	    } else if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(getIntent().getAction())) {
	        processIntent(getIntent());
	    }
		
		if(nfcAdapter != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			IntentFilter techDetection = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);
	        IntentFilter[] techList = new IntentFilter[] {techDetection};
            
	        // CLEAR_TOP with SINGLE_TOP delivers dispatched tags to this running instance through
	        // onNewIntent instead of starting a new activity.
	        Intent intent = new Intent(this, MainAndroid.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
	        
	        // Foreground dispatch is enabled only while resumed; onPause disables it again under
	        // the same conditions.
	        nfcAdapter.enableForegroundDispatch(this, pendingIntent, techList, null);
		}
		
		super.onResume();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Replacing the stored intent lets the following onResume see the new NFC action through
		// getIntent.
		setIntent(intent);
	}
	
	@Override
	protected void onPause() {
		if (nfcAdapter != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			nfcAdapter.disableForegroundDispatch(this);
		super.onPause();
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == GOOGLE_PLUS_REQUEST_CODE) {
	        if(resultCode == Activity.RESULT_OK) {
	        	// The Google+ screen returns its token as an extra; any other result code is
	        	// reported as a failed login.
	        	String token = data.getStringExtra(GooglePlusActivity.EXTRA_TOKEN);
	        	Event.fire("GOOGLE_LOGIN_SUCCESS", "GOOGLE_PLUS_TOKEN", token);
	        } else {
	        	Event.fire("GOOGLE_LOGIN_FAILED");
	        }
        }
	        
	    // Every result, including the Google+ one above, is also passed to the current Facebook
	    // session when there is one.
	    Session session = facebookSession.getSession();
	    if(session != null)
	    	session.onActivityResult(this, requestCode, resultCode, data);
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Ends the tracker's session callbacks; the billing helper is disposed and nulled so
		// removeAds skips purchases afterwards.
		facebookSession.stopTracking();
		
		if (iabHelper != null) iabHelper.dispose();
		iabHelper = null;
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        Session currentSession = this.facebookSession.getSession();
        // Saved together with the active flag so onCreate can decide between making it active and
        // handing it to the tracker.
        Session.saveSession(currentSession, outState);
        outState.putBoolean(SESSION_IS_ACTIVE_KEY, this.facebookSession.isTrackingActiveSession());
    }
	
	@Override
	protected void onStart() {
		super.onStart();
		// The analytics session spans onStart to onStop.
		FlurryAgent.onStartSession(this, FLURRY_ID);
	}

	@Override
	protected void onStop() {
	   super.onStop();
	   FlurryAgent.onEndSession(this);
	}

	@Override
	public void showAds(final boolean show) {
        // The flag is read on the calling thread; the view changes are posted to the UI thread.
        final boolean isPremium = Preferences.get("REMOVED_ADS", false);
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				//ads not loaded yet
				//not logged in a premium account
				//users must be able to see it
				if(!adLoaded && show && !isPremium) {
					// For example, the first showAds(true) without premium loads and marks the ad;
					// a later showAds(false) only hides it, and showAds(true) shows it without
					// loading again.
					adView.loadAd(adRequest);
					adLoaded = true;
				}
				
				adView.setVisibility(show?RelativeLayout.VISIBLE:RelativeLayout.GONE);
			}
		});
	}

	@Override
	public void openChannel(final SocketHandler socketHandler) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Opening and reloading the channel run on the UI thread because they use the
				// WebView, while sendMessage below calls Channel directly on the caller's thread.
				Channel.open(mainActivity, webView, socketHandler);
			}
		});
	}

	@Override
	public void reloadChannel() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Channel.reload();
			}
		});
	}

	@Override
	public void sendMessage(Message... messages) {
		Channel.sendMessage(messages);
	}

	@Override
	public void showMarket() {
		Intent marketIntent = new Intent(Intent.ACTION_VIEW);
		
		// The target comes from GameEngine.options.marketURL and is opened with a generic view
		// intent.
		marketIntent.setData(Uri.parse(GameEngine.options.marketURL));
		startActivity(marketIntent);
	}

	@Override
	public boolean isNfcEnabled() {
		// Short-circuits so the adapter is only touched on API 14 and above and when it exists.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && nfcAdapter != null && nfcAdapter.isEnabled();
	}
	
	private void processIntent(Intent intent) {
	    // consumed, so a later resume does not fire the same message again
	    intent.setAction(null);
	    Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
	    // tags without NDEF content carry no messages
	    if(rawMsgs == null)
	    	return;
	    // Each message fires one event carrying only its first record's payload; the final copy
	    // lets the Runnable capture it.
	    for(Parcelable parcelable : rawMsgs) {
	    	final NdefMessage message = (NdefMessage) parcelable;
	    	
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Event.fire(Event.NFC, "NFC_MESSAGE", new String(message.getRecords()[0].getPayload()));
				}
			});
	    }
	}

	@Override
	public void googlePlusLogin() {
		Intent intent = new Intent(this, GooglePlusActivity.class);
        intent.putExtra(GooglePlusActivity.EXTRA_ACTION, GooglePlusActivity.ACTION_SIGN_IN);

        // Request code 0 is the value onActivityResult checks for the Google+ result.
        startActivityForResult(intent, GOOGLE_PLUS_REQUEST_CODE);
	}
	
	@Override
	public void facebookLogin() {
		// An already open session reports its token at once; otherwise a read login is started
		// with single sign-on and fallback, request code 0xface, and no application id or
		// permissions.
		if(facebookSession != null && facebookSession.getOpenSession() != null)
			Event.fire("FACEBOOK_LOGIN_SUCCESS", "FACEBOOK_TOKEN", facebookSession.getOpenSession().getAccessToken());
		else
			openSession(null, null, SessionLoginBehavior.SSO_WITH_FALLBACK, 0xface, SessionAuthorizationType.READ);
	}
	
	  /**
	   * Forwards every state change to onSessionStateChange; the session argument is not used.
	   */
	  private class FacebookSessionStatusCallback implements Session.StatusCallback {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				onSessionStateChange(state, exception);
			}
		}
	  
	    private void openSession(String applicationId, List<String> permissions, SessionLoginBehavior behaviour, int requestCode, SessionAuthorizationType authType) {
	        Session currentSession = facebookSession.getSession();
	 
	        // A new session replaces one that is missing, closed or still opening; an already open
	        // session is kept and not reopened.
	        if (currentSession == null || currentSession.getState().isClosed() || currentSession.getState() == SessionState.OPENING) {
	            Session session = new Session.Builder(this).setApplicationId(applicationId).build();
	            Session.setActiveSession(session);
	            currentSession = session;
	        }
	 
	        if (!currentSession.isOpened()) {
	            Session.OpenRequest openRequest = new Session.OpenRequest(this).setPermissions(permissions).setLoginBehavior(behaviour).setRequestCode(requestCode);
	 
	            // Only PUBLISH opens for publishing; any other authorization type opens for
	            // reading.
	            if (SessionAuthorizationType.PUBLISH.equals(authType))
	            	currentSession.openForPublish(openRequest);
	            else
	            	currentSession.openForRead(openRequest);
	        }
	    }
	    
	    /**
	     * Lays out an NFC Text record payload: a status byte whose top bit marks UTF-16 and whose
	     * low bits hold the language code length, then the ASCII language code, then the text. For
	     * example Locale.US with "Bob" in UTF-8 gives status 2, then "en", then "Bob", six bytes
	     * in all.
	     */
	    private byte[] createTextRecord(String payload, Locale locale, boolean encodeInUtf8) {
	        byte[] langBytes = locale.getLanguage().getBytes(Charset.forName("US-ASCII"));
	        Charset utfEncoding = encodeInUtf8?Charset.forName("UTF-8"):Charset.forName("UTF-16");
	        byte[] textBytes = payload.getBytes(utfEncoding);
	        int utfBit = encodeInUtf8?0:(1 << 7);
	        char status = (char) (utfBit + langBytes.length);
	        byte[] data = new byte[1 + langBytes.length + textBytes.length];
	        
	        data[0] = (byte) status;
	        System.arraycopy(langBytes, 0, data, 1, langBytes.length);
	        System.arraycopy(textBytes, 0, data, 1 + langBytes.length, textBytes.length);
	        
	        return data;
	    }

		@Override
		public byte[] base64Decode(String coded) {
			return Base64.decode(coded, Base64.DEFAULT);
		}
		
		@Override
		public void changeId(String id) {
			Installation.changeId(getFilesDir(), id);
		}
		
		/**
		 * When opened, a "me" request is sent and the token is fired once it completes, whatever
		 * the response holds; CLOSED_LOGIN_FAILED fires a failure; any other state is ignored.
		 */
		private void onSessionStateChange(SessionState state, Exception exception) {
			if (state.isOpened()) {
				Request request = Request.newMeRequest(facebookSession.getSession(), new Request.GraphUserCallback() {
					@Override
					public void onCompleted(GraphUser user, Response response) {
						Event.fire("FACEBOOK_LOGIN_SUCCESS", "FACEBOOK_TOKEN", facebookSession.getOpenSession().getAccessToken());
					}
				});
		 
				Request.executeBatchAsync(request);
			} else if (state == SessionState.CLOSED_LOGIN_FAILED) {
				Event.fire("FACEBOOK_LOGIN_FAILED");
			}
		}

		@Override
		public void removeAds(String sku) {
			// The purchase flow starts only while the helper exists and ads are not yet removed;
			// the result arrives in purchaseFinishedListener.
			boolean isPremium = Preferences.get("REMOVED_ADS", false);
			
			if(iabHelper != null && !isPremium)
				iabHelper.launchPurchaseFlow(this, sku, 10001, purchaseFinishedListener);
		}
		
		/**
		 * Any result that is not a failure sets the flag and hides the banner through
		 * showAds(false).
		 */
		IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
			public void onIabPurchaseFinished(IabResult result, Purchase info) {
				if(!result.isFailure()) {
					Preferences.put("REMOVED_ADS", true);
					showAds(false);
				}
			}
		};
		
		/**
		 * Restores the flag after a reinstall or on another device if any of the four remove-ads
		 * products is owned; it never clears the flag, and a failed query changes nothing.
		 */
		IabHelper.QueryInventoryFinishedListener gotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
			public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		        boolean isPremium = Preferences.get("REMOVED_ADS", false);
		        
		        if(!result.isFailure() && !isPremium) {
		        	isPremium = (inventory.hasPurchase("com.melbefen.soccer.remove.ads.1") ||
		        			  	 inventory.hasPurchase("com.melbefen.soccer.remove.ads.5") ||
		        			  	 inventory.hasPurchase("com.melbefen.soccer.remove.ads.10") ||
		        			  	 inventory.hasPurchase("com.melbefen.soccer.remove.ads.50"));
		        	
		        	if(isPremium)
		        		Preferences.put("REMOVED_ADS", true);
		        }	
			}
		};

		@Override
		public boolean adsRemoved() {
	        // Reads the same preference that both billing listeners set.
	        return Preferences.get("REMOVED_ADS", false);
		}
		
		@Override
		public void share(String text) {
			Intent intent = new Intent(Intent.ACTION_SEND);
		    intent.setType("text/plain");
		    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		    
		    // The shared body is always the configured play URL; the text argument only titles the
		    // chooser.
		    intent.putExtra(Intent.EXTRA_TEXT, GameEngine.options.playURL);

			startActivity(Intent.createChooser(intent, text));
		}

		@Override
		public String base64Encode(byte[] data) {
			return Base64.encodeToString(data, Base64.DEFAULT);
		}

		@Override
		public void showSettings() {
			// Sends the user to the system NFC settings screen.
			startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
		}
}
