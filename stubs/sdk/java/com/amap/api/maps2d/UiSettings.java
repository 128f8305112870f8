/*
 * Stand-in for AMap's 2D map com.amap.api.maps2d.UiSettings (the AMap 2D map SDK starts an auth request
 * to AMap's servers, which is not allowed here). The map's on-screen controls and gestures: the
 * placeholder MapView has none, so the settings are taken and change nothing. Only the members the app
 * uses.
 */
package com.amap.api.maps2d;

public class UiSettings {

    UiSettings() {
    }

    public void setScaleControlsEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }
}
