/*
 * Holds a single force flag.
 */
package me.suan.mie.data.event;

public class StatusRefreshEvent {

    public boolean force = true;

    /**
     * The argument must not be null, because assigning it to the primitive field unboxes it.
     */
    public StatusRefreshEvent(Boolean force) {
        this.force = force;
    }
}
