/*
 * Stand-in for AMap's com.amap.api.maps.MapsInitializer (the AMap map renderer can't run here: its native
 * libraries are not on the JVM). The map stand-in needs no consent to work, so both privacy calls are
 * accepted and do nothing. Only the members the app uses.
 */
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    /** Whether the app's privacy policy mentions AMap and was shown to the user. */
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    /** Whether the user agreed to the privacy policy. */
    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }
}
