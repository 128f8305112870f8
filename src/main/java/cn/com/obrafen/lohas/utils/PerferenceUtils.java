/*
 * Reads and writes string and boolean values in the private shared-preferences file "LOHAS_SP"
 * through one lazily created instance. Each accessor first calls ensurePreference, which opens the
 * file on demand. Reads therefore work even if the static handle is still null.
 */
package cn.com.obrafen.lohas.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.obrafen.lohas.app.MyApplication;

public class PerferenceUtils {
	private static SharedPreferences sharedPreferences = null;
	private static PerferenceUtils instance = null;
	private Context context;

	/**
	 * 获得唯一实例
	 * 
	 */
	public static PerferenceUtils getInstance() {
		if (null == instance) {
			instance = new PerferenceUtils();
		}
		return instance;
	}

	private PerferenceUtils() {
		// Opens the preferences early; later calls repeat the check because the handle is static
		// and filled lazily.
		ensurePreference(MyApplication.mContext);
	}

	/**
	 * 根据key获得字符串value
	 * 
	 * @param key
	 */

	public String getStringValue(String key) {
		ensurePreference(MyApplication.mContext);
		// A missing key yields an empty string; getBooleanValue likewise falls back to false.
		return sharedPreferences.getString(key, "");
	}

	public boolean getBooleanValue(String key) {
		ensurePreference(MyApplication.mContext);
		return sharedPreferences.getBoolean(key, false);
	}

	/**
	 * 保存boolean值
	 * 
	 * @param key
	 * @param value
	 */
	public void saveBooleanValue(String key, Boolean value) {
		ensurePreference(MyApplication.mContext);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		// commit writes synchronously and its boolean result is ignored here. The same holds for
		// the other save and clear methods.
		editor.commit();
	}

	public void saveStringValue(String key, String value) {
		ensurePreference(MyApplication.mContext);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Opens the file only once. Later calls find the static handle set and do nothing.
	 */
	private void ensurePreference(Context context) {
		if (null == sharedPreferences) {
			sharedPreferences = context.getSharedPreferences(
					"LOHAS_SP", Context.MODE_PRIVATE);
		}
	}

	/**
	 * 清空
	 */
	public void clearPreference() {
		ensurePreference(MyApplication.mContext);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Removes every key in "LOHAS_SP", not just those written through this class.
		editor.clear();
		editor.commit();
	}
}
