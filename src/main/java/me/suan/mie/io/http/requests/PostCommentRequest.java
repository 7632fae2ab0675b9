/*
 * Posts a new comment's text, its mie, the comment it answers and the chosen avatar index to
 * postComment, and returns the comment form result. All four values are written into the token
 * body after pkgBody has packed it.
 */
package me.suan.mie.io.http.requests;

import me.suan.mie.io.http.BaseTokenPostBody;
import me.suan.mie.ui.mvvm.model.CommentModel;

public class PostCommentRequest extends
        AbstractTokenedRoboRequest<CommentModel.FormResult> {
    public class PostBody extends BaseTokenPostBody {
        public String mieId;
        public String toCommentId;
        public String content;
        public int avatarIndex;
    }

    private PostBody mBody = new PostBody();

    public PostCommentRequest(String content, String mieId,
                              String toCommentId, int selectedAvatarIndex) {
        super(CommentModel.FormResult.class);
        pkgBody(mBody);

        // The avatar index chosen by the caller is sent as avatarIndex.
        mBody.avatarIndex = selectedAvatarIndex;
        mBody.content = content;
        mBody.mieId = mieId;
        mBody.toCommentId = toCommentId;
    }

    @Override
    public CommentModel.FormResult loadDataFromNetwork() throws Exception {
        return getService().postComment(mBody);
    }

}
