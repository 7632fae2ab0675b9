// Stand-in for Baidu's LocationClient: reports the device location set in the system properties mie.location.lat / mie.location.lng.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static final int MIN_SCAN_SPAN = 1000;

    private LocationClientOption option;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started = false;

    private final Runnable locateTask = new Runnable() {
        @Override
        public void run() {
            BDLocation location = readDeviceLocation();
            // With either property unset no listener is called, whereas Baidu's SDK still delivers
            // a BDLocation whose locType reports the failure.
            if (location != null) {
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
            // 间隔不足1秒时只定位一次
            if (started && option.scanSpan >= MIN_SCAN_SPAN) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context, LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(locateTask);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(locateTask);
    }

    private static BDLocation readDeviceLocation() {
        String lat = System.getProperty("mie.location.lat");
        String lng = System.getProperty("mie.location.lng");
        if (lat == null || lng == null) {
            return null;
        }
        return new BDLocation(Double.parseDouble(lat), Double.parseDouble(lng));
    }
}
