package com.obnetra.quanotec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.obnetra.quanotec.activity.MainActivity;
import com.quanotec.PlayerConstants;

/**
 * The launcher: points the app at its web service and opens the main screen.
 */
public class SplashActivity extends Activity {

	static final String TAG = "Tracking";
	private static SplashActivity singleton;

	public static SplashActivity getInstance() {
		return singleton;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		singleton = this;
		PlayerConstants.webservice = getString(R.string.webservice_url);
		Constant.interstialAdFlag = true;
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	// No analytics service here: screens and events go to the log.
	public void trackScreenView(String screenName) {
		Log.i(TAG, "Screen: " + screenName);
	}

	public void trackEvent(String category, String action, String label) {
		Log.i(TAG, "Event: " + category + " / " + action + " / " + label);
	}
}
