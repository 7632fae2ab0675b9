// Stand-in for AMap search's PoiItem: one place found by the PoiSearch stand-in.
package com.amap.api.services.core;

public class PoiItem {

    private String poiId;
    private LatLonPoint latLonPoint;
    private String title;
    private int distance;

    /**
     * The fourth argument is the distance, where AMap's PoiItem takes a snippet.
     */
    public PoiItem(String poiId, LatLonPoint latLonPoint, String title, int distance) {
        this.poiId = poiId;
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.distance = distance;
    }

    public String getPoiId() {
        return poiId;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    // 到搜索中心的距离，米
    public int getDistance() {
        return distance;
    }
}
