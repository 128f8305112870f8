/*
 * Robolectric shadow of com.tencent.mmkv.MMKV (the served MMKV 1.2.16; its native core can't load on the JVM).
 * Replaces MMKV's native storage with one in-memory map: values last for the life of the JVM (like a file
 * across app starts), shared by every MMKV instance; reset() empties it. Register it in
 * robolectric.properties with shadows=cn.com.obrafen.lohas.stubs.ShadowMMKV and
 * instrumentedPackages=com.tencent.mmkv. Covers the members the app calls: initialize(Context),
 * defaultMMKV(), encode(key, boolean|String), decodeBool(key), decodeString(key), removeValueForKey(key).
 * A key that is missing (or holds the other type) reads as false / null, as in MMKV; encoding a null
 * String removes the key.
 */
package cn.com.obrafen.lohas.stubs;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

@Implements(value = MMKV.class, isInAndroidSdk = false)
public class ShadowMMKV {

    private static final Map<String, Object> values = new HashMap<>();
    private static String rootDir;
    private static MMKV defaultInstance;

    /** Empties the stored values (for tests that need a fresh install). */
    public static synchronized void reset() {
        values.clear();
    }

    @Implementation
    protected static synchronized String initialize(Context context) {
        rootDir = new File(context.getFilesDir(), "mmkv").getAbsolutePath();
        return rootDir;
    }

    @Implementation
    protected static synchronized MMKV defaultMMKV() {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        if (defaultInstance == null) {
            try {
                Constructor<MMKV> constructor = MMKV.class.getDeclaredConstructor(long.class);
                constructor.setAccessible(true);
                defaultInstance = constructor.newInstance(1L);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return defaultInstance;
    }

    private static synchronized boolean put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        return true;
    }

    private static synchronized <T> T get(String key, Class<T> type, T defaultValue) {
        Object value = values.get(key);
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    @Implementation
    protected boolean encode(String key, boolean value) {
        return put(key, value);
    }

    @Implementation
    protected boolean encode(String key, String value) {
        return put(key, value);
    }

    @Implementation
    protected boolean decodeBool(String key) {
        return get(key, Boolean.class, false);
    }

    @Implementation
    protected String decodeString(String key) {
        return get(key, String.class, null);
    }

    @Implementation
    protected void removeValueForKey(String key) {
        put(key, null);
    }
}
