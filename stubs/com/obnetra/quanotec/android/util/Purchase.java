/*
 * Stand-in for Google Play in-app billing, which can't be had here: setup works, the
 * inventory owns nothing and a purchase flow fails. Only a test's own call
 * (IabHelper.ownItemForTest) makes the store own an item.
 */
package com.obnetra.quanotec.android.util;

public class Purchase {

	private final String sku;
	private final String developerPayload;

	public Purchase(String sku, String developerPayload) {
		this.sku = sku;
		this.developerPayload = developerPayload;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	/** 0: purchased. */
	public int getPurchaseState() {
		return 0;
	}

	@Override
	public String toString() {
		return "Purchase(" + sku + ")";
	}
}
