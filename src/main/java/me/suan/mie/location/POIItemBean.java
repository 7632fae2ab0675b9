/*
 * Flattened copy of a map POI that Gson can serialise into request bodies.
 */
package me.suan.mie.location;

import com.amap.api.services.core.PoiItem;

/**
 * 周边POI信息，随请求体以JSON发给服务器
 */
public class POIItemBean {
    public String id;
    public String name;
    public int distance;
    public double latitude;
    public double longitude;

    /**
     * Copies each field once; item and its lat-lon point must not be null.
     */
    public POIItemBean(PoiItem item) {
        id = item.getPoiId();
        name = item.getTitle();
        distance = item.getDistance();
        latitude = item.getLatLonPoint().getLatitude();
        longitude = item.getLatLonPoint().getLongitude();
    }
}
