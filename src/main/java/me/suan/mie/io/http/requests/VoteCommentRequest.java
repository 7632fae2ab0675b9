/*
 * Votes on a comment: the constructor copies the comment id and the vote's content string into a
 * token post body, and loadDataFromNetwork sends it through voteComment, typing the reply as
 * CommentModel.FormResult.
 */
package me.suan.mie.io.http.requests;

import me.suan.mie.io.http.BaseTokenPostBody;
import me.suan.mie.io.http.VoteAction;
import me.suan.mie.ui.mvvm.model.CommentModel;

public class VoteCommentRequest extends AbstractTokenedRoboRequest<CommentModel.FormResult> {
    private PostBody mBody = new PostBody();

    public VoteCommentRequest(String id, VoteAction voteAction) {
        super(CommentModel.FormResult.class);
        pkgBody(mBody);
        mBody.id = id;
        // Only the content string of voteAction is sent; a null voteAction throws
        // NullPointerException here, during construction.
        mBody.action = voteAction.content;
    }

    @Override
    public CommentModel.FormResult loadDataFromNetwork() throws Exception {
        return getService().voteComment(mBody);
    }

    public class PostBody extends BaseTokenPostBody {
        public String id;
        public String action;
    }
}
