/*
 * Shows short toasts on the application context, so it works without an activity.
 * MyApplication.mContext must already be set.
 */
package cn.com.obrafen.lohas.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.com.obrafen.lohas.app.MyApplication;

public class ToastWrapper {

	public static void showText(String msg) {
		// Null or empty messages are skipped silently.
		if (!TextUtils.isEmpty(msg)) {
			Context context = MyApplication.mContext;
			Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * Takes a string resource id and shows it without any emptiness check.
	 */
	public static void showText(int strId) {
		Context context = MyApplication.mContext;
		Toast toast = Toast.makeText(context, strId, Toast.LENGTH_SHORT);
		toast.show();
	}

}
