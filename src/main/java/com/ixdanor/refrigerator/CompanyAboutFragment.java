package com.ixdanor.refrigerator;

import android.annotation.SuppressLint;

/**
 * Shows a text about the company, laid out as the app's about screen.
 */
@SuppressLint("ValidFragment")
public class CompanyAboutFragment extends AppAboutFragment {

	public CompanyAboutFragment() {
		super(null, R.string.company_about);
	}

	public CompanyAboutFragment(MainActivity mainActivity) {
		super(mainActivity, R.string.company_about);
	}
}
