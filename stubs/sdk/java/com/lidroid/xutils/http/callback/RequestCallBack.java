/*
 * Stand-in for xUtils 2's com.lidroid.xutils.http.callback.RequestCallBack (xUtils 2 is not served by
 * any registry here). Told on the main thread: onStart before the request, then onSuccess or onFailure.
 * Only the members the app uses.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    /** Progress of the transfer; this stand-in does not report progress. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
