/*
 * Settings screen fragment that records itself as a static singleton in onCreate and inflates its
 * layout in onCreateView. Each time the view is built it writes "Paid" under the key "checked" in
 * the "MyInappPref2" preferences, and a click on the checkbox overwrites that value with "free". A
 * row opens the store search URL in a viewer. On resume the root view takes focus, so a released
 * Back key starts MainActivity instead of the default back handling.
 */
package com.obnetra.quanotec.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.obnetra.quanotec.R;

public class Fragment_Setting extends Fragment {

	/**
	 * Set in onCreate, so getInstance returns null until an instance has been created and then
	 * returns the most recent one.
	 */
	private static Fragment_Setting singleton;
	CheckBox checkBox1;

	/**
	 * Fragment_notification copies this value into its static bitRate when it builds its view.
	 */
	public static String flag="0";
	 RelativeLayout rl_moreapp2;
  protected static final String URL_MORE_APPS="https://play.google.com/store/search?q=obnetra&c=apps";
  public static final String MY_PREFS_NAME = "MyPrefsFile";
  private String StAtUs;
 
	public static final String MY_PREFS_INAPP = "MyPrefsFileINAPP ";
  
	public boolean isPause=false;
	public static Fragment_Setting getInstance() {
		return singleton;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		singleton = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final Context context = getActivity();
				 
		
		View rootView = inflater.inflate(R.layout.fragment_setting, container,
				false);
		checkBox1= (CheckBox)rootView.findViewById(R.id.checkBox1);
		rl_moreapp2 = (RelativeLayout)rootView.findViewById(R.id.rl_moreapp2);
		
		// Mode 0 is MODE_PRIVATE; the click listener below opens the same file and key.
		SharedPreferences pref = context.getApplicationContext().getSharedPreferences("MyInappPref2", 0);
		 
		SharedPreferences.Editor editor = pref.edit();
    	
		editor.putString("checked", "Paid");
    	
		// commit writes synchronously, so the read on the next line sees "Paid".
		editor.commit();
		String g =pref.getString("checked", null);
		Log.d("g", g);
	
	
		checkBox1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The preference is looked up again here rather than captured, and the click
				// always stores "free" whatever the checkbox's checked state is.
				SharedPreferences pref = context.getApplicationContext().getSharedPreferences("MyInappPref2", 0);
				 
				SharedPreferences.Editor editor = pref.edit();
    	    	
				editor.putString("checked", "free");
    	    	
				editor.commit();
			}
		});
		
		rl_moreapp2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(URL_MORE_APPS));
				startActivity(i);
			}
		});

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	
	}

	@Override
	public void onDetach() {
		super.onDetach();
		
	}

	@Override
	public void onResume() {
		super.onResume();

		
		// The view must be focusable in touch mode and hold focus, or the key listener below never
		// receives the Back key.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				 // Only ACTION_UP is matched, so one press starts MainActivity once rather than on
				 // both the down and up events; returning true consumes the key.
				 if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
				    {
						 Intent intent = new Intent(getActivity(),
								 MainActivity.class);
					startActivity(intent);
				        return true;
				    }
			                return false;
				    
			}
			});
		
		
	}
	
}
