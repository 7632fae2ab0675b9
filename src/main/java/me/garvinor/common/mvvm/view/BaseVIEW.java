package me.garvinor.common.mvvm.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * The view of an MVVM item: inflates {@link #getLayoutId()} for the container, injects the annotated
 * fields, then calls {@link #afterInjected()}.
 */
public abstract class BaseVIEW {

    private final Context mContext;
    private final View contentView;

    public BaseVIEW(Context context, ViewGroup container) {
        mContext = context;
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), container, false);
        ButterKnife.inject(this, contentView);
        afterInjected();
    }

    public abstract int getLayoutId();

    public abstract void afterInjected();

    public View getContentView() {
        return contentView;
    }

    public Context getContext() {
        return mContext;
    }
}
