/*
 * Stand-in for AMap search's com.amap.api.services.core.PoiItem (replaced with the rest of the AMap search
 * stand-in, see PoiData). One place found by PoiSearch: title = name, snippet = address, tel = phone
 * ("" when none), latLonPoint = where it is. Only the members the app uses.
 */
package com.amap.api.services.core;

public class PoiItem {

    private final String title;
    private final String snippet;
    private final String tel;
    private final LatLonPoint latLonPoint;

    public PoiItem(String title, String snippet, String tel, LatLonPoint latLonPoint) {
        this.title = title;
        this.snippet = snippet;
        this.tel = tel;
        this.latLonPoint = latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getTel() {
        return tel;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
