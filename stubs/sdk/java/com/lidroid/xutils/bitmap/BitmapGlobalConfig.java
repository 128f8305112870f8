/*
 * Stand-in for xUtils 2's com.lidroid.xutils.bitmap.BitmapGlobalConfig (xUtils 2 is not served by any
 * registry here). Holds the disk cache folder asked for, or the app's cache folder when none is given.
 * Only the members the app uses.
 */
package com.lidroid.xutils.bitmap;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class BitmapGlobalConfig {

    private final String diskCachePath;

    private BitmapGlobalConfig(String diskCachePath) {
        this.diskCachePath = diskCachePath;
    }

    public static BitmapGlobalConfig getInstance(Context context, String diskCachePath) {
        return new BitmapGlobalConfig(TextUtils.isEmpty(diskCachePath)
                ? new File(context.getCacheDir(), "xBitmapCache").getPath() : diskCachePath);
    }

    public String getDiskCachePath() {
        return diskCachePath;
    }
}
