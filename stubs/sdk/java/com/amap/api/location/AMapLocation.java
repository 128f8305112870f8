/*
 * Stand-in for AMap location 1.x's com.amap.api.location.AMapLocation (the 1.x location SDK is not
 * served; see LocationManagerProxy). A location fix with its city and error. Only the members the app
 * uses.
 */
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {

    private final String city;
    private final AMapLocException exception;

    public AMapLocation(String provider, String city, int errorCode) {
        super(provider);
        this.city = city;
        this.exception = new AMapLocException(errorCode);
    }

    public String getCity() {
        return city;
    }

    public AMapLocException getAMapException() {
        return exception;
    }
}
