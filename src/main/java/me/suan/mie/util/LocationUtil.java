/*
 * Checks whether a Location fix is usable and formats the current fix as status text.
 */
package me.suan.mie.util;

import android.location.Location;

import me.suan.mie.location.LocationManager;

public class LocationUtil {
    private LocationUtil() {
    }

    /**
     * Rejects null and any latitude within 0.01 of zero, so a 0.0 fix counts as invalid.
     */
    public static boolean isLocationValid(Location location) {
        if(null == location || Math.abs(location.getLatitude()) <= 0.01){
            return false;
        }
        return true;
    }
    /**
     * Returns an empty string when there is no fix; otherwise latitude, longitude and the
     * Location's own text, joined by "|".
     */
    public static String getLocationStatus(){
        String msg = "";
        Location location = LocationManager.getCurrentLocation();
        if ( null != location) {
            msg += location.getLatitude() + "|" + location.getLongitude() + "|" + location;
        }
        return msg;
    }
}
