/*
 * Stand-in for xUtils 2's com.lidroid.xutils.util.LogUtils (xUtils 2 is not served by any registry
 * here). Writes to Android's log, tagged with the calling class's simple name. Only the members the
 * app uses.
 */
package com.lidroid.xutils.util;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void d(String content) {
        Log.d(callerTag(), String.valueOf(content));
    }

    public static void e(String content) {
        Log.e(callerTag(), String.valueOf(content));
    }

    private static String callerTag() {
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String name = caller.getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
