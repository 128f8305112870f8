/*
 * Stand-in for AMap's 2D map com.amap.api.maps2d.CameraUpdateFactory (the AMap 2D map SDK starts an auth
 * request to AMap's servers, which is not allowed here). Makes camera moves. Only the members the app
 * uses.
 */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
