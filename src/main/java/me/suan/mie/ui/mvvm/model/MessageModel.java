/*
 * Message list item whose type field doubles as its view type: 1 for normal messages and 2 for
 * commented-mie updates, replaced by 16 when the item is an empty placeholder.
 */
package me.suan.mie.ui.mvvm.model;

public class MessageModel extends BaseRichModel {

    public static final int VIEW_TYPE_COMMENTED_MIE_UPDATE = 2;
    public static final int VIEW_TYPE_NORMAL = 1;

    public int type;
    public String message;
    public String title;
    public String id;
    public boolean hasBadge = false;
    public int badgeCount = 0;
    public long time;
    /**
     * A new message starts out clickable, unread and drawn with a divider.
     */
    public boolean isClickable = true;
    public boolean hasRead = false;
    public String mergeId;
    public String mieId;
    public boolean isMyPostMie;
    public boolean showDividerLine = true;
    public int commentCount;
    public int voteCount;

    public MessageModel() {

    }

    public MessageModel(boolean emptyItem) {
        this.emptyItem = emptyItem;
    }

    @Override
    public int getViewType() {
        return emptyItem ? BaseRichModel.VIEW_TYPE_EMPTY : type;
    }
}
