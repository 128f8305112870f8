/*
 * Stand-in for AMap location 1.x's com.amap.api.location.LocationManagerProxy (an old location API that
 * none of the served AMap location jars has). A plain stand-in for the device: requests are taken but no
 * fix is ever reported, as on a device that can't get one. Only the members the app uses.
 */
package com.amap.api.location;

import android.content.Context;

public class LocationManagerProxy {

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    public void requestLocationData(String provider, long minTime, float minDistance,
                                    AMapLocationListener listener) {
    }

    public void setGpsEnable(boolean enable) {
    }

    public void removeUpdates(AMapLocationListener listener) {
    }

    public void destroy() {
    }
}
