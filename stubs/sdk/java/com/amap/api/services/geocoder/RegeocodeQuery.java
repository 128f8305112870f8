/*
 * Stand-in for AMap search's com.amap.api.services.geocoder.RegeocodeQuery (AMap search can't be reached
 * here). A point-to-address question: the point, a radius in metres and the coordinate system
 * (GeocodeSearch.AMAP). Only the members the app uses.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    private final LatLonPoint point;

    /** radius and latLonType shape AMap's online answer; the stand-in's answer needs only the point. */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
