/*
 * Requests a page of comments for an id, starting at a floor, covering a given length and ordered
 * old or new. The constructor packs the token body, then copies the paging values and the rank's
 * string into it. loadDataFromNetwork posts that body to getCommentList.
 */
package me.suan.mie.io.http.requests;

import me.suan.mie.io.http.BaseTokenPostBody;
import me.suan.mie.ui.mvvm.model.CommentModel;

public class CommentListRequest extends AbstractTokenedRoboRequest<CommentModel.CommentList.FormResult> {

    /**
     * Maps each ordering to the string sent as commentRank; for example, NEW sends "new".
     */
    public enum CommentRank {
        OLD("old"), NEW("new");

        public String content;

        private CommentRank(String content) {
            this.content = content;
        }
    }

    public class PostBody extends BaseTokenPostBody {
        public String id;
        public int startFloor;
        public int length;
        public String commentRank;
    }

    private PostBody mBody = new PostBody();

    public CommentListRequest(String id, int startFloor, int length, CommentRank commentRank) {
        super(CommentModel.CommentList.FormResult.class);
        pkgBody(mBody);
        mBody.id = id;
        mBody.startFloor = startFloor;
        mBody.length = length;
        mBody.commentRank = commentRank.content;
    }

    @Override
    public CommentModel.CommentList.FormResult loadDataFromNetwork() throws Exception {
        return getService().getCommentList(mBody);
    }
}
