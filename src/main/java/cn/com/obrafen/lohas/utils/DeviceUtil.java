package cn.com.obrafen.lohas.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Device helpers of the older screens: network state, dip to pixels, date text, app version and
 * removing a fragment.
 */
public class DeviceUtil {

	/**
	 * Whether a network connection is up.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * dip to pixels, rounded.
	 */
	public static int getPixelFromDip(float dip, Context context) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * The calendar's time as text in the given SimpleDateFormat pattern.
	 */
	public static String getCalendarStrBySimpleDateFormat(Calendar calendar, String pattern) {
		return new SimpleDateFormat(pattern).format(calendar.getTime());
	}

	/**
	 * The app's version code, or 0 when it can't be read.
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * Removes the fragment from the manager.
	 */
	public static void removeFragment(FragmentManager fragmentManager, Fragment fragment) {
		fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
	}
}
