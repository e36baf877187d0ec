/*
 * Builds the navigation drawer's list from the nav_drawer_labels string array. A tapped row's
 * position goes to the listener given to setDrawerListener, and then the drawer closes. setUp must
 * run after the fragment's view exists and before any tap: it supplies the DrawerLayout and the
 * container view that the click handler closes, and it hooks an ActionBarDrawerToggle to the
 * toolbar.
 */
package com.obnetra.quanotec.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obnetra.quanotec.R;

/**
 * The navigation drawer: its entries come in the order of MainActivity.displayView.
 */
public class FragmentDrawer extends Fragment {

	private ActionBarDrawerToggle mDrawerToggle;
	private DrawerLayout mDrawerLayout;
	private View containerView;
	private FragmentDrawerListener drawerListener;

	public interface FragmentDrawerListener {
		void onDrawerItemSelected(View view, int position);
	}

	public void setDrawerListener(FragmentDrawerListener listener) {
		this.drawerListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView drawerList = (ListView) inflater.inflate(R.layout.fragment_drawer, container, false);
		drawerList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.nav_drawer_labels)));
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// There is no null check here, so a tap before setDrawerListener, or before setUp
				// has set mDrawerLayout, throws NullPointerException.
				drawerListener.onDrawerItemSelected(view, position);
				mDrawerLayout.closeDrawer(containerView);
			}
		});
		return drawerList;
	}

	public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
		containerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
		mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
				R.string.drawer_open, R.string.drawer_close);
		mDrawerLayout.addDrawerListener(mDrawerToggle);
		// syncState is posted so that the toggle icon matches the drawer's state once the layout
		// has settled.
		mDrawerLayout.post(new Runnable() {
			@Override
			public void run() {
				mDrawerToggle.syncState();
			}
		});
	}
}
