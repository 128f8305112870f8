/*
 * Stand-in for Mob's com.mob.MobSDK (the MobSDK behind ShareSDK is not served by any registry here).
 * No service is contacted, so there is nothing to start: both calls only mark where the app starts it.
 * Only the members the app uses.
 */
package com.mob;

import android.content.Context;

public final class MobSDK {

    private MobSDK() {
    }

    /** granted: the user's privacy consent; callback: the SDK's result callback (the app passes null). */
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }

    public static void init(Context context) {
    }
}
