/*
 * Adapts a list of models to a ListView, binding each item view through a view model kept as the
 * view's tag, and doubles as the list's scroll listener. getView reuses a recycled view's model
 * unless it is missing or flagged needInflate, then binds it with the latest scroll state and
 * speed. onScroll turns changes of the first visible position into a speed in items per second.
 * When the list comes to rest, onScrollStateChanged zeroes the speed and asks each visible tagged
 * model to idleReload. Each data-changing method calls notifyDataSetChanged so the list redraws.
 */
package me.garvinor.common.ui.adapter.listview;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import me.garvinor.common.mvvm.UICallback;
import me.garvinor.common.mvvm.model.BaseModel;
import me.garvinor.common.mvvm.viewmodel.BaseViewModel;

/**
 * A list adapter whose items are bound by view models ({@link #newViewModel(int, ViewGroup)}). Set it as the
 * list's scroll listener too: it passes the scroll state and speed to the view models, and tells the visible
 * ones to {@link BaseViewModel#idleReload()} when the list comes to rest.
 */
public abstract class BaseListAdapter<T extends BaseModel> extends BaseAdapter implements AbsListView.OnScrollListener {

    protected List<T> dataList = new ArrayList<>();

    private final Context mContext;
    private UICallback uiCallback;

    /**
     * Latest scroll state and speed, handed to every bind; lastFirstVisibleItem and lastScrollTime
     * are the point the next speed is measured from.
     */
    private int scrollState = SCROLL_STATE_IDLE;
    private float scrollSpeed = 0;
    private int lastFirstVisibleItem = 0;
    private long lastScrollTime = 0;

    public BaseListAdapter(Context context) {
        mContext = context;
    }

    public abstract BaseViewModel newViewModel(int position, ViewGroup parent);

    public Context getContext() {
        return mContext;
    }

    public void setUICallback(UICallback uiCallback) {
        this.uiCallback = uiCallback;
    }

    public UICallback getUICallback() {
        return uiCallback;
    }

    public List<T> getData() {
        return dataList;
    }

    public void setData(List<T> data) {
        // Copies the list, so later changes to the caller's list don't reach the adapter until it
        // is set again.
        dataList = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    public void insertData(int index, T model) {
        dataList.add(index, model);
        notifyDataSetChanged();
    }

    public void removeData(int index) {
        dataList.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewModel viewModel;
        // A new view model is made for the first use of a view and for a recycled view whose model
        // flagged needInflate; the new model's view replaces the recycled one.
        if (convertView == null || ((BaseViewModel) convertView.getTag()).needInflate) {
            viewModel = newViewModel(position, parent);
            convertView = viewModel.getItemView().getContentView();
            convertView.setTag(viewModel);
        } else {
            viewModel = (BaseViewModel) convertView.getTag();
        }
        viewModel.bind(position, getItem(position), scrollState, scrollSpeed);
        return convertView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.scrollState == SCROLL_STATE_IDLE) {
            lastScrollTime = SystemClock.uptimeMillis(); // the speed counts from the start of this scroll
        }
        this.scrollState = scrollState;
        if (scrollState == SCROLL_STATE_IDLE) {
            scrollSpeed = 0;
            // Children without a view model tag are skipped.
            for (int i = 0; i < view.getChildCount(); i++) {
                Object tag = view.getChildAt(i).getTag();
                if (tag instanceof BaseViewModel) {
                    ((BaseViewModel) tag).idleReload();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        long now = SystemClock.uptimeMillis();
        if (firstVisibleItem != lastFirstVisibleItem) {
            // At least 1 ms, so two scroll events in the same millisecond don't divide by zero.
            long elapsed = Math.max(1, now - lastScrollTime);
            // E.g. moving from item 10 to 13 in 500 ms gives 3 * 1000 / 500 = 6 items per second.
            scrollSpeed = Math.abs(firstVisibleItem - lastFirstVisibleItem) * 1000f / elapsed;
            lastFirstVisibleItem = firstVisibleItem;
            lastScrollTime = now;
        }
    }
}
