/*
 * Stand-in for xUtils 2's com.lidroid.xutils.http.ResponseStream (xUtils 2 is not served by any
 * registry here). The answer of HttpUtils.sendSync: status code and the body as a stream.
 */
package com.lidroid.xutils.http;

import java.io.InputStream;

public class ResponseStream {

    private final int statusCode;
    private final InputStream baseStream;

    public ResponseStream(int statusCode, InputStream baseStream) {
        this.statusCode = statusCode;
        this.baseStream = baseStream;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public InputStream getBaseStream() {
        return baseStream;
    }
}
