/*
 * Drives the daily expiry alarm through Robolectric: the alarm screen opened from the sliding
 * menu, the notification the alarm's PendingIntent posts, and the reschedule after a boot
 * broadcast. Each test reads the time and day back from the app preferences and from the single
 * alarm the shadow AlarmManager holds, so setting the alarm again must replace the earlier alarm
 * rather than add another.
 */
package com.ixdanor.refrigerator;

import static com.ixdanor.refrigerator.Screens.day;
import static com.ixdanor.refrigerator.Screens.idle;
import static com.ixdanor.refrigerator.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import framework.db.DBHandler;
import framework.util.util;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Fails unless exactly one alarm is pending and it repeats once a day, then returns it.
	 */
	private ShadowAlarmManager.ScheduledAlarm alarm() {
		List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		assertEquals(1, alarms.size());
		assertEquals(AlarmManager.INTERVAL_DAY, alarms.get(0).getIntervalMs());
		return alarms.get(0);
	}

	/** Now plus the given days and minutes, to the minute. */
	private static Calendar at(int days, int minutes) {
		// For at(0, 2) taken at 10:15 this is 10:17 today, and at(1, 0) is this minute tomorrow;
		// seconds are kept, but assertRings ignores them.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		c.add(Calendar.MINUTE, minutes);
		return c;
	}

	/** Asserts that the alarm first rings on the day and at the hour and minute of expected. */
	private void assertRings(Calendar expected) {
		Calendar trigger = Calendar.getInstance();
		trigger.setTimeInMillis(alarm().getTriggerAtMs());
		assertEquals(expected.get(Calendar.DAY_OF_YEAR), trigger.get(Calendar.DAY_OF_YEAR));
		assertEquals(expected.get(Calendar.HOUR_OF_DAY), trigger.get(Calendar.HOUR_OF_DAY));
		assertEquals(expected.get(Calendar.MINUTE), trigger.get(Calendar.MINUTE));
	}

	private static void setTime(MainActivity main, Calendar time) {
		// The time row opens a TimePickerDialog; the helper sets its hour and minute, confirms,
		// and idles the main looper so the work that saves the time has run.
		main.findViewById(R.id.timeLayout).performClick();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static MainActivity alarmScreen() {
		// setup() creates and resumes the activity so the menu exists; idling after the menu9
		// click lets the fragment transaction commit before timeLayout is looked up.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.menu9).performClick();
		idle();
		return main;
	}

	private void saveTime(Calendar time) {
		util.setAppPreferences(app, "hour", String.valueOf(time.get(Calendar.HOUR_OF_DAY)));
		util.setAppPreferences(app, "minute", String.valueOf(time.get(Calendar.MINUTE)));
	}

	@Test
	public void alarmScreenSavesTheTimeAndDayAndSetsTheAlarm() {
		// With nothing saved yet, opening the screen stores 9:00 and day 0, shows "09:00" and
		// marks today.
		MainActivity main = alarmScreen();
		assertEquals("9", util.getAppPreferences(app, "hour"));
		assertEquals("0", util.getAppPreferences(app, "minute"));
		assertEquals("0", util.getAppPreferences(app, "day"));
		assertEquals("09:00", text(main, R.id.timeEdit));
		assertEquals(View.VISIBLE, main.findViewById(R.id.todayCheckImg).getVisibility());

		Calendar ahead = at(0, 2);
		setTime(main, ahead);
		assertEquals(String.valueOf(ahead.get(Calendar.HOUR_OF_DAY)), util.getAppPreferences(app, "hour"));
		// The shown time is zero-padded while the stored hour is not, e.g. 7:05 shows "07:05" and
		// stores "7".
		assertEquals(String.format("%02d:%02d", ahead.get(Calendar.HOUR_OF_DAY), ahead.get(Calendar.MINUTE)), text(main, R.id.timeEdit));
		assertRings(ahead);

		main.findViewById(R.id.day3Layout).performClick();
		assertEquals("3", util.getAppPreferences(app, "day"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.day3CheckImg).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.todayCheckImg).getVisibility());
		// Picking the three-days row keeps the hour and minute but moves the first ring three days
		// later.
		Calendar threeDays = at(3, 0);
		threeDays.set(Calendar.HOUR_OF_DAY, ahead.get(Calendar.HOUR_OF_DAY));
		threeDays.set(Calendar.MINUTE, ahead.get(Calendar.MINUTE));
		assertRings(threeDays);
	}

	@Test
	public void timeAlreadyPassedTodayRingsTomorrow() {
		// at(0, 0) is the current minute, which counts as already passed, so the first ring is the
		// same minute tomorrow.
		setTime(alarmScreen(), at(0, 0));
		assertRings(at(1, 0));
	}

	@Test
	public void notifiesWhenAnItemExpiresOnTheCheckedDay() throws PendingIntent.CanceledException {
		// The intro screen schedules the default alarm, with day 0, and its PendingIntent is then
		// fired by hand.
		Robolectric.buildActivity(IntroActivity.class).setup();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent ring = alarm().operation;
		DBHandler db = new DBHandler(app);
		db.insertFridgeInfo("Milk", "Dairy", "", "", day(0), 1, "fridge", "");

		ring.send();
		idle();
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		Notification notification = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
		assertEquals(app.getString(R.string.AlarmMsg), shadowOf(notification).getContentText().toString());
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(IntroActivity.class.getName(), open.getComponent().getClassName());

		// Clearing first makes the count below cover only this ring; with day "3" the item dated
		// day(0) no longer raises a notification, and the Yogurt dated day(3) then does.
		nm.cancelAll();
		util.setAppPreferences(app, "day", "3");
		ring.send();
		idle();
		assertEquals(0, shadowOf(nm).getAllNotifications().size());

		db.insertFridgeInfo("Yogurt", "Dairy", "", "", day(3), 1, "fridge", "");
		ring.send();
		idle();
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
	}

	@Test
	public void bootSetsTheAlarmAtTheNextSavedTime() {
		// The boot path reschedules from the saved hour and minute; with day "3" saved it still
		// rings today at that time, and a time already passed moves the ring to tomorrow.
		Calendar ahead = at(0, 2);
		saveTime(ahead);
		util.setAppPreferences(app, "day", "3");
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertRings(ahead);

		Calendar passed = at(0, 0);
		saveTime(passed);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertRings(at(1, 0));
	}
}
