/*
 * Stand-in for ShareSDK's cn.sharesdk.sina.weibo.SinaWeibo (ShareSDK is not served by any registry here).
 * Only the name of the Sina Weibo platform, as passed to ShareSDK.getPlatform.
 */
package cn.sharesdk.sina.weibo;

public final class SinaWeibo {
    public static final String NAME = "SinaWeibo";

    private SinaWeibo() {
    }
}
