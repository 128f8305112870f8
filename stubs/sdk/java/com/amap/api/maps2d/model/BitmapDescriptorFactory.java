/*
 * Stand-in for AMap's 2D map com.amap.api.maps2d.model.BitmapDescriptorFactory (the AMap 2D map SDK starts
 * an auth request to AMap's servers, which is not allowed here). defaultMarker(hue) gives the default pin
 * in the colour of that hue (0-360 degrees, e.g. 240 = blue). Only the members the app uses.
 */
package com.amap.api.maps2d.model;

import android.graphics.Color;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(Color.HSVToColor(new float[]{hue, 1f, 1f}));
    }
}
