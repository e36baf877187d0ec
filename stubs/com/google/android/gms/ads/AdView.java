/*
 * Stand-in for Google Mobile Ads, which can't be had here: there is no ad network,
 * so every load ends in "failed to load" (no fill), reported later on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		Log.d("AdView", "no ad network: banner not filled");
	}
}
