/*
 * Builds a POI record from the query parameters of the link the guide page sends, keeping the text
 * values as strings and turning the coordinates into doubles, then exposes them through getters.
 */
package com.Priverel.CardPlay.bean;

import android.net.Uri;

/**
 * 导览页面点中的POI，页面以
 * architectsdk://show_poidetailinfo?id=&title=&address=&toName=&toLat=&toLon=&fromLat=&fromLon= 传来
 * （from 为页面所知的当前位置）
 */
public class PoiEntry {
    private String idString;
    private String title;
    private String address;
    private String toName;
    private double toLat;
    private double toLon;
    private double fromLat;
    private double fromLon;

    /**
     * Text parameters are null when missing. The four coordinates go through Double.parseDouble,
     * which throws NullPointerException when one is missing and NumberFormatException when one is
     * malformed, e.g. toLat=abc.
     */
    public static PoiEntry dataToPoiEntry(Uri uri) {
        PoiEntry poi = new PoiEntry();
        poi.idString = uri.getQueryParameter("id");
        poi.title = uri.getQueryParameter("title");
        poi.address = uri.getQueryParameter("address");
        poi.toName = uri.getQueryParameter("toName");
        poi.toLat = Double.parseDouble(uri.getQueryParameter("toLat"));
        poi.toLon = Double.parseDouble(uri.getQueryParameter("toLon"));
        poi.fromLat = Double.parseDouble(uri.getQueryParameter("fromLat"));
        poi.fromLon = Double.parseDouble(uri.getQueryParameter("fromLon"));
        return poi;
    }

    public String getIdString() {
        return idString;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getToName() {
        return toName;
    }

    public double getToLat() {
        return toLat;
    }

    public double getToLon() {
        return toLon;
    }

    public double getFromLat() {
        return fromLat;
    }

    public double getFromLon() {
        return fromLon;
    }
}
