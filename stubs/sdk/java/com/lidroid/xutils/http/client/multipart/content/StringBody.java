/*
 * Stand-in for xUtils 2's com.lidroid.xutils.http.client.multipart.content.StringBody (xUtils 2 is not
 * served by any registry here). A text field sent as a multipart part, in UTF-8.
 */
package com.lidroid.xutils.http.client.multipart.content;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

public class StringBody implements ContentBody {

    private final byte[] content;

    public StringBody(String text) throws UnsupportedEncodingException {
        this.content = String.valueOf(text).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String getFilename() {
        return null;
    }

    @Override
    public String getMimeType() {
        return "text/plain; charset=UTF-8";
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(content);
    }
}
