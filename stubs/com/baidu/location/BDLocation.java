// Stand-in for Baidu's BDLocation: one fix reported by the LocationClient stand-in.
package com.baidu.location;

public class BDLocation {

    private double latitude;
    private double longitude;

    BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
