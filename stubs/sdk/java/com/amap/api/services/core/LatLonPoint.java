/*
 * Stand-in for AMap search's com.amap.api.services.core.LatLonPoint (replaced with the rest of the AMap
 * search stand-in, see PoiData). A point in degrees. Only the members the app uses.
 */
package com.amap.api.services.core;

public class LatLonPoint {

    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
