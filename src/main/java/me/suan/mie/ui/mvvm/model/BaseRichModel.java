/*
 * Shared view type ids and the empty-placeholder flag that subclasses check in getViewType.
 */
package me.suan.mie.ui.mvvm.model;

import me.garvinor.common.mvvm.model.BaseModel;

public abstract class BaseRichModel extends BaseModel {
    public static final int VIEW_TYPE_UNDEFINED = 0;
    public static final int VIEW_TYPE_EMPTY = 16;

    public boolean emptyItem = false;
}
