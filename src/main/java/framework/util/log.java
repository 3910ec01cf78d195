package framework.util;

import android.util.Log;

/**
 * Log helper used across the app; it writes through android.util.Log.
 */
public class log {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
