/*
 * Stand-in for Google Play in-app billing, which can't be had here: setup works, the
 * inventory owns nothing and a purchase flow fails. Only a test's own call
 * (IabHelper.ownItemForTest) makes the store own an item.
 */
package com.obnetra.quanotec.android.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

	private final Map<String, Purchase> purchases;

	Inventory(Map<String, Purchase> purchases) {
		this.purchases = new HashMap<String, Purchase>(purchases);
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
