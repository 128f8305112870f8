/*
 * Stand-in for AMap's 2D map com.amap.api.maps2d.model.MarkerOptions (the AMap 2D map SDK starts an auth
 * request to AMap's servers, which is not allowed here). What a marker is: position, title, snippet and
 * icon (none: the default red pin). The MapView reads them to draw the marker. Only the members the app
 * uses.
 */
package com.amap.api.maps2d.model;

public class MarkerOptions {

    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
