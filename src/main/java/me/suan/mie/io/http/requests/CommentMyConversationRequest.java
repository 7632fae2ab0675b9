/*
 * Fetches the conversation around one comment by posting its commentId to
 * getCommentMyConversation. It returns the same conversation result type as the id-based
 * conversation request. The token body is packed first, and the commentId is set afterwards on
 * that same body.
 */
package me.suan.mie.io.http.requests;

import me.suan.mie.io.http.BaseTokenPostBody;
import me.suan.mie.ui.mvvm.model.CommentModel;

public class CommentMyConversationRequest extends
        AbstractTokenedRoboRequest<CommentModel.Conversation.FormResult> {
    public class PostBody extends BaseTokenPostBody {
        public String commentId;
    }

    private PostBody mBody = new PostBody();

    public CommentMyConversationRequest(String commentId) {
        super(CommentModel.Conversation.FormResult.class);
        pkgBody(mBody);
        mBody.commentId = commentId;
    }

    @Override
    public CommentModel.Conversation.FormResult loadDataFromNetwork() throws Exception {
        return getService().getCommentMyConversation(mBody);
    }

}
