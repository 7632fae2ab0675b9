/*
 * Carries a string id and an int type in public fields; the constructor takes the type first.
 */
package me.suan.mie.data.event;

public class SpiceViewedEvent {

    public String spiceId;
    public int spiceType;

    public SpiceViewedEvent(int spiceType, String id) {
        spiceId = id;
        this.spiceType = spiceType;
    }
}
