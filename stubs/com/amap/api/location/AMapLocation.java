// Stand-in for AMap's AMapLocation: a platform Location reported by the LocationManagerProxy stand-in.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public AMapLocation(String provider) {
        super(provider);
    }
}
