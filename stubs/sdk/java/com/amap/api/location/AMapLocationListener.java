/*
 * Stand-in for AMap location 1.x's com.amap.api.location.AMapLocationListener (the 1.x location SDK is
 * not served; see LocationManagerProxy). Told each AMap location fix, besides Android's own callbacks.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
