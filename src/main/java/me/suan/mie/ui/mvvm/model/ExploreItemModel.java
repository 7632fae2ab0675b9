/*
 * Item model for the explore list that covers marketing, topic and peek rows, with share, badge,
 * hint and vote fields. ExploreList and its FormResult hold a response with separate topic,
 * marketing and area lists. getViewType maps each item to a row layout id.
 */
package me.suan.mie.ui.mvvm.model;

import java.util.ArrayList;

import me.suan.mie.io.http.BaseFormResult;

/**
 * Data model of explore item, cover every type of section & item in explore list
 */
public class ExploreItemModel extends BaseRichModel {
    public static final int VIEW_TYPE_FAVED_TOPIC = 10;
    public static final int VIEW_TYPE_NOT_FAVED_TOPIC = 11;

    public static final int TYPE_MARKETING = 1;
    public static final int TYPE_TOPIC = 2;
    public static final int TYPE_PEEK = 3;

    public boolean isListHeader = true;
    public boolean isListFooter = false;
    public boolean emptyPlaceHolder;
    public boolean isNew = false;
    public boolean isFake = false;

    public boolean shareable = false;
    public String shareTitle;
    public String shareContent;
    public String shareUrl;

    public boolean appBrowserOnly = true;
    public String url;//new intent request url

    public int intType;
    public String icon;
    public String iconUrl;

    public int newContentCount;

    public String description;

    public int mieCount;

    public String title;
    public boolean hasBadge;
    public int badgeCount;
    public String id;
    public String collectionId;

    public boolean isFav;

    public int type;

    public boolean showHint;
    public Hint hint;

    public boolean activated;
    public String voteDescription;
    public String mieId;

    public ExploreItemModel(boolean emptyPlaceHolder) {
        this.emptyItem = emptyPlaceHolder;
    }

    /**
     * Any value other than 0 leaves every field at its default. With 0 it builds a fake topic row
     * whose fixed title and description tell the user they follow no topics yet, with an empty
     * icon url and no badge.
     */
    public ExploreItemModel(int emptyTopic) {
        if (emptyTopic == 0) {
            this.type = TYPE_TOPIC;

            this.description = "快去“全部话题”里看看吧~";
            this.title = "你当前没有关注任何话题哦~";
            this.isFake = true;
            this.iconUrl = "";
            this.hasBadge = false;
            this.badgeCount = 0;

            emptyItem = false;
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Empty items give 16, and topics split by isFav into 10 or 11. Any other type is returned
     * unchanged, so marketing gives 1, peek gives 3 and an unset type gives 0. These ids have to
     * stay distinct from one another and from the base ids.
     */
    @Override
    public int getViewType() {
        if(emptyItem) {
            return VIEW_TYPE_EMPTY;
        }
        if(type == TYPE_TOPIC) {
            return isFav ? VIEW_TYPE_FAVED_TOPIC : VIEW_TYPE_NOT_FAVED_TOPIC;
        }
        return type;
    }

    public static class ExploreList extends ArrayList<ExploreItemModel> {

        public static class FormResult extends BaseFormResult {
            public ResultHolder content;
        }

        public static class ResultHolder {
            public ExploreList topic;
            public ExploreList marketing;
            public ExploreList area;
        }
    }

    public static class Hint {
        public String title;
        public String body;
        public String confirm;
        public String cancel;
    }
}
