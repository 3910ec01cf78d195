package com.ixdanor.refrigerator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Test helpers that play the user on the app's screens. */
final class Screens {

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** yyyy-MM-dd of today plus the given days. */
	static String day(int plus) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, plus);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** Answers the grocery picker that caller started by tapping the row named name. */
	static void pick(Activity caller, String name) {
		Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
		GroceriesListActivity list = Robolectric.buildActivity(GroceriesListActivity.class, request).setup().get();
		ViewGroup rows = (ViewGroup) list.findViewById(R.id.listParentLayout);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (name.equals(text(rows.getChildAt(i), R.id.name))) {
				rows.getChildAt(i).findViewById(R.id.nameLayout).performClick();
			}
		}
		shadowOf(caller).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		idle();
	}

	/** Taps a date row and sets the picker to year, month (0-based) and day. */
	static void setDate(Activity activity, int layoutId, int year, int month, int day) {
		activity.findViewById(layoutId).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}
}
