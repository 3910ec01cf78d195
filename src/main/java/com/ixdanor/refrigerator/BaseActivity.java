package com.ixdanor.refrigerator;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Toast;

import com.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * 액티비티에서 상속받아서 사용할 부모 클래스.
 */
public class BaseActivity extends SlidingFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 태스크를 뒤로 보내고 프로세스를 종료하여 어플리케이션을 종료한다.
	 */
	public void exitApp() {

		// The task goes to the back and this activity finishes before the process is killed,
		// because nothing after killProcess runs.
		moveTaskToBack(true);
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 현재 앱의 안드로이드 마켓 페이지로 이동한다.
	 */
	public void startAndroidMarket() {

		final String newAppLink = "market://details?id=" + this.getPackageName();
		final Uri marketUri = Uri.parse(newAppLink);
		final Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
		startActivity(marketIntent);
	}

	/** exitApplicationToast()의 버튼 클릭 여부를 저장한다. */
	private boolean isTwoClickBack = false;

	/**
	 * 사용자에게 토스트 알림창을 보여준 후, 토스트창이 보여지고 있을 때, 한번 더 버튼을 누르면 어플리케이션을 완전히 종료시킨다.
	 */
	public void exitApplicationToast() {

		if (!isTwoClickBack) {

			Toast.makeText(this, getString(R.string.ExtApp), Toast.LENGTH_SHORT).show();

			// The 2000 ms timer sets the flag, so a second press inside that window exits the app.
			// onTick is empty, so the 1 ms interval does no work.
			final CntTimer timer = new CntTimer(2000, 1);
			timer.start();
		} else {
			exitApp();
		}
	}

	/** 어플리케이션 종료시 두번 클릭 시간 체크하기 위한 클래스 */
	class CntTimer extends CountDownTimer {

		public CntTimer(final long millisInFuture, final long countDownInterval) {
			super(millisInFuture, countDownInterval);
			// The flag is set here, not in start(), so it is already true once the timer is built.
			isTwoClickBack = true;
		}

		@Override
		public void onFinish() {
			isTwoClickBack = false;
		}

		@Override
		public void onTick(final long millisUntilFinished) {
		}
	}
}
