/*
 * Holds one mie as returned by the server and decides which row layout it uses. getViewType
 * derives the layout lazily from itemType and type, or returns a type preset through the
 * constructor or setViewType. copyToMe merges the changeable counters and flags from another
 * instance. Nested classes wrap a single mie or a page of mies in form responses.
 */
package me.suan.mie.ui.mvvm.model;

import android.support.annotation.IntDef;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.suan.mie.io.http.BaseFormResult;
import me.suan.mie.util.LogUtil;

public class MieModel extends BaseMieModel {
    public static final String OBJECT_SERIAL_KEY = "miemiemie";
    public static final String ID_SERIAL_KEY = "miemie";
    public static final String TYPE_KEY = "typemiemie";
    public static final String ROAR_TYPE_SOURCE = "roaltypesource";
    public static final String MESSAGE = "message";

    public int type;
    public int itemType = -1;//0 - mie, 1 - topic, 2 - marketing
    public String backgroundColor = "77BCD5";
    public String backgroundImageUrl;
    public String tag;
    public boolean ghost = false;
    public int commentsCount = 0;
    public double latitude;
    public double longitude;
    public String imageUrl;
    public String buttonTitle;
    public int buttonEventType;
    public boolean isFaved = false;
    public boolean isLocked = true;
    public String topicId = "";
    public String topicTitle = "";
    public String nickname;
    public String title;
    public double rank;
    public String smallImageUrl;
    public String distance;
    public String textColor = "FFFFFF";
    public boolean showHint = false;
    public List<CommentAvatarModel> avatarList;
    public int newCommentsCount;
    public List<CommentModel> comments;
    public String target;
    public Hint topicHint;
    public boolean spiceViewed = false;
    //publish to：该热点发布给哪些人看的
    public String areaShortname;
    public int areaId;

    public Boolean fromNotification = false;

    /**
     * Limits annotated ints to these view types; VIEW_TYPE_UNDEFINED and VIEW_TYPE_EMPTY are
     * inherited rather than declared here.
     */
    @IntDef({VIEW_TYPE_UNDEFINED, VIEW_TYPE_NORMAL, VIEW_TYPE_IMG, VIEW_TYPE_SPICE,
            VIEW_TYPE_INACTIVATED, VIEW_TYPE_NO_MORE, VIEW_TYPE_EMPTY, VIEW_TYPE_PIC_TOPIC_MIE,
            VIEW_TYPE_PIC_TOPIC_MIE_GRID_LIST_ITEM, VIEW_TYPE_FEATURED_MIE})
    public @interface ViewType {};
    public static final int VIEW_TYPE_NORMAL = 1;
    public static final int VIEW_TYPE_IMG = 2;
    public static final int VIEW_TYPE_SPICE = 3;
    public static final int VIEW_TYPE_INACTIVATED = 17;
    public static final int VIEW_TYPE_NO_MORE = 18;
    public static final int VIEW_TYPE_PIC_TOPIC_MIE = 11;
    public static final int VIEW_TYPE_PIC_TOPIC_MIE_GRID_LIST_ITEM = 12;
    public static final int VIEW_TYPE_FEATURED_MIE = 13;
    /**
     * Starts undefined so getViewType derives it from itemType and type on first use.
     */
    @ViewType private int viewType = VIEW_TYPE_UNDEFINED;

    @Override
    @ViewType
    public int getViewType() {
        // Derivation runs only while the stored type equals VIEW_TYPE_UNDEFINED; later calls reuse
        // the stored value.
        if(viewType == VIEW_TYPE_UNDEFINED) {
            initViewType();
        }
        return viewType;
    }

    /**
     * Overrides the derived type; passing VIEW_TYPE_UNDEFINED makes the next getViewType derive it
     * again.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * itemType 0 with type 1 gives VIEW_TYPE_NORMAL, with type 2 VIEW_TYPE_IMG, and any other type
     * VIEW_TYPE_EMPTY. itemType 1 or 2 gives VIEW_TYPE_SPICE. Any other itemType, including the
     * default -1, gives VIEW_TYPE_EMPTY and logs an error. For example, itemType 0 and type 2
     * yields 2.
     */
    private void initViewType() {
        switch (itemType) {
            case 0:
                switch (type) {
                    case 1:
                        viewType = VIEW_TYPE_NORMAL;
                        break;
                    case 2:
                        viewType = VIEW_TYPE_IMG;
                        break;
                    default:
                        LogUtil.e("invalid mie type:", type);
                        viewType = VIEW_TYPE_EMPTY;
                        break;
                }
                break;
            case 1:
            case 2:
                viewType = VIEW_TYPE_SPICE;
                break;
            default:
                LogUtil.e("invalid itemType:", type);
                viewType = VIEW_TYPE_EMPTY;
                break;
        }
    }

    /**
     * Presets the view type, so getViewType skips derivation unless the value passed is undefined.
     */
    public MieModel(boolean emptyItem, @ViewType int viewType) {
        super(emptyItem);
        this.viewType = viewType;
    }

    /**
     * Copies only votes, declare, comment count, lock state and read-only state from the given
     * model; content and all other fields keep their values.
     */
    public void copyToMe(MieModel model) {
        this.votes = model.votes;
        this.declare = model.declare;
        this.commentsCount = model.commentsCount;
        this.isLocked = model.isLocked;
        this.readOnly = model.readOnly;
    }

    /**
     * Response wrapper holding one mie under content.
     */
    public static class FormResult extends BaseFormResult {
        public Result content;
        public static class Result {
            public MieModel mie;
        }
    }

    /**
     * Its FormResult carries a page of mies together with a new-mie count, a title, an area short
     * name and an unrecognized-area flag.
     */
    public static class MieList extends ArrayList<MieModel> {
        public static class FormResult extends BaseFormResult {
            public Result content;
            public static class Result {
                public MieList mies;
                public int newMiesCount;
                public String title;
                public String areaShortname;
                public boolean unrecognizedArea;
            }
        }
    }

    /**
     * Text fields for topicHint: a title, a body, and confirm and cancel labels.
     */
    public static class Hint implements Serializable {
        public String title;
        public String body;
        public String confirm;
        public String cancel;
    }
}
