/*
 * Hosts the app's main screen: a toolbar, a navigation drawer and a fragment container whose
 * content is swapped when the user picks drawer or menu items. onCreate wires the toolbar and
 * FragmentDrawer, registers a call-state listener, loads the saved purchase status into
 * PlayerConstants and shows Home_screen. Drawer picks flow through onDrawerItemSelected to
 * displayView, which either fills shared PlayerConstants song lists before swapping in a fragment
 * or launches an outside intent. Purchases go through InAppPurchase, whose IabHelper must receive
 * onActivityResult and whose outcome arrives through the InAppStateListener callbacks. Back press
 * asks for confirmation, tries an interstitial ad, then shows a thank-you dialog and returns to
 * the home screen.
 */
package com.obnetra.quanotec.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanotec.PlayerConstants;
import com.quanotec.SongService;
import com.quanotec.UtilFunctions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.obnetra.quanotec.Home_screen;
import com.obnetra.quanotec.MyMediaPlayer;
import com.obnetra.quanotec.R;
import com.obnetra.quanotec.android.util.IabHelper;
import com.obnetra.quanotec.inapp.InAppPurchase;
import com.obnetra.quanotec.inapp.InAppStateListener;

/**
 * Acts as the drawer's listener so item taps arrive in onDrawerItemSelected, and as the in-app
 * listener so InAppPurchase can report setup, inventory and purchase results back here.
 */
public class MainActivity extends ActionBarActivity implements
		FragmentDrawer.FragmentDrawerListener, InAppStateListener {

	private Toolbar mToolbar;
	private FragmentDrawer drawerFragment;
	public static final Object FLAG = null;
	public static final String MY_PREFS_NAME = "MyPrefsFile";
	/**
	 * Name of the preferences file that holds the persisted purchase status under the key
	 * "status"; read in onCreate and written by the purchase callbacks.
	 */
	public static final String MY_PREFS_INAPP ="MyPrefsFileINAPP ";
	public static final String MY_PREFS_VMAX="vmax";
	/**
	 * Copied from PlayerConstants.AppLink when the class is initialised.
	 */
	protected static final String URL_APP_LINK = PlayerConstants.AppLink;
	private static final String URL_MORE_APPS="https://play.google.com/store/search?q=examplestudio&c=apps";
	private Context mcontext;
	/**
	 * Purchase status read once in onCreate; purchasefullversion decides between offering a
	 * purchase and the "Already Purchased" toast from this value.
	 */
	private String StAtUs;
	/**
	 * Null when no "UserId" has been stored; passed as-is to the UtilFunctions list loaders in
	 * displayView.
	 */
	private String UserId;
	GridView gv;
	private String title;
	InterstitialAd interstitial;
	/**
	 * Records which drawer entry was last handled by displayView, and is written into the saved
	 * state bundle.
	 */
	private int viewfragment;
	/**
	 * Kept in a field so onDestroy can unregister the same listener instance it registered in
	 * onCreate.
	 */
	private TeleListener teleListener;
    private TextView mTitle;
    
    static final String TAG = "INAPPTESTING";
    /**
     * SKU passed to every InAppPurchase created here, both in onCreate and in purchasefullversion.
     */
    static String SKU_INAPPITEM_ID = PlayerConstants.InApp_Id;
	/**
	 * Helper returned by InAppPurchase.QueryInventry; onActivityResult forwards results to it, so
	 * it must be set before any purchase flow returns.
	 */
	IabHelper mHelper;
	InAppPurchase inapp;
	private MyMediaPlayer player = MyMediaPlayer.getInstance();

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		gv = (GridView) findViewById(R.id.gv_home);
		mcontext = MainActivity.this;

		
	   mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		// The custom view set here is later replaced by actionBarLayout, inflated below.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.actionbar_layout);
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		// Inflate your custom layout on actionbar
		final LinearLayout actionBarLayout = (LinearLayout) getLayoutInflater()
				.inflate(R.layout.actionbar_layout, null);

		title = getString(R.string.app_name);

		// Passes this activity both as the context and as the InAppStateListener, so inventory
		// results come back through the callbacks further down.
		inapp = new InAppPurchase(MainActivity.this, MainActivity.this,
				SKU_INAPPITEM_ID);
		mHelper = inapp.QueryInventry();
	   // The title view is looked up inside the toolbar, not the activity layout, and is cleared
	   // so only the custom layout shows.
	   mTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
	   mTitle.setText("");
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setCustomView(actionBarLayout);

	
		// The drawer fragment comes from the framework fragment manager, while the content
		// fragments below go through the support fragment manager.
		drawerFragment = (FragmentDrawer) getFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
		drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout),mToolbar);
		drawerFragment.setDrawerListener(this);
		Context context = getApplicationContext();
		
		// Listen for call state changes.
		TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
	     // The listener is stored while it is registered so onDestroy can pass the same instance
	     // with LISTEN_NONE to stop call-state callbacks.
	     telephonyManager.listen(teleListener = new TeleListener(),PhoneStateListener.LISTEN_CALL_STATE);
	     
	    // Getting Purchase Status 
		SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_INAPP,Context.MODE_PRIVATE);
		// Falls back to "free" when no status was ever saved; the value is mirrored into
		// PlayerConstants so other screens can read it.
		StAtUs = prefs.getString("status","free");
		PlayerConstants.StAtUs=StAtUs;
		// UserId
		SharedPreferences prefs2 = context.getSharedPreferences(MY_PREFS_NAME,Context.MODE_PRIVATE);
		UserId = prefs2.getString("UserId", null);
		
		// default status account plan 
		SharedPreferences prefs3 =  context.getSharedPreferences(MY_PREFS_NAME,Context.MODE_PRIVATE);
		// Writes "free" under "status" in the MY_PREFS_NAME file; the status read above comes from
		// the MY_PREFS_INAPP file, which this write leaves unchanged.
		SharedPreferences.Editor prefeditor = prefs3.edit();
		prefeditor.putString("status","free");
		prefeditor.commit();
	
        // setting homefragment on first display; a recreated activity keeps the screen it showed
		if (savedInstanceState == null) {
			Home_screen main = new Home_screen();
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.container_body, main);
			fragmentTransaction.commit();
		}
	
	}
					

	/**
	 * Unregisters the call-state listener before the activity goes away.
	 */
	@Override
	protected void onDestroy() {
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(teleListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the last handled drawer entry alongside the framework's own saved state.
		outState.putInt("viewfragment", viewfragment);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean status;
		int id = item.getItemId();

		// The search action resets the container to a fresh Home_screen and clears the toolbar
		// title; returning true marks the item as handled, and any other item goes to the
		// superclass.
		if (id == R.id.action_search) {
			mTitle.setText("");
			 // back to the home fragment
	        Home_screen main = new Home_screen();
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.container_body, main);
			fragmentTransaction.commit();
			status = true;
		} else {
			status = super.onOptionsItemSelected(item);
		}

		return status;
	}

	@Override
	public void onDrawerItemSelected(View view, int position) {
		// Drawer taps are forwarded by position; the drawer's item order must match the case
		// numbers in displayView.
		displayView(position);
	}

	/**
	 * Maps a drawer position to an action. Positions 0, 1 and 5 all open
	 * Fragment_User_Favourite_Songs, loading a different shared list and setting
	 * PlayerConstants.fav to 0, 1 or 2 so the fragment knows which list to show; 2, 9 and 10 open
	 * their own fragments; 3, 4, 6, 7 and 8 launch intents or dialogs and leave fragment null. For
	 * example, position 1 reloads SONGS_LISTfav for UserId, sets fav to 1 and viewfragment to 1. A
	 * position outside 0 to 10 matches no case and changes nothing.
	 */
	private void displayView(int position) {
		Fragment fragment = null;
		String title = getString(R.string.app_name);
		switch (position) {

		case 0:
			PlayerConstants.currentclass="Recomm";
			// The recommended list is rebuilt only when SONGS_LIST has entries; otherwise
			// SONGS_LIST2 keeps its old contents while the fragment still opens with fav 0.
			if(PlayerConstants.SONGS_LIST.size() > 0){
				PlayerConstants.SONGS_LIST2.clear();
				PlayerConstants.SONGS_LIST2=UtilFunctions.categorywiseSongs2("Recomm",UserId);
				}
				PlayerConstants.fav=0;
				mTitle.setText("");
				fragment = new Fragment_User_Favourite_Songs();
				title = getString(R.string.app_name);
				viewfragment = 1;
				break;

		case 1 :
			PlayerConstants.currentclass="Fav";
			// The list is cleared and then replaced by the newly loaded one, so the fragment reads
			// only the new list through PlayerConstants.
			PlayerConstants.SONGS_LISTfav.clear();
			PlayerConstants.SONGS_LISTfav=UtilFunctions.fav("fav",UserId);
			PlayerConstants.fav=1;
			mTitle.setText("");
			fragment = new Fragment_User_Favourite_Songs();
			title = getString(R.string.app_name);
			viewfragment = 1;
			break;

	    case 2:
	    	fragment = new Fragment_notification();
	    	title = getString(R.string.app_name);
			viewfragment = 2;
			break;
	
		case 3 :
			
			ratethisapp();
			title = getString(R.string.app_name);
			viewfragment = 3;
			break;
			
		case 4:
			
			recommendtofriend();
			title = getString(R.string.app_name);
			viewfragment = 4;
			break;
			
        case 5:
        	
        	PlayerConstants.currentclass="Rec_History";
        	PlayerConstants.SONGS_LISTRecent.clear();
        	// Recent history is loaded under the "Rec_History" key, the same value stored in
        	// currentclass just above.
        	PlayerConstants.SONGS_LISTRecent=UtilFunctions.Recent("Rec_History",UserId);
        	PlayerConstants.fav=2;
        	mTitle.setText("");
			fragment = new Fragment_User_Favourite_Songs();
			title = getString(R.string.app_name);
			viewfragment = 1;
			break;
        	
        case 6: 
        	purchasefullversion();
        	title = getString(R.string.app_name);
			viewfragment = 6;
			break;
        	 
        case 7:
        	comments();
        	title = getString(R.string.app_name);
			viewfragment = 7;
			break;
        
        case 8:
        	moreapp();
        	title = getString(R.string.app_name);
			viewfragment = 8;
			break;
        	
        case 9:
        	
        	fragment = new Fragment_About_Us();
        	title = getString(R.string.app_name);
			viewfragment = 9;
			break;
			
		case 10 :
			
			fragment = new Fragment_Setting();
			title = getString(R.string.app_name);
			viewfragment = 10;
			break;

		}

		// Only fragment-producing cases reach the transaction and title update; intent-launching
		// cases return here with the screen unchanged.
		if (fragment != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.container_body, fragment);
			fragmentTransaction.commit();
			// set the toolbar title
			getSupportActionBar().setTitle(title);
		}
	}

    private void ratethisapp() {
		// Opens the app link with ACTION_VIEW, letting the system pick a handler such as the store
		// or a browser.
		Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(PlayerConstants.AppLink));
		startActivity(intent);
	}

	private void recommendtofriend() {
		
		Intent share = new Intent(Intent.ACTION_SEND);
		  share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		  // Shared text is the share sentence, a newline, then the app link, sent as plain text
		  // through a chooser so the user picks the target app.
		  share.putExtra(Intent.EXTRA_TEXT,PlayerConstants.shareSentance+"\n"+PlayerConstants.AppLink);
		  share.setType("text/plain");
		  startActivity(Intent.createChooser(share, "Share link!"));

	}

	/**
	 * When the status read in onCreate is "free", a new InAppPurchase and helper are created,
	 * replacing the earlier ones, so onActivityResult uses the helper from the latest request; the
	 * Yes button then starts the purchase, whose result arrives through onPurchaseSuccessfull or
	 * onPurchaseError. Any other status only shows a toast.
	 */
	private void purchasefullversion() {
		if(StAtUs.equals("free")){
			    inapp = new InAppPurchase(mcontext, MainActivity.this,SKU_INAPPITEM_ID);
			    mHelper = inapp.QueryInventry();			
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mcontext);
				alertDialogBuilder.setTitle("Purchase Full Version");
				alertDialogBuilder.setMessage("Are you sure you want to Purchase this App Full Version?").setCancelable(false)
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,final int id) {
										if (inapp != null) {
											inapp.initiatePurchase();
										}
										
									}
								}).setNegativeButton("No", new DialogInterface.OnClickListener() {
									@Override
								public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
		else{
			Toast.makeText(mcontext, "Already Purchased", Toast.LENGTH_SHORT).show();
		}
	}

    
	private void comments() {
    	
    	// Opens the same app link as ratethisapp.
    	Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(PlayerConstants.AppLink));
		startActivity(intent);
	}

    private void moreapp() {
    	Intent i = new Intent(Intent.ACTION_VIEW);
    	i.setData(Uri.parse(URL_MORE_APPS));
    	startActivity(i);
    	
	 }

	// Exit from Application
	public void quit() {
		// Sends the user to the home launcher with a new-task intent; the activity itself is not
		// finished here.
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(startMain);
	}

	public void showToast(String msg) {

		Toast.makeText(mcontext, msg, Toast.LENGTH_SHORT).show();
	}
	
	
	
	////In-App Purchase
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
	
		// The helper returns true when the result belongs to its purchase request; only unhandled
		// results go on to the superclass.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	@Override
	public void onInAppInitialiseError() {
		showToast("In App initialise Error.");
	}

	@Override
	public void onInAppInitialiseSuccess() {
		System.out.println("onInAppInitialiseSuccess");
	}

	@Override
	public void onQueryInventryCompleted() {
		System.out.println("onQueryInventryCompleted");
	}

	@Override
	public void onQueryInventryError(String message) {
		showToast("Querying Items Error.");
	}

	@Override
	public void onAlreadyPurchased(String inappItemID) {
		showToast("Item already Purchased.");
		PlayerConstants.StAtUs="purchased";
		 SharedPreferences prefs =  getSharedPreferences(MY_PREFS_INAPP,Context.MODE_PRIVATE);
		 SharedPreferences.Editor prefeditor = prefs.edit();
		 prefeditor.putString("status","purchased");
		 prefeditor.commit();
	}

	@Override
	public void onItemNotPurchased(String inappItemID) {
		System.out.println("onItemNotPurchased : " + inappItemID);
	}

	@Override
	public void onPurchaseSuccessfull(String inappItemID) {
		showToast("Purchase Successful");
		PlayerConstants.StAtUs="purchased";
		 SharedPreferences prefs =  getSharedPreferences(MY_PREFS_INAPP,Context.MODE_PRIVATE);
		 SharedPreferences.Editor prefeditor = prefs.edit();
		 prefeditor.putString("status","purchased");
		 prefeditor.commit();
	}

	@Override
	public void onPurchaseError(String inappItemID, String message) {
		showToast("Purchase Error");
	}
	
	/////////In-App end
	
	//back press function
	
	public void onBackPressed() {
			
		 		// Asks for confirmation first; No only cancels the dialog and leaves the activity
		 		// as it is.
		 		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		 		builder1.setTitle("Quit Application");
		    builder1.setMessage(R.string.msg_exit)
		           .setCancelable(false)
		           .setPositiveButton("Yes",
		                   new DialogInterface.OnClickListener() {
		                       public void onClick(DialogInterface dialog, int id) {
		                    		               	  
		                    	   // A new interstitial is created and loaded on each Yes, and a
		                    	   // non-cancelable waiting dialog from customalert stays up until
		                    	   // the ad loads or fails.
		                    	   interstitial = new InterstitialAd(MainActivity.this);
		                    	   interstitial.setAdUnitId(getResources().getString(R.string.inter_id));
		                    	   // Create ad request.
		                    	   AdRequest adRequest = new AdRequest.Builder().build();
		                    	   // Begin loading your interstitial.
		                    	   interstitial.loadAd(adRequest);
		                    	   
		                    	   ///custom alert
		                    	  
		                    	   View dialogLayout = LayoutInflater.from(MainActivity.this).inflate(R.layout.customalert, null);

		                    	   AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
		                    	   alertDialogBuilder.setCancelable(false);
		                    	   alertDialogBuilder.setView(dialogLayout);
		                    	  
		                    	   final AlertDialog alertDialog = alertDialogBuilder.create();
		                    	   alertDialog.show();
		                    	
		                    	  
		                    	   interstitial.setAdListener(new AdListener() {
		                    		   
		                    		    // Once the ad has loaded, the waiting dialog is replaced
		                    		    // by the ad; leaving happens in onAdClosed after the user
		                    		    // closes it.
		                    		    public void onAdLoaded() {
		                    		        	  if (interstitial.isLoaded()) {
		                    		        		  alertDialog.dismiss();
		                    		        		interstitial.show();
		                    		        		
		                    		               		        	      }
		                    		        	 }
                    		           
		                    		    // After the ad closes, a non-cancelable thank-you dialog
		                    		    // is shown; 3000 ms later, that is three seconds, the
		                    		    // runnable opens the home launcher, dismisses the dialog
		                    		    // and finishes the activity.
		                    		    public void onAdClosed() {
		                    		    	
		                    		    	alertDialog.dismiss();
											View dialogLayout = LayoutInflater
													.from(MainActivity.this)
													.inflate(
															R.layout.thankyou,
															null);

											AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
													MainActivity.this);
											alertDialogBuilder
													.setCancelable(false);
											alertDialogBuilder
													.setView(dialogLayout);

											final AlertDialog alertDialog1 = alertDialogBuilder
													.create();
											alertDialog1.show();
											
											new Handler().postDelayed(new Runnable() {
												
												@Override
												public void run() {
													
													Intent startMain = new Intent(Intent.ACTION_MAIN);
													startMain.addCategory(Intent.CATEGORY_HOME);
													startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
													startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
													startActivity(startMain);
													alertDialog1.dismiss();
													finish();

												}
												}, 3000);
		                    		           
		                    		    }
		                    		    
		                    		    // A failed ad load takes the same exit path as a closed
		                    		    // ad, so the user still sees the thank-you dialog and
		                    		    // leaves after three seconds.
		                    		    public void onAdFailedToLoad(int errorCode) {
		                    		    	
		                    		    	alertDialog.dismiss();
											View dialogLayout = LayoutInflater
													.from(MainActivity.this)
													.inflate(
															R.layout.thankyou,
															null);

											AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
													MainActivity.this);
											alertDialogBuilder
													.setCancelable(false);
											alertDialogBuilder
													.setView(dialogLayout);

											final AlertDialog alertDialog1 = alertDialogBuilder
													.create();
											alertDialog1.show();
											
											new Handler().postDelayed(new Runnable() {
												
												@Override
												public void run() {
													
													Intent startMain = new Intent(Intent.ACTION_MAIN);
													startMain.addCategory(Intent.CATEGORY_HOME);
													startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
													startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
													startActivity(startMain);
													alertDialog1.dismiss();
													finish();

												}
												}, 3000);
		                    		        	     }
		                    		    });
		                    	  
		                   }
		               })
		           .setNegativeButton("No",
		        		   
		                   new DialogInterface.OnClickListener() {
		                       public void onClick(DialogInterface dialog, int id) {
		                            dialog.cancel();
		                       }
		           });
		    AlertDialog alert = builder1.create();
			alert.show();
			
			
		} 

	// Listen for call state changes; clears the paused flag while the song service runs
	class TeleListener extends PhoneStateListener {

		/**
		 * Each of the idle, off-hook and ringing states does the same thing: if SongService is
		 * running, SONG_PAUSED is set to false; other states do nothing.
		 */
		public void onCallStateChanged(int state, String incomingNumber) {

			super.onCallStateChanged(state, incomingNumber);

			switch (state) {

			case TelephonyManager.CALL_STATE_IDLE: {

				// The running check looks the service up by its class name through the application
				// context.
				boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(),getApplicationContext());
			
				if (isServiceRunning) {
					PlayerConstants.SONG_PAUSED=false;
				}			
				break;
			}
			case TelephonyManager.CALL_STATE_OFFHOOK:
				
			{
	
				boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(),getApplicationContext());
				
				if (isServiceRunning) {
					PlayerConstants.SONG_PAUSED=false;
				}
				
				break;
			}
			
			case TelephonyManager.CALL_STATE_RINGING:
			{
				boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(),getApplicationContext());	
				
				 if (isServiceRunning) {
					 PlayerConstants.SONG_PAUSED=false;
				}
				break;
			    }
			default:
				break;
			}
		}
	};
	
}
