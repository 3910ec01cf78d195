package com.ixdanor.refrigerator;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Main screen host: MainFragment, or the fragment a menu entry picks, as content, and
 * MenuFragment as the sliding menu.
 */
public class MainActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		setBehindContentView(R.layout.menu_frame);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, new MainFragment(this))
				.replace(R.id.menu_frame, new MenuFragment(this))
				.commit();
	}

	/**
	 * Puts the fragment in the content frame and closes the menu.
	 */
	public void switchContent(Fragment fragment, int menuViewId) {
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
		getSlidingMenu().showContent();
	}

	@Override
	public void onBackPressed() {
		exitApplicationToast();
	}
}
