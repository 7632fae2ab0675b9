/*
 * Row model for the personal menu. Its view type is the ordinal of mineType, so reordering the
 * MineType constants changes the ids. Rows default to SETTING, whose ordinal is 4.
 */
package me.suan.mie.ui.mvvm.model;

public class MineModel extends BaseRichModel {
    public String title;
    public boolean showDividerLine = true;
    public boolean showBadge = false;
    public enum MineType {
        MY_POST,
        MY_COMMENT,
        MY_FAV,
        MY_SCORE,
        SETTING,
    }

    public MineType mineType = MineType.SETTING;

    public void setMineType(MineType type) {
        this.mineType = type;
    }

    public MineType getMineType() {
        return mineType;
    }

    @Override
    public int getViewType() {
        return mineType.ordinal();
    }
}
