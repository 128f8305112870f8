package cn.com.obrafen.lohas.utils;

import android.os.SystemClock;

/**
 * Tells a click that follows the previous one too closely.
 */
public class CheckDoubleClick {

	private static final long MIN_INTERVAL = 500;
	private static long lastClickTime;

	/**
	 * Whether this click comes within 500 ms of the last one that was let through.
	 */
	public static synchronized boolean isFastDoubleClick() {
		long now = SystemClock.elapsedRealtime();
		if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
			return true;
		}
		lastClickTime = now;
		return false;
	}
}
