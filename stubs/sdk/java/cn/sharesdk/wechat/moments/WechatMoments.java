/*
 * Stand-in for ShareSDK's cn.sharesdk.wechat.moments.WechatMoments (ShareSDK is not served by any registry here).
 * Only the name of the WeChat Moments platform, as passed to ShareSDK.getPlatform.
 */
package cn.sharesdk.wechat.moments;

public final class WechatMoments {
    public static final String NAME = "WechatMoments";

    private WechatMoments() {
    }
}
