/*
 * Handles two broadcasts. On boot completion it registers the daily alarm again from the stored
 * hour and minute. When that alarm fires, it checks for items expiring on the date the day
 * preference points at and posts a notification if the check succeeds. The preferences it reads
 * are the ones AlarmFragment writes.
 */
package com.ixdanor.refrigerator;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import framework.db.DBHandler;
import framework.util.util;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {
	static final String BOOT_ACTION = "android.intent.action.BOOT_COMPLETED";
	@Override
	public void onReceive(Context context, Intent intent) {
		// Any action other than boot is taken to be the alarm firing. Exceptions during the check
		// are caught and printed, so a failure only skips that firing's notification.
		if (BOOT_ACTION.equals(intent.getAction())) {
			if(context != null) {
				setAlarm(context);//Reset Alarm
			}
		} else {
			if(context != null) { 
				try {
					boolean alarmFlag = checkExpirationDate(context);
					if(alarmFlag) {
						showNotification(context,context.getResources().getString(R.string.AlarmMsg));
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Builds the date that lies day days ahead, with 0 meaning today, and passes that one date to
	 * checkExpiration. The handler is closed before returning.
	 */
	private boolean checkExpirationDate(Context context) {
		DBHandler mDBHandler = new DBHandler(context);
		int day = Integer.parseInt(util.getAppPreferences(context, "day"));
		String checkDay = getCurrentDate(day);
		boolean checkFlag = mDBHandler.checkExpiration(checkDay);
		mDBHandler.close();
		return checkFlag;
	}

	/**
	 * Uses the same yyyy-MM-dd form as the dates AddGroceryActivity saves. Calendar.add rolls over
	 * month and year ends, so a lead of 3 from the last day of any month gives day 03 of the next.
	 */
	public String getCurrentDate(int day) {
		final Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, day);
		int mYear = c.get(Calendar.YEAR);
		int mMonth = c.get(Calendar.MONTH) + 1; 
		int mDay = c.get(Calendar.DAY_OF_MONTH);
		return new StringBuilder().append(mYear).append("-").append(pad(mMonth)).append("-").append(pad(mDay))
				.toString();
	}

	public String pad(int c) {
		return (c >= 10) ? String.valueOf(c) : "0" + String.valueOf(c);
	}

	/**
	 * Unlike AlarmFragment.setAlarm, this ignores the day preference. It reuses request code 0 and
	 * the same intent, so it replaces any alarm already registered.
	 */
	private void setAlarm(Context context) {
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, AlarmReceiver.class);
		PendingIntent pender = PendingIntent.getBroadcast(context, 0, intent, 0);
		int hour = Integer.parseInt(util.getAppPreferences(context, "hour"));
		int minute = Integer.parseInt(util.getAppPreferences(context, "minute"));

		// Create a Calendar object with today's date
		Calendar calendar = Calendar.getInstance();

		// And get the current hour and minute from that calendar
		int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		
		int currentMinute = calendar.get(Calendar.MINUTE);
		// The first alarm is the next time hour:minute comes round: today if still ahead, else
		// tomorrow.
		if (currentHour > hour || (currentHour == hour && currentMinute >= minute)) {// この時間を過ぎだったら、
			calendar.add(Calendar.DATE, 1);
		}
	
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);

		alarm.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pender);
	}
	
	
	 public static void showNotification(Context context, String message) {
	        NotificationManager nm =
	            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	        CharSequence from = context.getString(R.string.app_name);
	        //Main Action
	        Intent intent = new Intent(context, IntroActivity.class);
	        // Clear any activities above an existing IntroActivity in the task
	        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        PendingIntent contentIntent = PendingIntent.getActivity(context,
	                0 /* no requestCode */, intent, 0 /* no flags */);
	        String tickerText = context.getString(R.string.app_name, message);
	        //Create notification
	        Notification notif = new Notification(R.drawable.ic_launcher, tickerText,
	                System.currentTimeMillis());
	        // Auto-cancel removes the notification when tapped, and the fixed id 1 makes a later
	        // notice replace an earlier one instead of stacking.
	        notif.flags |= Notification.FLAG_AUTO_CANCEL;
	        notif.setLatestEventInfo(context, from, message, contentIntent);
	        nm.notify(1, notif);
	    }
	
	

}
