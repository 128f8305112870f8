/*
 * Stand-in for xUtils 2's com.lidroid.xutils.http.client.multipart.content.ContentBody (xUtils 2 is not
 * served by any registry here). One part of a MultipartEntity.
 */
package com.lidroid.xutils.http.client.multipart.content;

import java.io.IOException;
import java.io.OutputStream;

public interface ContentBody {

    /** The file name sent with the part, or null for a plain field. */
    String getFilename();

    String getMimeType();

    void writeTo(OutputStream out) throws IOException;
}
