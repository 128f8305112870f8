/*
 * Stand-in for AMap's 2D map com.amap.api.maps2d.model.BitmapDescriptor (the AMap 2D map SDK starts an
 * auth request to AMap's servers, which is not allowed here). A marker's look: here only the colour the
 * placeholder map draws the marker in. Only the members the app uses.
 */
package com.amap.api.maps2d.model;

public class BitmapDescriptor {

    private final int color;

    BitmapDescriptor(int color) {
        this.color = color;
    }

    /** The colour the MapView draws the marker in. */
    public int getColor() {
        return color;
    }
}
