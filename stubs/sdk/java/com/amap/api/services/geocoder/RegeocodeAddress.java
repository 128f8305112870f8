/*
 * Stand-in for AMap search's com.amap.api.services.geocoder.RegeocodeAddress (AMap search can't be reached
 * here). The address found for a point; only its city code is used. Only the members the app uses.
 */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

    private final String cityCode;

    RegeocodeAddress(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityCode() {
        return cityCode;
    }
}
