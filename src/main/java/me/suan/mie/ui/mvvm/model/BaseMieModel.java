/*
 * List item model holding the changeable fields of a mie. getViewType reports 16 when the item was
 * built as an empty placeholder and 0 otherwise.
 */
package me.suan.mie.ui.mvvm.model;

/**
 * General data model that contains mutable attributes of Mie
 */
public class BaseMieModel extends BaseRichModel {
    public String id;
    public int votes;
    public boolean voting = false;
    public long time;
    public int declare;
    public String content;
    public boolean readOnly;
    public boolean myPost;

    public BaseMieModel() {

    }

    public BaseMieModel(boolean emptyItem) {
        this.emptyItem = emptyItem;
    }

    @Override
    public int getViewType() {
        return emptyItem ? VIEW_TYPE_EMPTY : VIEW_TYPE_UNDEFINED;
    }
}
