/*
 * Exercises MainActivity's side menu: each test taps the menu button and then one entry, lets
 * queued main-looper work run, and then checks what the entry produced. Content entries must place
 * their screen inside content_frame and hide menu_frame again, and the about entries must also set
 * the matching text. The mail, web and market entries must start outgoing intents in tap order. A
 * fresh activity from setUp is shared by the helpers, so each test starts with the menu closed.
 */
package com.ixdanor.refrigerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {

	private MainActivity main;

	@Before
	public void setUp() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void tap(int menuId) {
		// The menu must be opened before an entry is clicked, since entries live in the menu view.
		main.findViewById(R.id.menuBtn).performClick();
		main.findViewById(menuId).performClick();
		// Draining the main looper runs queued fragment transactions; without it content_frame may
		// still hold the previous screen when asserted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertShows(int menuId, int viewId) {
		tap(menuId);
		// Searching only under content_frame proves the screen landed in the content area, not
		// elsewhere in the window.
		assertNotNull(main.findViewById(R.id.content_frame).findViewById(viewId));
		assertEquals(View.GONE, main.findViewById(R.id.menu_frame).getVisibility());
	}

	@Test
	public void contentEntriesShowTheirScreenAndCloseTheMenu() {
		assertShows(R.id.menu2, R.id.listView);
		assertShows(R.id.menu3, R.id.listParentLayout);
		assertShows(R.id.menu9, R.id.timeLayout);
		assertShows(R.id.mainMenu, R.id.mainCenterLayout);
	}

	@Test
	public void aboutScreensShowTheirText() {
		assertShows(R.id.menu7, R.id.aboutText);
		// Both about entries reuse the aboutText view, so only its text tells the two screens
		// apart.
		assertEquals(main.getString(R.string.app_about), ((TextView) main.findViewById(R.id.aboutText)).getText().toString());
		assertShows(R.id.menu8, R.id.aboutText);
		assertEquals(main.getString(R.string.company_about), ((TextView) main.findViewById(R.id.aboutText)).getText().toString());

		// A second menuBtn click after an entry has closed the menu must show it again.
		main.findViewById(R.id.menuBtn).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.menu_frame).getVisibility());
	}

	@Test
	public void mailWebAndMarketStartTheirIntents() {
		tap(R.id.menu4);
		// getNextStartedActivity pops intents in start order, so each tap is checked against its
		// own intent.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("support@refrigerator.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		tap(R.id.menu6);
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https://appmaker.example/page", web.getDataString());

		tap(R.id.menu5);
		Intent market = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.ixdanor.refrigerator", market.getDataString());
	}

	@Test
	public void versionShowsTheManifestVersionName() {
		assertEquals("version 1.0", ((TextView) main.findViewById(R.id.version)).getText().toString());
	}
}
