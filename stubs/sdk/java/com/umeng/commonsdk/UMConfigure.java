/*
 * Stand-in for UMeng's com.umeng.commonsdk.UMConfigure (analytics start-up; the served UMeng SDK is not on
 * this build's class path). Nothing is collected or sent, so every call is accepted and does nothing.
 * Only the members the app uses.
 */
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    /** Before the user's consent: only remembers the key and channel in the real SDK. */
    public static void preInit(Context context, String appKey, String channel) {
    }

    /** The user's answer to the privacy policy. */
    public static void submitPolicyGrantResult(Context context, boolean granted) {
    }

    /** After the consent: starts collecting in the real SDK. */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
