package me.garvinor.ptrlistview.footer;

import android.view.View;

/**
 * Implements this interface to execute some logic when the control life cycle arrives at some specific time:
 * 1. after the loader pullProgressLayout inflated.
 * 2. on loading start
 * 3. on loading completed
 */
public interface IPTRFooter {

    /**
     * Get the footer real layout view, PTR framework use this to set footer view's padding.
     *
     * @return footer real view.
     */
    public View getFooterLayout();

    /**
     * Get the ptr's footer height, PTR framework use this as the offset between backing up animation start and end.
     *
     * @return footer height
     */
    public int getFooterHeight();

    /**
     * When loading started, called by PTR framework. Start your elegant loading animation.
     */
    public void onLoadStart();

    /**
     * When loading completed, called by PTR frameworks. You should stop and reset your loading animation.
     */
    public void onLoadComplete();
}
