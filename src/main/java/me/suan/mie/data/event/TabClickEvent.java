/*
 * Holds which tab was clicked, whether it was a double click, and the tab visible before it, all
 * set once by the constructor.
 */
package me.suan.mie.data.event;

import me.suan.mie.util.LogUtil;

public class TabClickEvent {

    /**
     * The false default is always overwritten by the constructor's argument.
     */
    private boolean doubleClick = false;
    private TabType type;
    private TabType lastVisibleTab;

    public TabClickEvent(TabType type, boolean doubleClicked, TabType last) {
        LogUtil.e(type, last);
        this.type = type;
        this.doubleClick = doubleClicked;
        lastVisibleTab = last;
    }

    public boolean isDoubleClick() {
        return doubleClick;
    }

    public TabType getType() {
        return type;
    }

    public TabType getLastVisibleTab() {
        return lastVisibleTab;
    }

    /**
     * The four tab kinds used for both the clicked tab and the previously visible tab.
     */
    public static enum TabType {
        TIMELINE,
        EXPLORE,
        MESSAGE,
        ME
    }
}
