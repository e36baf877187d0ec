/*
 * A support-library fragment that only inflates the fixed fragment_about_us layout.
 */
package com.obnetra.quanotec.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnetra.quanotec.R;

public class Fragment_About_Us extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the view itself.
		return inflater.inflate(R.layout.fragment_about_us, container, false);
	}
}
