/*
 * Stand-in for xUtils 2's com.lidroid.xutils.bitmap.BitmapCommonUtils (xUtils 2 is not served by any
 * registry here). Only the members the app uses.
 */
package com.lidroid.xutils.bitmap;

import android.content.Context;
import android.util.DisplayMetrics;

import com.lidroid.xutils.bitmap.core.BitmapSize;

public final class BitmapCommonUtils {

    private BitmapCommonUtils() {
    }

    /** The screen's size in pixels. */
    public static BitmapSize getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new BitmapSize(dm.widthPixels, dm.heightPixels);
    }
}
