/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform (ShareSDK is not served by any registry here).
 * One share / sign-in platform, named as in SinaWeibo.NAME, Wechat.NAME, ... No platform is contacted:
 * showUser ("sign in and read the user") always completes, with an account made from the platform
 * name: id "<name lower case>-user", name "<name> user", token "<name lower case>-token", icon
 * "https://<name lower case>.invalid/avatar.png" (.invalid never resolves). authorize (sign in only)
 * completes the same way, and share completes (action 9) without sending anything. Listeners are told on
 * the main thread. Only the members the app uses.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Locale;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_IMAGE = 2;
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;
    private PlatformDb db;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The signed-in account, or null before sign-in / after removeAccount. */
    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db != null;
    }

    public void removeAccount(boolean removeCookie) {
        db = null;
    }

    public void removeAccount() {
        removeAccount(false);
    }

    /** Whether the platform's own app may be used for sign-in; no app is used here. */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Signs in (if not yet) and reads the user: onComplete(this, 8, the user's fields). */
    public void showUser(String account) {
        signIn();
        HashMap<String, Object> res = new HashMap<>();
        res.put("id", db.getUserId());
        res.put("nickname", db.getUserName());
        res.put("icon", db.getUserIcon());
        complete(ACTION_USER_INFOR, res);
    }

    /** Signs in: onComplete(this, 1, empty map). */
    public void authorize() {
        signIn();
        complete(ACTION_AUTHORIZING, new HashMap<String, Object>());
    }

    /** Shares nothing anywhere: onComplete(this, 9, empty map). */
    public void share(ShareParams params) {
        complete(ACTION_SHARE, new HashMap<String, Object>());
    }

    private void signIn() {
        if (db == null) {
            String id = name.toLowerCase(Locale.ROOT);
            db = new PlatformDb(id + "-user", name + " user", id + "-token",
                    "https://" + id + ".invalid/avatar.png");
        }
    }

    private void complete(int action, HashMap<String, Object> res) {
        final PlatformActionListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onComplete(this, action, res));
        }
    }

    /** What is shared; the app fills it in ShareContentCustomizeCallback.onShare. Nothing is sent anywhere. */
    public static class ShareParams {
        public void setText(String text) {
        }

        public void setTitle(String title) {
        }

        public void setUrl(String url) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setImagePath(String imagePath) {
        }

        public void setImageData(Bitmap imageData) {
        }

        public void setShareType(int shareType) {
        }
    }
}
