/*
 * Side menu that turns taps into content changes on MainActivity. onCreateView inflates the menu,
 * sends each item's clicks to onClick and shows the text from util.getVersion. onClick either
 * builds a new content fragment, handed the activity, and passes it with the tapped view id to
 * switchFragment, or runs an action through util or the activity without switching.
 */
package com.ixdanor.refrigerator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import framework.util.util;

@SuppressLint("ValidFragment")
public class MenuFragment extends Fragment implements View.OnClickListener {
	
	private MainActivity mainActivity;

	public MenuFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public MenuFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Replaces any activity from the constructor, which matters when the framework re-creates
		// the fragment through the empty one.
		mainActivity = (MainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.frame_menu, null);
		v.findViewById(R.id.mainMenu).setOnClickListener(this);
		v.findViewById(R.id.menu2).setOnClickListener(this);
		v.findViewById(R.id.menu3).setOnClickListener(this);
		v.findViewById(R.id.menu4).setOnClickListener(this);
		v.findViewById(R.id.menu5).setOnClickListener(this);
		v.findViewById(R.id.menu6).setOnClickListener(this);
		v.findViewById(R.id.menu7).setOnClickListener(this);
		v.findViewById(R.id.menu8).setOnClickListener(this);
		v.findViewById(R.id.menu9).setOnClickListener(this);
		((TextView) v.findViewById(R.id.version)).setText("version " + util.getVersion(mainActivity));
		
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	// replaces the content fragment of MainActivity
	private void switchFragment(Fragment fragment, int menuViewId) {
		
		// A tap arriving while the fragment is detached does nothing, and only a MainActivity host
		// gets the switch.
		if (getActivity() == null) {
			return;
		}
		if (getActivity() instanceof MainActivity) {
			mainActivity.switchContent(fragment, menuViewId);
		}
	}

	@Override
	public void onClick(View v) {
		
		Fragment newContent = null;
		switch (v.getId()) {
		case R.id.mainMenu:
			newContent = new MainFragment(mainActivity);
			break;
		case R.id.menu2:
			newContent = new ShoppingListFragment(mainActivity);
			break;
		case R.id.menu3:
			newContent = new GroceriesListFragment(mainActivity);
			break;
		case R.id.menu9:
			newContent = new AlarmFragment(mainActivity);
			break;
		case R.id.menu4:
			// Actions that open no fragment return here, so nothing below runs.
			util.sendEail(mainActivity);
			return;
		case R.id.menu5:
			mainActivity.startAndroidMarket();
			return;
		case R.id.menu6:
			// This case leaves newContent null, so it reaches the null check below and no fragment
			// switch happens.
			util.gotoWeb(mainActivity, "https://appmaker.example/page");
			break;
		case R.id.menu7:
			newContent = new AppAboutFragment(mainActivity);
			break;
		case R.id.menu8:
			newContent = new CompanyAboutFragment(mainActivity);
			break;
		default:
			break;
		}
		// Unknown ids also arrive here with null, so only the fragment cases switch content.
		if (newContent != null) {
			switchFragment(newContent, v.getId());
		}
	}
}
