/*
 * Stand-in for Google Mobile Ads, which can't be had here: there is no ad network,
 * so every load ends in "failed to load" (no fill), reported later on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

	public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		return new RewardedVideoAd();
	}
}
