/*
 * Settings screen for the expiry reminder: a time of day and a lead of 0, 1, 3, 5 or 7 days, kept
 * as strings in app preferences under hour, minute and day. setTimeData seeds defaults on first
 * view and draws the current choices. Every change writes its preference and then calls setAlarm,
 * which registers a daily repeating broadcast to AlarmReceiver. AlarmReceiver reads the same keys:
 * day to choose which expiration date to check, and hour and minute to register the alarm again
 * after boot. On creation the fragment also loads the rows from selectFridgeListForExpiration into
 * mFridgeList.
 */
package com.ixdanor.refrigerator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import framework.db.DBHandler;
import framework.util.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Lint check suppressed because the fragment receives MainActivity through its constructor. The
 * framework re-creates it through the empty one, and onAttach hands the activity in.
 */
@SuppressLint("ValidFragment")
public class AlarmFragment extends Fragment implements View.OnClickListener {
	public AlarmFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public AlarmFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mainActivity = (MainActivity) activity;
	}

	private View mFrameView;
	private MainActivity mainActivity = null;
	private ArrayList<HashMap<String, Object>> mFridgeList = new ArrayList<HashMap<String, Object>>();
	private DBHandler mDBHandler;
	/**
	 * These fields are shared by the date helper and the time picker; mHour and mMinute mirror the
	 * hour and minute preferences once setTimeData has run.
	 */
	public int mYear;
	public int mMonth;
	public int mDay;
	public int mHour;
	public int mMinute;

	/**
	 * Leaves mMonth 0-based, as Calendar gives it, and shifts it by one only in the returned
	 * yyyy-MM-dd string.
	 */
	public String getCurrentDate() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		return new StringBuilder().append(mYear).append("-").append(pad(mMonth + 1)).append("-").append(pad(mDay))
				.toString();
	}

	/**
	 * Adds a leading zero below 10, so 7 gives 07 and 12 stays 12.
	 */
	public String pad(int c) {
		return (c >= 10) ? String.valueOf(c) : "0" + String.valueOf(c);
	}

	/**
	 * Clears mFridgeList first and then adds one map per returned row, keyed by the column names,
	 * so a repeat call does not duplicate entries.
	 */
	private void selectFridgeListForExpiration() {
		mDBHandler = new DBHandler(mainActivity);
		Cursor cursor = mDBHandler.selectFridgeListForExpiration();
		mFridgeList.clear();
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				HashMap<String, Object> fridgeInfo = new HashMap<String, Object>();
				fridgeInfo.put("fid", cursor.getInt(cursor.getColumnIndex("fid")));
				fridgeInfo.put("fName", cursor.getString(cursor.getColumnIndex("fName")));
				fridgeInfo.put("fCategory", cursor.getString(cursor.getColumnIndex("fCategory")));
				fridgeInfo.put("fPhoto", cursor.getString(cursor.getColumnIndex("fPhoto")));
				fridgeInfo.put("fProduction", cursor.getString(cursor.getColumnIndex("fProduction")));
				fridgeInfo.put("fExpiration", cursor.getString(cursor.getColumnIndex("fExpiration")));
				fridgeInfo.put("fAmount", cursor.getInt(cursor.getColumnIndex("fAmount")));
				fridgeInfo.put("fCompartment", cursor.getString(cursor.getColumnIndex("fCompartment")));
				fridgeInfo.put("fNote", cursor.getString(cursor.getColumnIndex("fNote")));
				mFridgeList.add(fridgeInfo);
			}
		}
		mDBHandler.close();
		cursor.close();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The list is loaded before setUI, each time the view is built.
		mFrameView = inflater.inflate(R.layout.frame_alarm, null);
		selectFridgeListForExpiration();

		setUI();
		return mFrameView;
	}

	private void setUI() {
		mFrameView.findViewById(R.id.menuBtn).setOnClickListener(this);
		mFrameView.findViewById(R.id.timeLayout).setOnClickListener(this);
		mFrameView.findViewById(R.id.todayLayout).setOnClickListener(this);
		mFrameView.findViewById(R.id.day1Layout).setOnClickListener(this);
		mFrameView.findViewById(R.id.day3Layout).setOnClickListener(this);
		mFrameView.findViewById(R.id.day5Layout).setOnClickListener(this);
		mFrameView.findViewById(R.id.day7Layout).setOnClickListener(this);
		setTimeData();
	}

	/**
	 * Seeds 9:00 and a lead of 0 days the first time, because setAlarm and updateCheckView parse
	 * these preferences with Integer.parseInt and need them present. Only hour is checked for
	 * emptiness, and hour and minute are written together.
	 */
	private void setTimeData() {
		String hour = util.getAppPreferences(mainActivity, "hour");
		String minute = util.getAppPreferences(mainActivity, "minute");
		if (TextUtils.isEmpty(hour)) {
			mHour = 9;
			mMinute = 0;
			util.setAppPreferences(mainActivity, "hour", String.valueOf(mHour));
			util.setAppPreferences(mainActivity, "minute", String.valueOf(mMinute));
		} else {
			mHour = Integer.parseInt(hour);
			mMinute = Integer.parseInt(minute);
		}

		String day = util.getAppPreferences(mainActivity, "day");
		if (TextUtils.isEmpty(day)) {
			util.setAppPreferences(mainActivity, "day", "0");
		}
		updateTimeVIew();
		updateCheckView();
	}

	/**
	 * Hides every tick, then shows the one for the stored lead; a value other than 0, 1, 3, 5 or 7
	 * leaves none shown.
	 */
	private void updateCheckView() {
		int day = Integer.parseInt(util.getAppPreferences(mainActivity, "day"));
		initCheckView();
		switch (day) {
		case 0:
			mFrameView.findViewById(R.id.todayCheckImg).setVisibility(View.VISIBLE);
			break;
		case 1:
			mFrameView.findViewById(R.id.day1CheckImg).setVisibility(View.VISIBLE);
			break;
		case 3:
			mFrameView.findViewById(R.id.day3CheckImg).setVisibility(View.VISIBLE);
			break;
		case 5:
			mFrameView.findViewById(R.id.day5CheckImg).setVisibility(View.VISIBLE);
			break;
		case 7:
			mFrameView.findViewById(R.id.day7CheckImg).setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menuBtn:
			mainActivity.getSlidingMenu().showMenu();
			break;
		case R.id.timeLayout:
			showTimeDialog();
			break;
		// Each row hides the other ticks, stores its lead and reschedules at once.
		case R.id.todayLayout:
			initCheckView();
			mFrameView.findViewById(R.id.todayCheckImg).setVisibility(View.VISIBLE);
			util.setAppPreferences(mainActivity, "day", "0");
			setAlarm();
			break;
		case R.id.day1Layout:
			initCheckView();
			mFrameView.findViewById(R.id.day1CheckImg).setVisibility(View.VISIBLE);
			util.setAppPreferences(mainActivity, "day", "1");
			setAlarm();
			break;
		case R.id.day3Layout:
			initCheckView();
			mFrameView.findViewById(R.id.day3CheckImg).setVisibility(View.VISIBLE);
			util.setAppPreferences(mainActivity, "day", "3");
			setAlarm();
			break;
		case R.id.day5Layout:
			initCheckView();
			mFrameView.findViewById(R.id.day5CheckImg).setVisibility(View.VISIBLE);
			util.setAppPreferences(mainActivity, "day", "5");
			setAlarm();
			break;
		case R.id.day7Layout:
			initCheckView();
			mFrameView.findViewById(R.id.day7CheckImg).setVisibility(View.VISIBLE);
			util.setAppPreferences(mainActivity, "day", "7");
			setAlarm();
			break;
		}
	}

	/**
	 * The PendingIntent is built with request code 0 on the same AlarmReceiver intent each time.
	 * It therefore matches the earlier one, and setRepeating replaces the earlier alarm rather
	 * than adding another.
	 */
	private void setAlarm() {
		AlarmManager alarm = (AlarmManager) mainActivity.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(mainActivity, AlarmReceiver.class);
		PendingIntent pender = PendingIntent.getBroadcast(mainActivity, 0, intent, 0);

		int hour = Integer.parseInt(util.getAppPreferences(mainActivity, "hour"));
		int minute = Integer.parseInt(util.getAppPreferences(mainActivity, "minute"));
		int day = Integer.parseInt(util.getAppPreferences(mainActivity, "day"));

		// Create a Calendar object with today's date
		Calendar calendar = Calendar.getInstance();

		// And get the current hour and minute from that calendar
		int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		int currentMinute = calendar.get(Calendar.MINUTE);

		if (day == 0) {// 今日
			Log.e("log", "currentHour: " + currentHour);
			Log.e("log", "hour: " + hour);
			// Once today's alarm time has passed, start from tomorrow
			if (currentHour > hour || (currentHour == hour && currentMinute >= minute)) {
				calendar.add(Calendar.DATE, 1);
			}
		} else {
			// With a lead, the first alarm is that many days ahead at the chosen time, whether or
			// not today's time has passed. At 10:00, with a 9:00 time and a lead of 3, it fires at
			// 9:00 three days later.
			calendar.add(Calendar.DATE, day);
		}

		// Seconds are zeroed so the alarm lands on the minute; milliseconds are left as they are.
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);

		Log.e("log", "calendar: " + calendar.getTime().toString());

		// RTC_WAKEUP wakes the device, and the alarm then repeats once a day from that first time.
		alarm.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pender);
	}

	private void initCheckView() {
		mFrameView.findViewById(R.id.todayCheckImg).setVisibility(View.INVISIBLE);
		mFrameView.findViewById(R.id.day1CheckImg).setVisibility(View.INVISIBLE);
		mFrameView.findViewById(R.id.day3CheckImg).setVisibility(View.INVISIBLE);
		mFrameView.findViewById(R.id.day5CheckImg).setVisibility(View.INVISIBLE);
		mFrameView.findViewById(R.id.day7CheckImg).setVisibility(View.INVISIBLE);
	}

	/**
	 * Opens on the stored time, in 12-hour mode.
	 */
	protected void showTimeDialog() {
		new TimePickerDialog(mainActivity, mTimeSetListener, mHour, mMinute, false).show();
	}

	/**
	 * Stores the new time first, because setAlarm reads it back from preferences rather than from
	 * mHour and mMinute.
	 */
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;
			util.setAppPreferences(mainActivity, "hour", String.valueOf(mHour));
			util.setAppPreferences(mainActivity, "minute", String.valueOf(mMinute));
			updateTimeVIew();
			setAlarm();
		}
	};

	/**
	 * Shows the time as zero-padded 24-hour HH:mm, so 9 and 5 give 09:05.
	 */
	protected void updateTimeVIew() {
		String am_pm = getString(R.string.AM);
		if (mHour > 11) {
			am_pm = getString(R.string.PM);
		}
		((TextView) mFrameView.findViewById(R.id.timeEdit)).setText(new StringBuilder().append(pad(mHour)).append(":")
				.append(pad(mMinute)));
	}
}
