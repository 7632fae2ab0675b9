package me.suan.mie.data.event.badge;

public class BadgeModel {

    /**
     * 0: currently just display a dot
     * >0: show a number.
     */
    public float badgeCount = 0;
}
