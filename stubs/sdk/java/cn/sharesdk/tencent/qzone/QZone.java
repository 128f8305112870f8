/*
 * Stand-in for ShareSDK's cn.sharesdk.tencent.qzone.QZone (ShareSDK is not served by any registry here).
 * Only the name of the QQ-Zone platform, as passed to ShareSDK.getPlatform.
 */
package cn.sharesdk.tencent.qzone;

public final class QZone {
    public static final String NAME = "QZone";

    private QZone() {
    }
}
