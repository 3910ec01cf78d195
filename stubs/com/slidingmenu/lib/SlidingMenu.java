/*
 * Stand-in for the SlidingMenu library's menu view, which no package registry serves. It holds the
 * content view and the menu (behind) view, and shows the menu over the content or hides it again.
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	private View mMenu;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setContent(View content) {
		addView(content, 0);
	}

	public void setMenu(View menu) {
		mMenu = menu;
		mMenu.setVisibility(View.GONE);
		addView(mMenu);
	}

	public void showMenu() {
		mMenu.setVisibility(View.VISIBLE);
	}

	public void showContent() {
		mMenu.setVisibility(View.GONE);
	}
}
