package com.ixdanor.refrigerator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows a text about the app, with the menu button that opens the sliding menu. The framework
 * re-creates it through the empty constructor, and onAttach hands the activity in.
 */
@SuppressLint("ValidFragment")
public class AppAboutFragment extends Fragment implements View.OnClickListener {

	private MainActivity mainActivity;
	private int mTextId;

	public AppAboutFragment() {
		this(null, R.string.app_about);
	}

	public AppAboutFragment(MainActivity mainActivity) {
		this(mainActivity, R.string.app_about);
	}

	protected AppAboutFragment(MainActivity mainActivity, int textId) {
		this.mainActivity = mainActivity;
		this.mTextId = textId;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mainActivity = (MainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frame_about, null);
		v.findViewById(R.id.menuBtn).setOnClickListener(this);
		((TextView) v.findViewById(R.id.aboutText)).setText(mTextId);
		return v;
	}

	@Override
	public void onClick(View v) {
		mainActivity.getSlidingMenu().showMenu();
	}
}
