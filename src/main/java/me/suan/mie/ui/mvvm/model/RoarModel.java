/*
 * Describes which feed a screen shows: a Type, an id, a title, and flags for posting and single
 * ranking, all serializable so the whole model can be passed at once. Type and Rank each carry a
 * string in content that can differ from the constant's name, as PEEK carries "area".
 */
package me.suan.mie.ui.mvvm.model;

import java.io.Serializable;

public class RoarModel implements Serializable {

    public static final String SERIAL_KEY = "roarModel";

    public Type type;
    public String id;
    public String title;
    public boolean canPost = false;
    public boolean singleRank = false;
    public int topicType;

    /**
     * Defaults to the TIMELINE feed with an empty id and title; topicType stays 0 here and in the
     * other constructor, which matches none of the TOPIC_TYPE constants.
     */
    public RoarModel() {
        this.type = Type.TIMELINE;
        this.title = "";
        this.id = "";
    }

    public RoarModel(Type type, String id, String title, boolean canPost, boolean singleRank) {
        this.type = type;
        this.id = id;
        this.title = title;
        this.canPost = canPost;
        this.singleRank = singleRank;
    }

    /**
     * Only TOPIC feeds can be shared; every other type returns false.
     */
    public boolean canShare() {
        return type == Type.TOPIC;
    }

    public static final int TOPIC_TYPE_NORMAL = 1;
    public static final int TOPIC_TYPE_PIC = 2;
    public static final int TOPIC_TYPE_FEATURED = 3;

    public enum Type {

        TIMELINE("timeline"),
        TOPIC("topic"),
        PEEK("area"),

        MY_POST("myPost"),
        MY_COMMENT("myComment"),
        MY_COMMENT_WITH_UPDATES("myCommentWithUpdates"),
        MY_FAV("myFav");

        public String content;

        Type(String content) {
            this.content = content;
        }
    }

    public enum Rank {
        HOT("hot"),
        TIME("new");

        public String content;

        Rank(String content) {
            this.content = content;
        }
    }
}
