package com.obnetra.quanotec;

public class Constant {

	/** On when the app starts: the first home screen shows the launch interstitial once. */
	public static boolean interstialAdFlag;
}
