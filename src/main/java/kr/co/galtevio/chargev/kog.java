/*
 * Error logging that writes to Logcat only when AppSt.isDevelopmentMode is true.
 */
package kr.co.galtevio.chargev;

import android.util.Log;

public class kog {
	public static final boolean TEST = false;

	public static void e(String tag, String msg) {
		if (AppSt.isDevelopmentMode) Log.e(tag, msg);
	}
}
