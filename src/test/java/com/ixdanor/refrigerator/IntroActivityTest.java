/*
 * Checks the splash screen: its locale-based image, the default 9 o'clock daily alarm it saves
 * when no hour is stored yet, and the one-second delayed start of MainActivity that Back cancels.
 */
package com.ixdanor.refrigerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import framework.util.util;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void startOpensMainActivityAfterOneSecondAndSavesTheDefaultAlarm() {
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();

		// The default locale gives splash_e; Korean, in the test below, gives splash_k.
		assertEquals(R.drawable.splash_e, shadowOf(intro.findViewById(R.id.introImage).getBackground()).getCreatedFromResId());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		// Only the hour of the trigger is checked; with no stored hour the intro saves 9:00 and
		// day 0 and sets a daily alarm.
		assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		assertEquals("9", util.getAppPreferences(intro, "hour"));
		assertEquals("0", util.getAppPreferences(intro, "minute"));
		assertEquals("0", util.getAppPreferences(intro, "day"));

		// Nothing has started before the looper advances; one second later MainActivity starts and
		// the splash finishes.
		assertNull(shadowOf(intro).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent started = shadowOf(intro).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(true, intro.isFinishing());

		// Building MainActivity from that intent checks that the handoff leads to the main grid.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
		assertNotNull(main.findViewById(R.id.mainCenterLayout));
	}

	@Test
	@Config(qualifiers = "ko-rKR")
	public void splashFollowsTheLocale() {
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		assertEquals(R.drawable.splash_k, shadowOf(intro.findViewById(R.id.introImage).getBackground()).getCreatedFromResId());
	}

	@Test
	public void savedHourKeepsItsAlarm() {
		// A stored hour marks the alarm as already set up, so the intro schedules none.
		util.setAppPreferences(RuntimeEnvironment.getApplication(), "hour", "7");
		Robolectric.buildActivity(IntroActivity.class).setup();
		assertNull(alarms().getNextScheduledAlarm());
	}

	@Test
	public void backOnTheSplashCancelsTheStart() {
		ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class).setup();
		controller.get().onBackPressed();
		// Two seconds is past the one-second delay, so no started activity shows that Back removed
		// the start rather than leaving it pending.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
}
