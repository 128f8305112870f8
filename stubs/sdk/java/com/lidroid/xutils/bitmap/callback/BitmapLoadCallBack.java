/*
 * Stand-in for xUtils 2's com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack (xUtils 2 is not served
 * by any registry here). Told on the main thread how loading a picture into a view ended.
 */
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

public abstract class BitmapLoadCallBack<T extends View> {

    public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap);

    public abstract void onLoadFailed(T container, String uri, Drawable drawable);
}
