/*
 * Shows the soft keyboard for a field after focusing it, or hides it through the field's window
 * token.
 */
package cn.com.obrafen.lohas.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows or hides the soft keyboard for a field.
 */
public class MyInputMethodManager {

	public static void showSoftInput(Activity activity, View view) {
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideSoftInput(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The token comes from the view's window, so hiding works only for a view attached to a
		// window.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
