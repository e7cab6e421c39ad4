/*
 * Wraps android.util.Log so that every call is dropped while the static showLog flag is false. The
 * flag starts true and is changed only by enableLogging.
 */
package ads.connect;

import android.util.Log;

public class AppLog {

	public static void d(String tag, String msg) {
		if (showLog) {
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (showLog) {
			Log.e(tag, msg);
		}
	}

	public static void e(String tag, String msg, Throwable thr) {
		if (showLog) {
			Log.e(tag, msg, thr);
		}
	}

	/**
	 * Static, so one switch governs every tag and caller in the process; each method reads it at
	 * call time.
	 */
	private static boolean showLog = true;

	/**
	 * 设置是否打印日志的开关。 默认是true
	 * 
	 * @param enable
	 */
	public static void enableLogging(boolean enable) {
		showLog = enable;
	}

	public static void i(String tag, String msg) {
		if (showLog) {
			Log.i(tag, msg);
		}
	}

	public static void v(String tag, String msg) {
		if (showLog) {
			Log.v(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (showLog) {
			Log.w(tag, msg);
		}
	}

	public static void w(String tag, String msg, Throwable thr) {
		if (showLog) {
			Log.w(tag, msg, thr);
		}
	}

}
