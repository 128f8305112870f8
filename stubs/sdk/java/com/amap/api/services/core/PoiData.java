/*
 * Part of the AMap search stand-in (com.amap.api.services.*; AMap's search service is online and can't be
 * reached here); it replaces AMap's place database. It reads the places from a JSON data file: the path in
 * the Java system property lohas.pois, else stubs/amap/pois.json under the working directory (the project
 * root when run by Maven). File format: {"pois": [{"name", "type" (AMap 6-digit category code), "address",
 * "tel", "citycode", "lat", "lng"}, ...]}; other top-level keys are ignored. The file is read once.
 * Used by GeocodeSearch (city of a point) and PoiSearch (places near a point).
 */
package com.amap.api.services.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PoiData {

    /** AMap's result code for success. */
    public static final int CODE_OK = 1000;
    /** AMap's result code for an unknown error: here, the data file could not be read. */
    public static final int CODE_UNKNOWN_ERROR = 1900;

    private static final String PATH_PROPERTY = "lohas.pois";
    private static final String DEFAULT_PATH = "stubs/amap/pois.json";
    private static List<Place> places;

    private PoiData() {
    }

    /** One place of the data file. */
    public static final class Place {
        public final String name;
        public final String type;
        public final String address;
        public final String tel;
        public final String cityCode;
        public final double lat;
        public final double lng;

        Place(JSONObject json) throws JSONException {
            name = json.getString("name");
            type = json.optString("type", "");
            address = json.optString("address", "");
            tel = json.optString("tel", "");
            cityCode = json.optString("citycode", "");
            lat = json.getDouble("lat");
            lng = json.getDouble("lng");
        }

        public double distanceTo(LatLonPoint point) {
            return distance(lat, lng, point.getLatitude(), point.getLongitude());
        }

        public PoiItem toPoiItem() {
            return new PoiItem(name, address, tel, new LatLonPoint(lat, lng));
        }
    }

    /** All places of the data file, in file order; throws IOException when it can't be read. */
    public static synchronized List<Place> places() throws IOException {
        if (places == null) {
            File file = new File(System.getProperty(PATH_PROPERTY, DEFAULT_PATH));
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            try {
                JSONArray array = new JSONObject(text).getJSONArray("pois");
                List<Place> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(new Place(array.getJSONObject(i)));
                }
                places = Collections.unmodifiableList(list);
            } catch (JSONException e) {
                throw new IOException(file + ": " + e.getMessage(), e);
            }
        }
        return places;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000.0 * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }
}
