/*
 * Holds one item of an explore screen, with its kind, link, header, share, vote and badge data,
 * plus a list type whose FormResult wraps the lists a form request returns. The kind stored in
 * type is what getViewType reports, unless the item was built as empty.
 */
package me.suan.mie.ui.mvvm.model;

import java.util.ArrayList;

import me.suan.mie.io.http.BaseFormResult;

public class ExploreModel extends BaseRichModel{

    /**
     * These kind values are also the view types that getViewType returns for items that are not
     * empty.
     */
    public static final int TYPE_MARKETING = 1;
    public static final int TYPE_TOPIC = 2;
    public static final int TYPE_PEEK = 3;

    public boolean showHeader = true;
    public boolean bottomPadding = false;

    public int type;

    public String url;

    public String id;
    public String icon;
    public String title;

    public boolean shareable = false;
    public String shareTitle;
    public String shareContent;
    public String shareUrl;
    public boolean appBrowserOnly = true;

    public String mieId;
    public String voteDescription;
    public int mieCount;

    public int badgeCount;
    public boolean hasBadge;
    public String collectionId;
    public boolean activated;

    /**
     * The flag is stored in emptyItem, inherited from BaseRichModel, and decides the view type
     * before type is looked at.
     */
    public ExploreModel(boolean empty){
        super();
        emptyItem = empty;
    }

    public void setType(int type){
        this.type = type;
    }


    public int getType() {
        return type;
    }

    @Override
    public int getViewType() {
        // An empty item reports VIEW_TYPE_EMPTY whatever its type. Otherwise type is returned as
        // it stands, so an item built with false and given TYPE_TOPIC reports 2, and one never
        // given a type reports 0.
        return emptyItem ? VIEW_TYPE_EMPTY : type;
    }

    public static class ExploreList extends ArrayList<ExploreModel>{

        public static class FormResult extends BaseFormResult{

            public ExploreList.ResultHolder content;

        }

        /**
         * Content carried by FormResult: three separate lists, all holding ExploreModel items.
         */
        public static class ResultHolder{

            public ExploreList marketing;
            public ExploreList topic;
            public ExploreList area;

        }

    }


}
