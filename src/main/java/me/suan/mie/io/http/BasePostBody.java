/*
 * Shared request body fields: coordinates as strings, nearby POIs and the app version code.
 */
package me.suan.mie.io.http;

import java.util.List;

import me.suan.mie.location.POIItemBean;

/**
 * 请求体基类：经纬度、周边POI和versionCode
 */
public class BasePostBody {
    public String latitude;
    public String longitude;
    public List<POIItemBean> pois;
    public int versionCode;
}
