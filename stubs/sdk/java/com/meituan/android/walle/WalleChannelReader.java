/*
 * Stand-in for Walle's com.meituan.android.walle.WalleChannelReader (Walle is not served by any registry here).
 * Reads the channel the app was packed with, or null where none is packed.
 *
 * Channel format of this stand-in (not Walle's signing-block format): the APK (a zip) holds an entry
 * named META-INF/lohas-channel whose whole content, as UTF-8 text with surrounding white space trimmed,
 * is the channel, e.g. "huawei". The APK read is context.getApplicationInfo().sourceDir. A missing APK,
 * a missing entry or an empty entry gives null. (Adding the entry after signing breaks v2+ signatures:
 * add it before signing.)
 */
package com.meituan.android.walle;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class WalleChannelReader {

    private static final String CHANNEL_ENTRY = "META-INF/lohas-channel";

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null || !new File(apk).isFile()) {
            return null;
        }
        try (ZipFile zip = new ZipFile(apk)) {
            ZipEntry entry = zip.getEntry(CHANNEL_ENTRY);
            if (entry == null) {
                return null;
            }
            try (InputStream in = zip.getInputStream(entry)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[256];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                String channel = new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
                return channel.isEmpty() ? null : channel;
            }
        } catch (IOException e) {
            return null;
        }
    }
}
