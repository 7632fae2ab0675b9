/*
 * Comment list item built on BaseMieModel, with floor, author avatar and reply details. Nested
 * wrappers parse a single comment, a comment list or a conversation out of a form result. Its view
 * type is worked out lazily and kept in the viewType field.
 */
package me.suan.mie.ui.mvvm.model;

import java.util.ArrayList;

import me.suan.mie.io.http.BaseFormResult;

public class CommentModel extends BaseMieModel {

    public final static int VIEW_TYPE_LOADING = 17;

    public int floor;
    public String nickname;
    public String avatarColor;
    public String avatarIcon;
    public boolean isOwner;
    // isFirstUser means that this comment is created by the first user in Mie comment list
    public boolean isFirstUser;
    public String prefix;
    // hint on comment list switch view
    public boolean showRankSwitchHint = false;

    public boolean hasConversation = false;
    public int viewType = 0;
    public static final int NEW_AVATAR_COST = 10;
    public boolean focused = false;
    public String toCommentContent;
    public int toCommentFloor;
    public String fromAreaName;

    public CommentModel() {

    }

    public CommentModel(int viewType) {
        this.viewType = viewType;
    }

    public CommentModel(boolean emptyItem) {
        this.emptyItem = emptyItem;
    }

    /**
     * The result is stored back into viewType. An empty item always gives 16 and overwrites any
     * value from the constructor. A non-empty comment with viewType 0 gets 0 when isFirstUser is
     * set and 1 otherwise, and once it is 1 later changes to isFirstUser are ignored.
     */
    @Override
    public int getViewType() {
        if(emptyItem) {
            viewType = VIEW_TYPE_EMPTY;
        } else if(viewType == VIEW_TYPE_UNDEFINED) {
            viewType = isFirstUser ? VIEW_TYPE_UNDEFINED : 1;
        }
        return viewType;
    }

    public static class FormResult extends BaseFormResult {
        public Result content;
        public static class Result {
            public CommentModel comment;
        }
    }

    public static class CommentList extends ArrayList<CommentModel> {
        public static class FormResult extends BaseFormResult {
            public Result content;
            public static class Result {
                public CommentList comments;
            }
        }
    }

    public static class Conversation extends ArrayList<CommentModel> {
        public static class FormResult extends BaseFormResult {
            public Result content;
            public static class Result {
                public Conversation comments;
            }
        }
    }
}
