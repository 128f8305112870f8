/*
 * Stand-in for AMap search's com.amap.api.services.poisearch.PoiSearch (AMap's online search can't be
 * reached here). A small working place search over the places of PoiData. A place matches when:
 * - keyword (if not empty) is in its name or address;
 * - types (if not empty; "|"-separated AMap 6-digit category codes) has a code it falls under: a code's
 *   trailing "00" pairs are a wildcard, so "050000" takes every 05xxxx place, "050100" every 0501xx place;
 * - city (if not empty) equals its citycode;
 * - with a bound set, it lies within the bound's radius of the bound's centre.
 * Matches are sorted nearest first (file order without a bound) and cut to page pageNum (from 1) of
 * pageSize. The answer comes on the main thread: onPoiSearched(result, 1000), or (null, 1900) when the
 * data file can't be read. Only the members the app uses.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiData;
import com.amap.api.services.core.PoiItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    /** Told the answers of this search. */
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /** What is looked for: a keyword, category codes and a city, and which page of the answer. */
    public static class Query {
        private final String query;
        private final String ctgr;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.ctgr = ctgr;
            this.city = city;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    /** A circle to search in: centre and radius in metres. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final OnPoiSearchListener l = listener;
        final SearchBound b = bound;
        new Handler(Looper.getMainLooper()).post(() -> {
            PoiResult result = null;
            int code = PoiData.CODE_OK;
            try {
                result = search(b);
            } catch (IOException e) {
                code = PoiData.CODE_UNKNOWN_ERROR;
            }
            if (l != null) {
                l.onPoiSearched(result, code);
            }
        });
    }

    private PoiResult search(SearchBound b) throws IOException {
        List<PoiData.Place> matches = new ArrayList<>();
        for (PoiData.Place place : PoiData.places()) {
            if (matchesKeyword(place) && matchesType(place) && matchesCity(place)
                    && (b == null || place.distanceTo(b.center) <= b.radiusInMeters)) {
                matches.add(place);
            }
        }
        if (b != null) {
            matches.sort(Comparator.comparingDouble(p -> p.distanceTo(b.center)));
        }
        int from = (Math.max(query.pageNum, 1) - 1) * query.pageSize;
        int to = Math.min(from + query.pageSize, matches.size());
        ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = from; i < to; i++) {
            page.add(matches.get(i).toPoiItem());
        }
        return new PoiResult(page);
    }

    private boolean matchesKeyword(PoiData.Place place) {
        String keyword = query.query;
        return keyword == null || keyword.isEmpty()
                || place.name.contains(keyword) || place.address.contains(keyword);
    }

    private boolean matchesType(PoiData.Place place) {
        if (query.ctgr == null || query.ctgr.isEmpty()) {
            return true;
        }
        for (String code : query.ctgr.split("\\|")) {
            String prefix = code.trim();
            while (prefix.endsWith("00")) {
                prefix = prefix.substring(0, prefix.length() - 2);
            }
            if (!prefix.isEmpty() && place.type.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private boolean matchesCity(PoiData.Place place) {
        return query.city == null || query.city.isEmpty() || query.city.equals(place.cityCode);
    }
}
