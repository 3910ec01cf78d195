/*
 * Covers the main activity's sliding menu, its double-Back exit, and that each menu screen
 * survives the activity being recreated.
 */
package com.ixdanor.refrigerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void menuButtonShowsTheMenu() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View menu = main.findViewById(R.id.menu_frame);
		// The menu frame stays hidden until the menu button slides it out.
		assertEquals(View.GONE, menu.getVisibility());

		main.findViewById(R.id.menuBtn).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		main.onBackPressed();
		// The first Back only shows the ExtApp toast.
		assertEquals(main.getString(R.string.ExtApp), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		// After two seconds the first Back is forgotten.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// This Back counts as a new first Back, so the activity stays.
		main.onBackPressed();
		assertFalse(main.isFinishing());

		// A second Back right after the first finishes the activity.
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void everyScreenSurvivesRecreation() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Each listed entry is opened and the activity is then recreated with that screen showing;
		// the last check requires the menu button to still work afterwards.
		for (int menu : new int[] { R.id.menu2, R.id.menu3, R.id.menu7, R.id.menu8, R.id.menu9 }) {
			controller.get().findViewById(menu).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			controller.recreate();
		}
		View menu = controller.get().findViewById(R.id.menu_frame);
		controller.get().findViewById(R.id.menuBtn).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
	}
}
