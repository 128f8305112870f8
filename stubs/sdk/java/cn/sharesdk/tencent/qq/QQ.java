/*
 * Stand-in for ShareSDK's cn.sharesdk.tencent.qq.QQ (ShareSDK is not served by any registry here).
 * Only the name of the QQ platform, as passed to ShareSDK.getPlatform.
 */
package cn.sharesdk.tencent.qq;

public final class QQ {
    public static final String NAME = "QQ";

    private QQ() {
    }
}
