package me.garvinor.ptrlistview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import me.garvinor.ptrlistview.footer.DefaultPTRFooter;
import me.garvinor.ptrlistview.footer.IPTRFooter;
import me.garvinor.ptrlistview.header.DefaultPTRHeader;
import me.garvinor.ptrlistview.header.IPTRHeader;

/**
 * A ListView with a pull-to-refresh header and a load-more footer.
 * <p>
 * Pulling the list down at its top past the header's refreshing height and releasing starts a refresh
 * ({@link OnRefreshListener}); the code ends it with {@link #onRefreshComplete()}. While the footer is shown,
 * scrolling to the end (minus {@link #setLoadMoreOffset(int)} items) asks for more ({@link OnLoadMoreListener}).
 */
public class PTRListView extends ListView implements IPullToRefresh {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Told each time the list's last item comes into view while nothing is loading.
     */
    public interface OnLoadListener {
        void onLastItemVisible();
    }

    public interface PullProgressListener {
        /**
         * @param progress the header's visible height divided by its refreshing height, 1 and more means
         *                 releasing refreshes
         * @param state    the current state
         * @param pulling  true while the finger drags the header, false while the header animates by itself
         */
        void onPull(float progress, IPullToRefresh.REFRESH_STATE state, boolean pulling);
    }

    private static final float PULL_RESISTANCE = 2f;
    private static final int HEADER_ANIMATION_DURATION = 300;
    private static final float NO_START = Float.NaN;

    private IPTRHeader header;
    private final IPTRFooter footer;

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private OnLoadListener onLoadListener;
    private OnScrollListener onScrollListener;

    private REFRESH_STATE state = REFRESH_STATE.DONE;
    private ValueAnimator headerAnimator;

    private boolean continuousPulling = false;
    private final int touchSlop;
    private float pullStartY = NO_START;
    private boolean pulling = false;

    private int loadMoreOffset = 0;
    private boolean footerVisible = false;
    private boolean loading = false;

    public PTRListView(Context context) {
        this(context, null);
    }

    public PTRListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PTRListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        super.setOnScrollListener(scrollListener);

        setHeader(new DefaultPTRHeader(context));

        footer = new DefaultPTRFooter(context);
        setFooterPaddingTop(-footer.getFooterHeight());
        addFooterView(footer.getFooterLayout(), null, false);
    }

    @Override
    public void setHeader(IPTRHeader newHeader) {
        if (header != null) {
            if (headerAnimator != null) {
                headerAnimator.cancel();
            }
            removeHeaderView(header.getHeaderLayout());
        }
        header = newHeader;
        header.onInit();
        View headerLayout = header.getHeaderLayout();
        headerLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        header.afterHeaderMeasured(headerLayout.getMeasuredHeight());
        if (state == REFRESH_STATE.REFRESHING) {
            header.onRefreshStart();
            setHeaderPaddingTop(getRefreshingPaddingTop());
        } else {
            setHeaderPaddingTop(getHiddenPaddingTop());
        }
        addHeaderView(headerLayout, null, false);
    }

    @Override
    public void setonRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    /**
     * The scroll listener set here still gets every scroll event; the list watches them too for load-more.
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    /**
     * @param continuousPulling if true, a pull may start in the middle of a gesture, as soon as the list
     *                          reaches its top; otherwise only a gesture that starts at the top pulls.
     */
    public void setContinuousPulling(boolean continuousPulling) {
        this.continuousPulling = continuousPulling;
    }

    /**
     * @param offset how many items before the end load-more is asked for
     */
    public void setLoadMoreOffset(int offset) {
        loadMoreOffset = offset;
    }

    /**
     * Shows the header refreshing, without calling the {@link OnRefreshListener}.
     */
    @Override
    public void onRefreshStart() {
        if (state != REFRESH_STATE.REFRESHING) {
            pulling = false;
            pullStartY = NO_START;
            startRefresh();
        }
    }

    @Override
    public void onRefreshComplete() {
        onRefreshComplete(null);
    }

    /**
     * Hides the header.
     *
     * @param onHeaderHidden run once the header is back up, may be null
     */
    @Override
    public void onRefreshComplete(Runnable onHeaderHidden) {
        state = REFRESH_STATE.DONE;
        animateHeader(getHiddenPaddingTop(), onHeaderHidden);
    }

    public boolean isLoading() {
        return loading;
    }

    public void onLoadStart() {
        onLoadStart(true);
    }

    /**
     * @param showFooter show the footer if it is hidden
     */
    public void onLoadStart(boolean showFooter) {
        loading = true;
        if (showFooter) {
            showFooter();
        }
        footer.onLoadStart();
    }

    public void onLoadComplete() {
        onLoadComplete(false);
    }

    /**
     * @param hideFooter hide the footer, so no more load-more is asked for until it is shown again
     */
    public void onLoadComplete(boolean hideFooter) {
        loading = false;
        footer.onLoadComplete();
        if (hideFooter) {
            hideFooter();
        }
    }

    public void showFooter() {
        footerVisible = true;
        setFooterPaddingTop(0);
    }

    public void hideFooter() {
        footerVisible = false;
        setFooterPaddingTop(-footer.getFooterHeight());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pulling = false;
                pullStartY = canPull() && isAtTop() ? ev.getY() : NO_START;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pulling) {
                    onPullMove(ev.getY());
                    return true;
                }
                if (!canPull() || !isAtTop()) {
                    pullStartY = NO_START;
                } else if (Float.isNaN(pullStartY)) {
                    if (continuousPulling) {
                        pullStartY = ev.getY();
                    }
                } else if (ev.getY() < pullStartY) {
                    pullStartY = ev.getY();
                } else if (ev.getY() - pullStartY > touchSlop) {
                    pulling = true;
                    pullStartY += touchSlop;
                    // the list and its children must not take this gesture as a scroll or a click any more
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    onPullMove(ev.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pullStartY = NO_START;
                if (pulling) {
                    pulling = false;
                    onPullRelease();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean canPull() {
        return isEnabled()
                && onRefreshListener != null
                && state != REFRESH_STATE.REFRESHING
                && (headerAnimator == null || !headerAnimator.isRunning());
    }

    private boolean isAtTop() {
        if (getChildCount() == 0) {
            return true;
        }
        // a hidden header has no height, and the list may lay out from the item after it
        int firstVisible = getFirstVisiblePosition();
        boolean nothingAbove = firstVisible == 0
                || (firstVisible == 1 && header.getHeaderCurrentPaddingTop() <= getHiddenPaddingTop());
        return nothingAbove && getChildAt(0).getTop() >= getListPaddingTop();
    }

    private void onPullMove(float y) {
        int visibleHeight = (int) Math.max(0, (y - pullStartY) / PULL_RESISTANCE);
        state = visibleHeight >= header.getHeaderRefreshingHeight()
                ? REFRESH_STATE.RELEASE_TO_REFRESH : REFRESH_STATE.PULL_TO_REFRESH;
        setHeaderPaddingTop(visibleHeight - header.getHeaderHeight());
        header.onPull((float) visibleHeight / header.getHeaderRefreshingHeight(), state, true);
    }

    private void onPullRelease() {
        if (state == REFRESH_STATE.RELEASE_TO_REFRESH) {
            startRefresh();
            onRefreshListener.onRefresh();
        } else {
            state = REFRESH_STATE.DONE;
            header.onPullCancel();
            animateHeader(getHiddenPaddingTop(), null);
        }
    }

    private void startRefresh() {
        state = REFRESH_STATE.REFRESHING;
        header.onRefreshStart();
        animateHeader(getRefreshingPaddingTop(), null);
    }

    private void animateHeader(int toPaddingTop, final Runnable onEnd) {
        if (headerAnimator != null) {
            headerAnimator.cancel();
        }
        int fromPaddingTop = header.getHeaderCurrentPaddingTop();
        if (fromPaddingTop == toPaddingTop) {
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }
        headerAnimator = ValueAnimator.ofInt(fromPaddingTop, toPaddingTop);
        headerAnimator.setDuration(HEADER_ANIMATION_DURATION);
        headerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int paddingTop = (Integer) animation.getAnimatedValue();
                setHeaderPaddingTop(paddingTop);
                header.onPull((float) (paddingTop + header.getHeaderHeight()) / header.getHeaderRefreshingHeight(),
                        state, false);
            }
        });
        if (onEnd != null) {
            headerAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onEnd.run();
                }
            });
        }
        headerAnimator.start();
    }

    private int getHiddenPaddingTop() {
        return -header.getHeaderHeight();
    }

    private int getRefreshingPaddingTop() {
        return header.getHeaderRefreshingHeight() - header.getHeaderHeight();
    }

    private void setHeaderPaddingTop(int paddingTop) {
        View headerLayout = header.getHeaderLayout();
        headerLayout.setPadding(headerLayout.getPaddingLeft(), paddingTop,
                headerLayout.getPaddingRight(), headerLayout.getPaddingBottom());
    }

    private void setFooterPaddingTop(int paddingTop) {
        View footerLayout = footer.getFooterLayout();
        footerLayout.setPadding(footerLayout.getPaddingLeft(), paddingTop,
                footerLayout.getPaddingRight(), footerLayout.getPaddingBottom());
    }

    private final OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (onScrollListener != null) {
                onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            if (onLoadMoreListener != null
                    && footerVisible
                    && !loading
                    && state != REFRESH_STATE.REFRESHING
                    && firstVisibleItem + visibleItemCount >= totalItemCount - loadMoreOffset) {
                onLoadMoreListener.onLoadMore();
            }
            if (onLoadListener != null
                    && !loading
                    && firstVisibleItem + visibleItemCount >= totalItemCount - getFooterViewsCount()) {
                onLoadListener.onLastItemVisible();
            }
        }
    };
}
