/*
 * Wraps a MieModel as a CommentModel so a mie can sit among comment items. The constructor copies
 * the original's fields and keeps a reference to it; getFakedMie writes the fields that may change
 * back into the original and returns it.
 */
package me.suan.mie.ui.mvvm.model;

import java.util.List;

import me.suan.mie.io.http.requests.CommentListRequest;

/**
 * The fake Mie relies on the real Mie: it copies the real Mie's fields and
 * writes the mutable ones back through getFakedMie().
 */
public class FakeMieModel extends CommentModel {
    public static final String OBJECT_SERIAL_KEY = "miemiemie";
    public static final String ID_SERIAL_KEY = "miemie";
    public static final String TYPE_KEY = "typemiemie";

    /**
     * The wrapped original; stays null when built by the placeholder constructor.
     */
    private MieModel model;
    public boolean isLocked = true;
    public int type;
    public int commentsCount;
    public String nickname;
    public double rank;
    public int newCommentsCount;
    public double latitude;
    public double longitude;
    /**
     * Assigned by reference from the original, so both objects share one list.
     */
    public List<CommentModel> comments;

    public String imageUrl;
    public String distance;
    public String tag;
    public CommentListRequest.CommentRank mCommentRank;

    /**
     * Copies the base fields and the list-related fields, and keeps a reference so getFakedMie can
     * write changes back later.
     */
    public FakeMieModel(MieModel mie) {
        this.id = mie.id;
        this.content = mie.content;
        this.time = mie.time;
        this.votes = mie.votes;
        this.readOnly = mie.readOnly;
        this.isLocked = mie.isLocked;
        this.declare = mie.declare;
        this.myPost = mie.myPost;
        this.voting = mie.voting;
        this.model = mie;

        this.type = mie.type;
        this.commentsCount = mie.commentsCount;
        this.nickname = mie.nickname;
        this.rank = mie.rank;
        this.newCommentsCount = mie.newCommentsCount;
        this.latitude = mie.latitude;
        this.longitude = mie.longitude;
        this.comments = mie.comments;

        this.imageUrl = mie.imageUrl;
        this.distance = mie.distance;
        this.tag = mie.tag;
    }

    public FakeMieModel(boolean emptyPlaceHolder) {
        super(emptyPlaceHolder);
    }

    public MieModel getModel() {
        return model;
    }

    /**
     * Writes back only votes, both comment counts, declare and comments; other copied fields, such
     * as content or isLocked, are left as they were in the original.
     */
    public MieModel getFakedMie() {
        model.votes = votes;
        model.commentsCount = commentsCount;
        model.newCommentsCount = newCommentsCount;
        model.declare = declare;
        model.comments = comments;
        return model;
    }

    @Override
    public int getViewType() {
        // Non-empty fake items report view type 1, the same value as MieModel's normal type.
        return emptyItem ? VIEW_TYPE_EMPTY : 1;
    }

    public void setCommentRank(CommentListRequest.CommentRank rank) {
        this.mCommentRank = rank;
    }
}
