/*
 * Wraps one android.location.Location, stored at construction and returned by getLocation as the
 * same reference.
 */
package me.suan.mie.data.event.location;

import android.location.Location;

public class CheckAreaEvent {

    private Location location;

    public CheckAreaEvent(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
