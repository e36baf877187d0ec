package com.obnetra.quanotec.inapp;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.obnetra.quanotec.android.util.IabHelper;
import com.obnetra.quanotec.android.util.IabResult;
import com.obnetra.quanotec.android.util.Inventory;
import com.obnetra.quanotec.android.util.Purchase;

/**
 * Wraps one consumable in-app item: setup, inventory check, purchase and consumption, all reported
 * through InAppStateListener.
 */
public class InAppPurchase {

	/**
	 * Static, so constructing another instance replaces the item ID that every instance uses.
	 */
	static String SKU_INAPPITEM_ID;
	static final String TAG = "In App Purchase";
	static final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	public String SongPath, SongName;


	Context context;
	public static final String MY_PREFS_NAME = "MyPrefsFile";
	public static final String purchase= "userKey";



	InAppStateListener inappStateListener;
	DialogInterface.OnClickListener inappStateListener1;


	IabHelper mHelper;

	public InAppPurchase(Context context, InAppStateListener inappListener, String itemIDToPurchase) {
		this.context = context;
		inappStateListener = inappListener;
		SKU_INAPPITEM_ID = itemIDToPurchase;
	}

	/**
	 * Leaves context and listener unset, so only the song fields are meaningful on instances built
	 * this way.
	 */
	public InAppPurchase(String songPath, String songName) {
		this.SongPath = songPath;
		this.SongName = songName;
	}

	private Uri Download_Uri;

	private DownloadManager downloadManager;

	private Uri uri;

	public IabHelper QueryInventry() {
		// Create the helper, passing it our context and the public key to verify signatures with
		mHelper= new IabHelper(context, base64EncodedPublicKey);
		mHelper.enableDebugLogging(false);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Log.d(TAG, "Starting setup.");

		// Must run before setup starts, since the setup callback passes this listener to the
		// inventory query.
		addInventoryListener();

		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {

				Log.d(TAG, "Setup finished.");
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					Log.d(TAG, "Some Problem Occured with the In App Billing, Please try again.");
					inappStateListener.onInAppInitialiseError();

					return;
				}
				else {
					Log.d(TAG, "Setup successful. Querying inventory.");
					// Success is reported before the inventory query begins, so callers hear of it
					// before any purchase state.
					inappStateListener.onInAppInitialiseSuccess();
					mHelper.queryInventoryAsync(mGotInventoryListener);

				}
			}
		});



		return mHelper;
	}

	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener;
	void addInventoryListener() {
		mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
			public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
				Log.d(TAG, "Query inventory finished.");
				if (result.isFailure()) {
					Log.d(TAG, "Failed to query inventory: " + result);
					inappStateListener.onQueryInventryError("Application failed to get the purchased Items, Please try again");
					return;
				}

				Log.d(TAG, "Query inventory was successful.");
				inappStateListener.onQueryInventryCompleted();

				// Do we have the Item?
				Purchase currentItemToPurchase = inventory.getPurchase(SKU_INAPPITEM_ID);

				// An owned item whose payload matches is reported, then consumed so it can be
				// bought again.
				if (currentItemToPurchase != null && verifyDeveloperPayload(currentItemToPurchase)) {

					Log.d(TAG, SKU_INAPPITEM_ID+" In App Item was ALREADY PURCHASED.");
					inappStateListener.onAlreadyPurchased(SKU_INAPPITEM_ID);

					//-----------------------------------------------

					consumePurchasedItem(inventory);

					//-----------------------------------------------

				}
				else {

					Log.d(TAG, SKU_INAPPITEM_ID+" In App Item was NOT PURCHASED");

					inappStateListener.onItemNotPurchased(SKU_INAPPITEM_ID);

					Log.d(TAG, "Initial inventory query finished; enabling main UI.");

				}


			}
		};
	}

	void consumePurchasedItem(Inventory inventory) {
		Log.d(TAG, "consumePurchasedItem"  );
		mHelper.consumeAsync(inventory.getPurchase(SKU_INAPPITEM_ID), mConsumeFinishedListener);

		// Callback for when a consumption is finished
		mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
			public void onConsumeFinished(Purchase purchase, IabResult result) {
				Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

				if (result.isSuccess()) {
					Log.d(TAG, "Consumption successful. Provisioning.");
				}
				Log.d(TAG, "End consumption flow.");
			}
		};

	}

	public void initiatePurchase(){
		Log.d(TAG, "initiatePurchase clicked.");
		Log.d(TAG, "Purchasing Item : "+SKU_INAPPITEM_ID);

		// Launch the purchase UI flow.
		// We will be notified of completion via mPurchaseFinishedListener
		String payload = "EnglishGrammarBookPayLoad";

		// The payload must match the string verifyDeveloperPayload accepts, ignoring case, and the
		// context must be an Activity for this cast.
		mHelper.launchPurchaseFlow((Activity)context, SKU_INAPPITEM_ID, 10000, mPurchaseFinishedListener, payload);



	}


	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase)	{
			Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

			Log.d(TAG, "RESULT : "+result.getResponse());

			// 7: item already owned
			if (result.getResponse()==7){
				inappStateListener.onAlreadyPurchased(SKU_INAPPITEM_ID);
			}
			else {
				if (purchase!=null) {
					Log.d(TAG, "Purchase State : "+purchase.getPurchaseState());
				}

				// Returns on failure, so payload verification below only sees a successful result.
				if (result.isFailure()) {
					Log.d(TAG, "Error purchasing: " + result);
					//PASS THE INITIATED PRODUCT ID IN SKU VALUE INSTEAD OF purchase.getSku()
					inappStateListener.onPurchaseError(SKU_INAPPITEM_ID, "An Error occured while purchasing, Please try again.");

					return;
				}

				if (!verifyDeveloperPayload(purchase)) {

					//PASS THE INITIATED PRODUCT ID IN SKU VALUE INSTEAD OF purchase.getSku()
					inappStateListener.onPurchaseError(SKU_INAPPITEM_ID, "An Error occured while purchasing, Authenticity verification failed, Please try again.");
					return;
				}

				Log.d(TAG, "Purchase successful.");
				// Written for any verified purchase, before the item ID is compared below.
				SharedPreferences.Editor prefeditor = context.getSharedPreferences(MY_PREFS_NAME,Context.MODE_PRIVATE).edit();
				prefeditor.putString("status","purchased");
				prefeditor.commit();

				// Only the item this instance was built for is reported and consumed.
				if (purchase.getSku().equals(SKU_INAPPITEM_ID)) {
					// Bought the item, so consume it.
					Log.d(TAG, "Purchase is "+SKU_INAPPITEM_ID);
					inappStateListener.onPurchaseSuccessfull(SKU_INAPPITEM_ID);
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);

				}

			}

		}
	};


	/** Verifies the developer payload of a purchase. */
	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();

		// The check is done inline against the fixed payload sent with the purchase.
		if (payload.equalsIgnoreCase("EnglishGrammarBookPayLoad")){
			return true;
		}
		else return false;

	}



	// Callback for when a consumption is finished
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener;

}
