/*
 * Bus event for a mie whose votes, comment count or lock state changed, plus a forceUpdateLayout
 * flag passed through unchanged.
 */
package me.suan.mie.data.event.mie;

import android.text.TextUtils;

import me.suan.mie.ui.mvvm.model.MieModel;

/**
 * 某条mie的投票、评论数、锁定等状态改变
 */
public class MieStateChangeEvent {

    private MieModel model;
    private boolean forceUpdateLayout;

    public MieStateChangeEvent(MieModel model, boolean forceUpdateLayout) {
        this.model = model;
        this.forceUpdateLayout = forceUpdateLayout;
    }

    public MieModel getModel() {
        return model;
    }

    public boolean isForceUpdateLayout() {
        return forceUpdateLayout;
    }

    /**
     * Id match via TextUtils.equals: equal ids, or both null, give true; other must not be null.
     */
    public boolean isSame(MieModel other) {
        return TextUtils.equals(model.id, other.id);
    }
}
