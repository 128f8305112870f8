/*
 * Stand-in for AMap search's com.amap.api.services.geocoder.GeocodeResult (AMap search can't be reached
 * here). The result of an address-to-point search, which the app never starts: it only names the type in
 * GeocodeSearch.OnGeocodeSearchListener, so the class has no members.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
    GeocodeResult() {
    }
}
