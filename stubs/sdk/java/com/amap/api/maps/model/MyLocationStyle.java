/*
 * Stand-in for AMap's com.amap.api.maps.model.MyLocationStyle (the AMap map renderer can't run here).
 * How the map shows the device's own location: a type (the app passes 1, "locate once") and whether
 * the location dot is drawn. Only the members the app uses.
 */
package com.amap.api.maps.model;

public class MyLocationStyle {

    private int myLocationType = 1;
    private boolean showMyLocation = true;

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        this.showMyLocation = show;
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }

    public boolean isMyLocationShowing() {
        return showMyLocation;
    }
}
