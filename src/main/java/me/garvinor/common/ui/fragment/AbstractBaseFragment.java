package me.garvinor.common.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import butterknife.ButterKnife;

import me.garvinor.common.component.BaseApplication;

/**
 * Inflates {@link #getLayoutId()}, injects the annotated views, then calls
 * {@link #afterInjected(View, Bundle)}. Loading is lazy: once the view is ready the fragment gets
 * {@link #onPrepareLoading()}, and {@link #onStartLoading()} each time it is shown to the user (a page of a
 * ViewPager becoming the current one, or right away for a fragment that is not in a pager).
 */
public abstract class AbstractBaseFragment extends Fragment {

    private boolean viewPrepared = false;

    public abstract int getLayoutId();

    public abstract void afterInjected(View contentView, Bundle savedInstanceState);

    protected abstract void onPrepareLoading();

    protected abstract void onStartLoading();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.inject(this, contentView);
        afterInjected(contentView, savedInstanceState);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewPrepared = true;
        onPrepareLoading();
        if (getUserVisibleHint()) {
            onStartLoading();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && viewPrepared) {
            onStartLoading();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewPrepared = false;
    }

    public <T> void executeRequest(SpiceRequest<T> request, RequestListener<? super T> listener) {
        BaseApplication.getRequestManager().executeRequest(request, listener, this);
    }

    @Override
    public void onDestroy() {
        BaseApplication.getRequestManager().cancelRequests(this);
        super.onDestroy();
    }
}
