/*
 * Stand-in for xUtils 2's com.lidroid.xutils.http.ResponseInfo (xUtils 2 is not served by any registry
 * here). A successful answer: its body as the callback's type (text here).
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
