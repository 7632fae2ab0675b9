/*
 * Bus event carrying a new device location, stored exactly as given.
 */
package me.suan.mie.data.event.location;

import android.location.Location;

public class LocationChangeEvent {

    private Location location;

    public LocationChangeEvent(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
