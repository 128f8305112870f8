/*
 * Stand-in for AMap's com.amap.api.maps.AMap (the map controller; the AMap renderer and location device
 * can't run here). It keeps what the caller sets (listener, my-location style, my-location on/off).
 * Turning my-location on reports one location fix (on the main thread) to the OnMyLocationChangeListener
 * and to the MapView. The fix comes from a setting, not a device: the Java system property
 * lohas.location = "lat,lng" in degrees (e.g. -Dlohas.location=39.908722,116.397499); without it, the
 * fixed sample point 31.230416,121.473701 (People's Square, Shanghai), near the places of
 * stubs/amap/pois.json. Only the members the app uses.
 */
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.MyLocationStyle;

public class AMap {

    /** Told each location fix. */
    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private static final String LOCATION_PROPERTY = "lohas.location";
    private static final String DEFAULT_LOCATION = "31.230416,121.473701";

    private final MapView mapView;
    private OnMyLocationChangeListener onMyLocationChangeListener;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;
    private Location myLocation;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        this.onMyLocationChangeListener = listener;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
        mapView.invalidate();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** Turning it on (from off) locates once; turning it off drops a fix not yet reported. */
    public void setMyLocationEnabled(boolean enabled) {
        boolean wasEnabled = myLocationEnabled;
        myLocationEnabled = enabled;
        if (enabled && !wasEnabled) {
            new Handler(Looper.getMainLooper()).post(this::reportFix);
        }
        mapView.invalidate();
    }

    /** The last reported fix, or null before the first one (read by MapView to draw it). */
    Location myLocation() {
        return myLocationEnabled ? myLocation : null;
    }

    private void reportFix() {
        if (!myLocationEnabled) {
            return;
        }
        String setting = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION);
        String[] parts = setting.split(",");
        Location location = new Location("lohas.location");
        location.setLatitude(Double.parseDouble(parts[0].trim()));
        location.setLongitude(Double.parseDouble(parts[1].trim()));
        location.setTime(System.currentTimeMillis());
        myLocation = location;
        mapView.invalidate();
        if (onMyLocationChangeListener != null) {
            onMyLocationChangeListener.onMyLocationChange(location);
        }
    }
}
