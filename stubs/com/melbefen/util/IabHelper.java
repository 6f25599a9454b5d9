package com.melbefen.util;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the in-app billing helper: there is no store here, so setup succeeds, the inventory
 * holds no purchase and every purchase flow ends unpaid, as if the user cancelled it.
 */
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

	private boolean setupDone;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		setupDone = true;
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		checkSetupDone();
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), new Inventory());
	}

	/**
	 * Unlike Google's sample IabHelper, which opens the store's purchase screen and answers later,
	 * this calls the listener back at once with a cancel and a null purchase.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		checkSetupDone();
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "No store here: " + sku + " not bought."), null);
	}

	public void dispose() {
		setupDone = false;
	}

	private void checkSetupDone() {
		if (!setupDone) {
			throw new IllegalStateException("IabHelper is not set up.");
		}
	}
}
