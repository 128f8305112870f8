/*
 * Stand-in for AMap's 2D map com.amap.api.maps2d.model.LatLng (the AMap 2D map SDK starts an auth request
 * to AMap's servers, which is not allowed here). A point in degrees. Only the members the app uses.
 */
package com.amap.api.maps2d.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
