/*
 * Pairs an area string with a validity flag, both fixed at construction. The two are independent,
 * so an area can be present even when valid is false.
 */
package me.suan.mie.data.event.location;

public class AreaGetEvent {

    private String area;
    private boolean valid;

    public AreaGetEvent(String area, boolean valid) {
        this.area = area;
        this.valid = valid;
    }

    public boolean isValid() {
        return valid;
    }

    public String getArea() {
        return area;
    }
}
