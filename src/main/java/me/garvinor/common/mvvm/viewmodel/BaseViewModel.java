package me.garvinor.common.mvvm.viewmodel;

import android.content.Context;

import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import me.garvinor.common.component.BaseApplication;
import me.garvinor.common.io.http.RequestManager;
import me.garvinor.common.mvvm.UICallback;
import me.garvinor.common.mvvm.model.BaseModel;
import me.garvinor.common.mvvm.view.BaseVIEW;

/**
 * Binds a model to its item view. The list adapter keeps one per item view (as the view's tag) and binds it
 * again when the view is reused, unless {@link #needInflate} asks for a fresh view.
 */
public abstract class BaseViewModel<V extends BaseVIEW, M extends BaseModel> {

    /**
     * Set when the item view has been changed (e.g. animated away) and must not be reused.
     */
    public boolean needInflate = false;

    protected Context mContext;
    private final V itemView;
    private final UICallback uiCallback;

    public BaseViewModel(V itemView, Context context, UICallback uiCallback) {
        this.itemView = itemView;
        this.mContext = context;
        this.uiCallback = uiCallback;
    }

    /**
     * @param position    the item's position in the adapter
     * @param model       the item's model
     * @param scrollState the list's scroll state, see {@link android.widget.AbsListView.OnScrollListener}
     * @param scrollSpeed the list's scroll speed, in items per second
     */
    public abstract void bind(int position, M model, int scrollState, float scrollSpeed);

    /**
     * Called when the list comes to rest, to load what was put off while it was flinging.
     */
    public abstract void idleReload();

    public V getItemView() {
        return itemView;
    }

    public Context getContext() {
        return mContext;
    }

    public UICallback getUiCallback() {
        return uiCallback;
    }

    protected void notifyUIChange() {
        uiCallback.notifyUIChange();
    }

    public RequestManager getRequestManager() {
        return BaseApplication.getRequestManager();
    }

    public <T> void executeRequest(SpiceRequest<T> request, RequestListener<? super T> listener) {
        getRequestManager().executeRequest(request, listener, this);
    }
}
