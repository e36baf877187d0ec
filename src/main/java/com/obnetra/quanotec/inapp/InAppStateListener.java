/*
 * Callbacks through which the billing wrapper reports setup, inventory query and purchase outcomes
 * for its single item ID.
 */
package com.obnetra.quanotec.inapp;

public interface InAppStateListener {

	void onInAppInitialiseSuccess();
	void onInAppInitialiseError();
	void onPurchaseSuccessfull(String purchasedItemID);
	void onPurchaseError(String purchaseItem, String Message);
	void onQueryInventryCompleted();
	void onQueryInventryError(String Message);
	/**
	 * Also fired when a purchase attempt returns response code 7, instead of the error callback.
	 */
	void onAlreadyPurchased(String purchasedItemID);
	void onItemNotPurchased(String purchasedItemID);


}
