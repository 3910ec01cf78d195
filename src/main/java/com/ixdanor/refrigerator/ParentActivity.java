package com.ixdanor.refrigerator;

import android.app.Activity;

import framework.db.DBHandler;
import framework.util.Constanse;

import java.util.Calendar;

/**
 * Parent of the item and grocery screens. Holds their database handler and the date fields the
 * date picker reads and writes.
 */
public class ParentActivity extends Activity implements Constanse {

	protected DBHandler mDBHandler;
	public int mYear;
	public int mMonth;
	public int mDay;

	/**
	 * Sets mYear, mMonth and mDay to today, with the month 0-based as DatePickerDialog wants.
	 */
	public void getCurrentDate() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
	}

	public String pad(int c) {
		return (c >= 10) ? String.valueOf(c) : "0" + String.valueOf(c);
	}
}
