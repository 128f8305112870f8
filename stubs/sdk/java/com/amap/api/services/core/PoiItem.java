/*
 * Stand-in for AMap search's com.amap.api.services.core.PoiItem (replaced with the rest of the AMap search
 * stand-in, see PoiData). One place found by PoiSearch: title = name, snippet = address, tel = phone
 * ("" when none). Only the members the app uses.
 */
package com.amap.api.services.core;

public class PoiItem {

    private final String title;
    private final String snippet;
    private final String tel;

    public PoiItem(String title, String snippet, String tel) {
        this.title = title;
        this.snippet = snippet;
        this.tel = tel;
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
}
