/*
 * Stand-in for xUtils 2's com.lidroid.xutils.BitmapUtils (xUtils 2 is not served by any registry here).
 * A small working picture loader: display() fetches the picture at a URL over HTTP (or reads a local
 * path) on a background thread, keeps the file in the disk cache folder (file name: MD5 of the URL) and
 * the decoded picture in memory, and shows it in the ImageView on the main thread; the view shows
 * nothing when the picture can't be had. Only the members the app uses.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    private final File diskCacheDir;
    /**
     * LruCache without a sizeOf override counts entries, so this cache holds at most 32 pictures
     * whatever their size; xUtils sizes its memory cache in bytes.
     */
    private final LruCache<String, Bitmap> memoryCache = new LruCache<>(32);
    private boolean memoryCacheEnabled = true;
    private boolean diskCacheEnabled = true;
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    private BitmapSize maxSize;

    public BitmapUtils(Context context, String diskCachePath) {
        this.diskCacheDir = new File(diskCachePath);
    }

    public void configMemoryCacheEnabled(boolean enabled) {
        memoryCacheEnabled = enabled;
    }

    public void configDiskCacheEnabled(boolean enabled) {
        diskCacheEnabled = enabled;
    }

    public void configDefaultBitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
    }

    public void configDefaultBitmapMaxSize(BitmapSize size) {
        maxSize = size;
    }

    public void display(ImageView container, String uri) {
        display(container, uri, null);
    }

    public void display(final ImageView container, final String uri, final BitmapLoadCallBack<ImageView> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        Bitmap hit = memoryCacheEnabled && uri != null ? memoryCache.get(uri) : null;
        if (hit != null) {
            show(container, uri, hit, callBack);
            return;
        }
        // The stub marks the view with setTag(uri) and drops a late answer whose tag no longer
        // matches, so it overwrites any tag the app has set on the view; xUtils instead tracks the
        // pending load through the drawable it puts in the view.
        container.setTag(uri);
        EXECUTOR.execute(() -> {
            final Bitmap bitmap = load(uri);
            main.post(() -> {
                if (bitmap != null && memoryCacheEnabled) {
                    memoryCache.put(uri, bitmap);
                }
                if (uri != null && uri.equals(container.getTag())) {
                    show(container, uri, bitmap, callBack);
                }
            });
        });
    }

    /** The cached file of the picture at uri, or null when it was never fetched. */
    public File getBitmapFileFromDiskCache(String uri) {
        File f = cacheFile(uri);
        return f != null && f.exists() ? f : null;
    }

    public void clearCache() {
        memoryCache.evictAll();
        File[] files = diskCacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private static void show(ImageView container, String uri, Bitmap bitmap, BitmapLoadCallBack<ImageView> callBack) {
        if (callBack == null) {
            if (bitmap != null) {
                container.setImageBitmap(bitmap);
            }
        } else if (bitmap != null) {
            callBack.onLoadCompleted(container, uri, bitmap);
        } else {
            callBack.onLoadFailed(container, uri, null);
        }
    }

    private Bitmap load(String uri) {
        if (uri == null || uri.isEmpty()) {
            return null;
        }
        try {
            File file;
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                file = getBitmapFileFromDiskCache(uri);
                if (file == null) {
                    file = download(uri);
                }
            } else {
                file = new File(uri);
            }
            return file == null ? null : decode(file);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private File download(String uri) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            if (conn.getResponseCode() != 200) {
                return null;
            }
            File target = diskCacheEnabled && (diskCacheDir.isDirectory() || diskCacheDir.mkdirs())
                    ? cacheFile(uri) : File.createTempFile("bitmap", null);
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            return target;
        } finally {
            conn.disconnect();
        }
    }

    private Bitmap decode(File file) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = bitmapConfig;
        if (maxSize != null && maxSize.getWidth() > 0 && maxSize.getHeight() > 0) {
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), opts);
            int sample = 1;
            while (opts.outWidth / (sample * 2) >= maxSize.getWidth()
                    || opts.outHeight / (sample * 2) >= maxSize.getHeight()) {
                sample *= 2;
            }
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = sample;
        }
        return BitmapFactory.decodeFile(file.getPath(), opts);
    }

    private File cacheFile(String uri) {
        if (uri == null) {
            return null;
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(uri.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : d) {
                name.append(String.format("%02x", b));
            }
            return new File(diskCacheDir, name.toString());
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
