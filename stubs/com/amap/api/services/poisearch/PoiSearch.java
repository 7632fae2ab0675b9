// Stand-in for AMap's PoiSearch: answers a bound search with a few POIs named from the query, spread around the centre.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {

    private static final int RESULT_COUNT = 5;
    private static final double METERS_PER_DEGREE = 111320;
    private static final String[] DIRECTIONS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    public static class Query {
        private final String queryString;
        private final String city;

        // 结果都按关键字命名，类别不起作用
        public Query(String query, String ctgr, String city) {
            this.queryString = query;
            this.city = city;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        // 结果总是由近到远
        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        // The search runs at once on the caller's thread and only the callback is posted, where
        // AMap searches in the background.
        final PoiResult result = new PoiResult(query, search());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, 0);
                }
            }
        });
    }

    // 在范围内按方位均匀放几个点，离中心由近到远
    private ArrayList<PoiItem> search() {
        ArrayList<PoiItem> pois = new ArrayList<>();
        if (bound == null) {
            return pois;
        }
        double lat = bound.center.getLatitude();
        double lng = bound.center.getLongitude();
        for (int i = 0; i < RESULT_COUNT; i++) {
            double bearing = 360.0 * i / RESULT_COUNT;
            // AMap returns real places. Here a radius of 1000 gives distances of 166, 333, 500,
            // 666 and 833 m on bearings 0, 72, 144, 216 and 288, named 北, 东, 东南, 西南 and 西.
            int distance = bound.radius * (i + 1) / (RESULT_COUNT + 1);
            double radians = Math.toRadians(bearing);
            double poiLat = lat + distance * Math.cos(radians) / METERS_PER_DEGREE;
            double poiLng = lng + distance * Math.sin(radians)
                    / (METERS_PER_DEGREE * Math.cos(Math.toRadians(lat)));
            String direction = DIRECTIONS[(int) Math.round(bearing / 45) % DIRECTIONS.length];
            String poiId = String.format("B%08X%02d", (int) (lat * 1e4) * 31 + (int) (lng * 1e4), i);
            pois.add(new PoiItem(poiId, new LatLonPoint(poiLat, poiLng),
                    query.city + query.queryString + "(" + direction + ")", distance));
        }
        return pois;
    }
}
