/*
 * Stand-in for Google Mobile Ads, which can't be had here: there is no ad network,
 * so every load ends in "failed to load" (no fill), reported later on the main thread.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static final int ERROR_CODE_NO_FILL = 3;

	private AdRequest() {
	}

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
