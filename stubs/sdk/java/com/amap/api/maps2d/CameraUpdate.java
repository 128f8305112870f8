/*
 * Stand-in for AMap's 2D map com.amap.api.maps2d.CameraUpdate (the AMap 2D map SDK starts an auth request
 * to AMap's servers, which is not allowed here). A camera move: the new centre and zoom level, applied by
 * AMap.moveCamera / animateCamera. Only the members the app uses.
 */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
