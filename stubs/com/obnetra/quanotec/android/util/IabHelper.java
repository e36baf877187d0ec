/*
 * Stand-in for Google Play in-app billing, which can't be had here: setup works, the
 * inventory owns nothing and a purchase flow fails. Only a test's own call
 * (IabHelper.ownItemForTest) makes the store own an item.
 */
package com.obnetra.quanotec.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

	/** What the store's account owns: none, unless a test says otherwise. */
	private static final Map<String, Purchase> owned = new HashMap<String, Purchase>();

	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/**
	 * The key is ignored here, whereas the real helper keeps it to check purchase signatures.
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
	}

	/** For tests only: the store records the item as bought earlier with that payload. */
	public static synchronized void ownItemForTest(String sku, String developerPayload) {
		owned.put(sku, new Purchase(sku, developerPayload));
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		handler.post(new Runnable() {
			public void run() {
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		final Inventory inventory;
		synchronized (IabHelper.class) {
			inventory = new Inventory(owned);
		}
		handler.post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
			}
		});
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		synchronized (IabHelper.class) {
			owned.remove(purchase.getSku());
		}
		handler.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
				}
			}
		});
	}

	/**
	 * This calls the listener at once with a failure and starts no purchase screen, unlike the
	 * real helper, which launches the store's buy intent.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		boolean isOwned;
		synchronized (IabHelper.class) {
			isOwned = owned.containsKey(sku);
		}
		if (isOwned) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, "Item already owned"), null);
		} else {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable"), null);
		}
	}

	/**
	 * This always returns false, whereas the real helper returns true for its own purchase request
	 * code.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
