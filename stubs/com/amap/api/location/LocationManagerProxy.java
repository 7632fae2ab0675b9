// Stand-in for AMap's LocationManagerProxy: reports the device location set in the system properties mie.location.lat / mie.location.lng.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {

    private static final long MIN_INTERVAL = 1000;

    private static LocationManagerProxy instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, Request> requests = new HashMap<>();
    private boolean gpsEnable = false;

    private LocationManagerProxy() {
    }

    public static synchronized LocationManagerProxy getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManagerProxy();
        }
        return instance;
    }

    public void setGpsEnable(boolean enable) {
        gpsEnable = enable;
    }

    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        removeUpdates(listener);
        // A minTime of -1, which asks AMap for a single fix, becomes a repeating 1000 ms request
        // here, as does any interval below one second.
        Request request = new Request(provider, Math.max(minTime, MIN_INTERVAL), minDistance, listener);
        requests.put(listener, request);
        handler.post(request);
    }

    public void removeUpdates(AMapLocationListener listener) {
        Request request = requests.remove(listener);
        if (request != null) {
            handler.removeCallbacks(request);
        }
    }

    public void destroy() {
        for (Request request : requests.values()) {
            handler.removeCallbacks(request);
        }
        requests.clear();
        synchronized (LocationManagerProxy.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private AMapLocation readDeviceLocation(String provider) {
        String lat = System.getProperty("mie.location.lat");
        String lng = System.getProperty("mie.location.lng");
        if (lat == null || lng == null) {
            return null;
        }
        // The GPS switch only renames the provider here, where AMap uses it to add GPS
        // positioning.
        AMapLocation location = new AMapLocation(gpsEnable ? "gps" : provider);
        location.setLatitude(Double.parseDouble(lat));
        location.setLongitude(Double.parseDouble(lng));
        location.setTime(System.currentTimeMillis());
        return location;
    }

    // 每隔minTime定位一次，移动距离不足minDistance时不回调
    private class Request implements Runnable {
        private final String provider;
        private final long minTime;
        private final float minDistance;
        private final AMapLocationListener listener;
        private AMapLocation lastReported;

        Request(String provider, long minTime, float minDistance, AMapLocationListener listener) {
            this.provider = provider;
            this.minTime = minTime;
            this.minDistance = minDistance;
            this.listener = listener;
        }

        @Override
        public void run() {
            AMapLocation location = readDeviceLocation(provider);
            if (location != null && (lastReported == null || lastReported.distanceTo(location) >= minDistance)) {
                lastReported = location;
                listener.onLocationChanged(location);
            }
            if (requests.get(listener) == this) {
                handler.postDelayed(this, minTime);
            }
        }
    }
}
