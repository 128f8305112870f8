/*
 * Stand-in for AMap's 2D map com.amap.api.maps2d.AMap (the map controller; the AMap 2D map SDK starts an
 * auth request to AMap's servers, which is not allowed here). It keeps what the caller sets: the markers,
 * the camera (centre and zoom) and the map-loaded listener, and has its MapView draw them. The map counts
 * as loaded once the MapView is laid out: the listener is told then, or right away if it already is.
 * Camera moves take effect at once; animateCamera then tells its callback it finished. Only the members
 * the app uses.
 */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    /** Told once, when the map has loaded. */
    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    /** Told when an animated camera move has finished. */
    public interface CancelableCallback {
        void onFinish();
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    final List<MarkerOptions> markers = new ArrayList<>();
    LatLng target;
    float zoom = 10f;
    private OnMapLoadedListener onMapLoadedListener;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        onMapLoadedListener = listener;
        if (mapView.isLoaded()) {
            mapLoaded();
        }
    }

    /** Called by the MapView once it is laid out. */
    void mapLoaded() {
        OnMapLoadedListener listener = onMapLoadedListener;
        onMapLoadedListener = null;
        if (listener != null) {
            listener.onMapLoaded();
        }
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
        mapView.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        zoom = update.zoom;
        mapView.invalidate();
    }

    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }
}
