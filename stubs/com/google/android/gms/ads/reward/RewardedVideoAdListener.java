/*
 * Stand-in for Google Mobile Ads, which can't be had here: there is no ad network,
 * so every load ends in "failed to load" (no fill), reported later on the main thread.
 */
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {

	void onRewarded(RewardItem reward);

	void onRewardedVideoAdLeftApplication();

	void onRewardedVideoAdClosed();

	void onRewardedVideoAdFailedToLoad(int errorCode);

	void onRewardedVideoAdLoaded();

	void onRewardedVideoAdOpened();

	void onRewardedVideoStarted();
}
