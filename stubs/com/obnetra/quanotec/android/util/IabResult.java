/*
 * Stand-in for Google Play in-app billing, which can't be had here: setup works, the
 * inventory owns nothing and a purchase flow fails. Only a test's own call
 * (IabHelper.ownItemForTest) makes the store own an item.
 */
package com.obnetra.quanotec.android.util;

public class IabResult {

	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public int getResponse() {
		return response;
	}

	public boolean isSuccess() {
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response: " + response + ")";
	}
}
