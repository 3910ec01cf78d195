/*
 * Robolectric checks of the helpers in util and of UIUtils font scaling, each run against a plain
 * Activity. The tests cover the network check without mobile networking, a mail intent with an
 * attachment, e-mail address validation and text size on a fixed screen configuration.
 */
package framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.TextView;

import framework.util.ui.UIUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	/**
	 * JUnit creates a new instance for each test, so every test gets its own activity and
	 * started-intent queue.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void networkCheckOnAWifiOnlyDeviceWithWifiOff() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Removing the mobile network info makes the device look wifi-only; with wifi off no
		// network is reported as usable.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		assertFalse(util.isNetworkOK(activity));
	}

	@Test
	public void emailAttachmentIsAUri() {
		util.sendEmail(activity, "a@b.com", "/sdcard/list.txt", "Fridge", "list");
		Intent mail = shadowOf(activity).getNextStartedActivity();
		// The plain file path must come back as a file: uri in EXTRA_STREAM.
		assertEquals(Uri.parse("file:///sdcard/list.txt"), mail.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void emailCheck() {
		// Dots and a plus sign in the local part are accepted; a space is not.
		assertTrue(util.isValidEmail("John.Smith+fridge@example.com"));
		assertFalse(util.isValidEmail("john smith@example.com"));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void fontIsScaledToTheScreenWidthInPixels() {
		TextView text = new TextView(activity);
		UIUtils.setTextViewFont(activity, text, 16);
		// The screen is 720 px wide (360dp at xhdpi's density of 2), and on it size 16 must give
		// 24 px.
		assertEquals(24f, text.getTextSize(), 0.01f);
	}
}
