// Stand-in for AMap search's PoiItemDetail: the result type of a POI detail search, which the stand-in never makes.
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
