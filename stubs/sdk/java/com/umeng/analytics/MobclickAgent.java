/*
 * Stand-in for UMeng's com.umeng.analytics.MobclickAgent (analytics events; the served UMeng SDK is not on
 * this build's class path). Nothing is collected or sent, so every call is accepted and does nothing.
 * Only the members the app uses.
 */
package com.umeng.analytics;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    /** From now on, events are counted for this signed-in user. */
    public static void onProfileSignIn(String userId) {
    }

    /** Ends onProfileSignIn's user. */
    public static void onProfileSignOff() {
    }
}
