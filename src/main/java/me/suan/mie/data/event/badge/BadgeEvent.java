/*
 * Says which of four badge targets to update and with what value: a value below 1 means a dot,
 * otherwise a number.
 */
package me.suan.mie.data.event.badge;

public class BadgeEvent {

    public static final int EVENT_CLEAR = -1000;

    /**
     * BADGE_DOT is 0.01, below 1, so it falls in the dot case; BADGE_NUMBER is 1, the smallest
     * number value.
     */
    public static final float BADGE_DOT = 0.01f;
    public static final float BADGE_NUMBER = 1f;


    public float value;
    public Target target;

    /**
     * @param value  &lt;1: dot; else number
     */
    public BadgeEvent(Target target, float value) {
        this.target = target;
        this.value = value;
    }

    public static enum Target {
        NEAR, EXPLORE, ME, MESSAGE
    }
}
