/*
 * Stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat (ShareSDK is not served by any registry here).
 * Only the name of the WeChat (friends) platform, as passed to ShareSDK.getPlatform.
 */
package cn.sharesdk.wechat.friends;

public final class Wechat {
    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
