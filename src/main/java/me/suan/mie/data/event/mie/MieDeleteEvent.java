/*
 * Bus event carrying a deleted mie.
 */
package me.suan.mie.data.event.mie;

import android.text.TextUtils;

import me.suan.mie.ui.mvvm.model.MieModel;

public class MieDeleteEvent {

    private MieModel model;

    public MieDeleteEvent(MieModel model) {
        this.model = model;
    }

    public MieModel getModel() {
        return model;
    }

    /**
     * Matches by id with TextUtils.equals, so two null ids count as the same; other must not be
     * null.
     */
    public boolean isSame(MieModel other) {
        return TextUtils.equals(model.id, other.id);
    }
}
