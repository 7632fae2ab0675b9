package me.garvinor.ptrlistview.header;

import android.view.View;

import me.garvinor.ptrlistview.IPullToRefresh;
import me.garvinor.ptrlistview.PTRListView;

/**
 * Implements this interface to execute some logic when the control life cycle arrives at some specific time:
 * 1. after the header pullProgressLayout inflated.
 * 2. on init.
 * 3. on header measured.
 */
public interface IPTRHeader extends PTRListView.PullProgressListener {

    /**
     * Called by PTR framework to initialize the header.
     */
    public void onInit();

    /**
     * After the header view is measured, header use this to do something.
     *
     * @param headerViewHeight the header view's measured height
     */
    public void afterHeaderMeasured(int headerViewHeight);

    /**
     * When refreshing started, called by PTR framework. Start your elegant loading animation.
     */
    public void onRefreshStart();

    /**
     * If the user tries to pull down, then cancel it, PTR framework will call this method.
     * You should going back to the initial status.
     */
    public void onPullCancel();

    @Override
    void onPull(float progress, IPullToRefresh.REFRESH_STATE state, boolean pulling);

    /**
     * Get the ptr's header height, PTR framework use this as the offset between backing up animation start and end.
     *
     * @return header height
     */
    public int getHeaderHeight();

    /**
     * Get the header current padding top. PTR framework may need this value to execute some animation.
     *
     * @return current header view's padding top
     */
    public int getHeaderCurrentPaddingTop();

    /**
     * Get header layout view, PTR framework use this to get and set header's padding top.
     *
     * @return header real view
     */
    public View getHeaderLayout();

    /**
     * Get header refreshing height, when releasing, PTR want to get this and check
     *
     * @return header refreshing height
     */
    public int getHeaderRefreshingHeight();

}
