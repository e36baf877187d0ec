/*
 * Shows Fragment_notification.Message in a dialog with no title bar and closes it on the yes
 * button. The message is read once in onCreate, so it must be set before the dialog is first
 * shown.
 */
package com.example.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obnetra.quanotec.R;
import com.obnetra.quanotec.activity.Fragment_notification;

/**
 * Shows the push message that was tapped (Fragment_notification.Message).
 */
public class CustomDialogClass extends Dialog implements View.OnClickListener {

	public CustomDialogClass(Activity activity) {
		super(activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android throws if a window feature is
		// requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog);
		((TextView) findViewById(R.id.txt_dia)).setText(Fragment_notification.Message);
		findViewById(R.id.btn_yes).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
