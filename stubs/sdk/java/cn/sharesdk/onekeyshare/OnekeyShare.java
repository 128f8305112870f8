/*
 * Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare (ShareSDK is not served by any registry here).
 * show(context) opens a plain list of the platforms (SinaWeibo, Wechat, WechatMoments, QQ, QZone) in
 * place of the SDK's share panel. Picking one fills a ShareParams through the customize callback and the
 * share completes: the callback gets onComplete(platform, 9, empty map) on the main thread. Nothing is
 * sent anywhere. Closing the list shares nothing. With setPlatform, show() shares to that platform
 * straight away, without the list. Only the members the app uses.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {

    private static final int ACTION_SHARE = 9;
    private static final String[] PLATFORMS = {
            SinaWeibo.NAME, Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME};

    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;
    private String platform;

    /** Whether the SDK's own "shared" toast is hidden; this stand-in shows none. */
    public void setDisappearShareToast(boolean disappear) {
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback customizeCallback) {
        this.customizeCallback = customizeCallback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /** What is shared; nothing is sent anywhere here. */
    public void setText(String text) {
    }

    public void setImagePath(String imagePath) {
    }

    public void setImageUrl(String imageUrl) {
    }

    /** The look of the share panel; this stand-in has one. */
    public void setTheme(OnekeyShareTheme theme) {
    }

    /** Whether the platform's own app may be used for sign-in; no app is used here. */
    public void disableSSOWhenAuthorize() {
    }

    /** Whether the SDK's edit page is skipped; this stand-in has none. */
    public void setSilent(boolean silent) {
    }

    /** Shares to this platform only. */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void show(Context context) {
        if (platform != null) {
            share(ShareSDK.getPlatform(platform));
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(PLATFORMS, (dialog, which) -> share(ShareSDK.getPlatform(PLATFORMS[which])))
                .show();
    }

    private void share(Platform platform) {
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, new Platform.ShareParams());
        }
        final PlatformActionListener l = callback;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> l.onComplete(platform, ACTION_SHARE, new HashMap<String, Object>()));
        }
    }
}
