/*
 * Holds one location reading (coordinates, provider, accuracy, bearing and nearby points of
 * interest) in public fields that the constructor sets and callers read or overwrite directly.
 */
package me.suan.mie.util.config;

import java.util.List;

import me.suan.mie.location.POIItemBean;

public class LocationBean {
    public double longtitude, lattitude;
    public String provider;
    public float accuracy, bearing;
    public List<POIItemBean> pois;

    public LocationBean(double longtitude, double lattitude, String provider, float accuracy, float bearing, List<POIItemBean> pois) {
        this.longtitude = longtitude;
        this.lattitude = lattitude;
        this.provider = provider;
        this.accuracy = accuracy;
        this.bearing = bearing;
        // Only the list reference is stored, so the caller's list and this bean share the same
        // entries.
        this.pois = pois;
    }
}
