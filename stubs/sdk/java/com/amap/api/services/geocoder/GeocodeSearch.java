/*
 * Stand-in for AMap search's com.amap.api.services.geocoder.GeocodeSearch (AMap's online search can't be
 * reached here). A small working reverse geocoder over the places of PoiData: the city of a point is the
 * city (citycode) of the nearest place in the data file, however far (an empty file gives ""). The answer
 * comes on the main thread: onRegeocodeSearched(result, 1000), or (null, 1900) when the data file can't be
 * read. Only the members the app uses.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiData;

import java.io.IOException;

public class GeocodeSearch {

    /** Coordinates in AMap's own system. */
    public static final String AMAP = "autonavi";

    /** Told the answers of this search. */
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        final OnGeocodeSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            RegeocodeResult result = null;
            int code = PoiData.CODE_OK;
            try {
                result = new RegeocodeResult(query, new RegeocodeAddress(cityCodeAt(query.getPoint())));
            } catch (IOException e) {
                code = PoiData.CODE_UNKNOWN_ERROR;
            }
            if (l != null) {
                l.onRegeocodeSearched(result, code);
            }
        });
    }

    private static String cityCodeAt(LatLonPoint point) throws IOException {
        String cityCode = "";
        double best = Double.MAX_VALUE;
        for (PoiData.Place place : PoiData.places()) {
            double d = place.distanceTo(point);
            if (d < best) {
                best = d;
                cityCode = place.cityCode;
            }
        }
        return cityCode;
    }
}
