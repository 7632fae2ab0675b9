package me.garvinor.ptrlistview;

import me.garvinor.ptrlistview.header.IPTRHeader;

/**
 * The pull-to-refresh contract: a header that follows the user's pull and a refresh that the code starts and
 * completes.
 */
public interface IPullToRefresh {

    enum REFRESH_STATE {
        /**
         * Pulled, but not far enough yet: releasing now cancels.
         */
        PULL_TO_REFRESH,
        /**
         * Pulled past the header's refreshing height: releasing now refreshes.
         */
        RELEASE_TO_REFRESH,
        /**
         * Refreshing, the header stays at its refreshing height.
         */
        REFRESHING,
        /**
         * Refresh completed, the header goes back up.
         */
        DONE
    }

    void setHeader(IPTRHeader header);

    void setonRefreshListener(PTRListView.OnRefreshListener listener);

    void onRefreshStart();

    void onRefreshComplete();

    void onRefreshComplete(Runnable onHeaderHidden);
}
