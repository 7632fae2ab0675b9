/*
 * Holds one notification list entry: its push title, a type code from the TYPE_ constants, target
 * host and ids, message text, time, and flags for clickable, read, new and divider display. An
 * instance built with emptyItem true stands for a placeholder row and reports the empty view type.
 */
package me.suan.mie.ui.mvvm.model;

public class NotificationModel extends BaseRichModel {

    public String pushTitle;
    public int notificationType;
    public String targetHost;
    public String mieHashId;
    public String mergeId;
    public String originalContent;

    public String message;

    public String id;

    public boolean myPostMie;

    public long time;
    public boolean clickable = true;
    public boolean hasRead = false;
    public boolean isNew = false;

    public boolean showDividerLine = true;

    public NotificationModel(boolean emptyItem) {
        this.emptyItem = emptyItem;
    }

    /**
     * values of {@link #notificationType}
     */
    public static final int TYPE_COMMENT_NEW_VOTE = 1;
    public static final int TYPE_COMMENT_REPLIED = 2;
    public static final int TYPE_MIE_NEW_VOTE = 3;
    public static final int TYPE_MIE_REPLIED = 4;
    public static final int TYPE_SYSTEM = 10;

    @Override
    public int getViewType() {
        // Placeholder rows map to VIEW_TYPE_EMPTY, and every real notification shares view type 1
        // whatever its notificationType.
        return emptyItem ? VIEW_TYPE_EMPTY : 1;
    }
}
