package com.ixdanor.refrigerator;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import framework.util.util;

import java.util.Calendar;

/**
 * Splash screen: shows a splash image chosen by locale, then opens MainActivity after one second
 * unless Back is pressed first.
 */
public class IntroActivity extends Activity {
	
	private Handler handler;
	private Runnable runnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro);
		
		handlerProsess(1000);
		
		setUI();
		
		// The daily alarm is only set while no "hour" preference is saved, so the 9:00 default
		// never replaces a saved hour. The defaults are saved as AlarmFragment saves them, since
		// AlarmReceiver reads them.
		String hour = util.getAppPreferences(this, "hour");
		if (TextUtils.isEmpty(hour)) {
			util.setAppPreferences(this, "hour", "9");
			util.setAppPreferences(this, "minute", "0");
			util.setAppPreferences(this, "day", "0");
			setAlarm();
		}
	}
	
	private void setUI() {
		String language = util.getLocalLanguage(this);
		if ("zh_CN".equals(language)) {
			findViewById(R.id.introImage).setBackgroundResource(R.drawable.splash_c);
		} else if ("ja_JP".equals(language)) {
			findViewById(R.id.introImage).setBackgroundResource(R.drawable.splash_j);
		} else if("ko_KR".equals(language)) {
			findViewById(R.id.introImage).setBackgroundResource(R.drawable.splash_k);
		} else {
			findViewById(R.id.introImage).setBackgroundResource(R.drawable.splash_e);
		}
	}
	
	// Default daily reminder at 9:00 when no alarm hour has been saved yet
	private void setAlarm() {
		AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(IntroActivity.this, AlarmReceiver.class);
        PendingIntent pender = PendingIntent.getBroadcast(IntroActivity.this, 0, intent, 0);
        int alarmHour = 9;
        int alarmMinute = 0;
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int day = calendar.get(Calendar.DATE);
        // Hours 9 to 23, from 9:00 on, push the first trigger to the next day. Calendar is lenient,
        // so day + 1 at month end rolls into the next month.
        if (hour >= alarmHour) {
        	calendar.set(Calendar.DATE, day + 1);
		}
        calendar.set(Calendar.HOUR_OF_DAY, alarmHour);
		calendar.set(Calendar.MINUTE, alarmMinute);
		// The alarm repeats daily. RTC does not wake a sleeping device.
		am.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pender);  
	}
	
	public void startMainActivity(View v) {
		Intent intent = new Intent(IntroActivity.this, MainActivity.class); 
		startActivity(intent);
		// finish() takes the splash off the back stack, so Back from MainActivity does not return
		// here.
		finish();
	}
	
	private void handlerProsess(int millis) {
		handler = new Handler();
		runnable = new Runnable() {
			
			@Override
			public void run() {
				// The View argument is unused, so passing null is fine.
				startMainActivity(null);
			}
		};
		handler.postDelayed(runnable, millis);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(handler!=null){
			// Removes the pending launch so MainActivity does not open after the user backs out of
			// the splash.
			handler.removeCallbacks(runnable);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A splash destroyed before its second is up, as on rotation, must not start MainActivity.
		handler.removeCallbacks(runnable);
	}

}
