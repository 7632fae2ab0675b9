/*
 * Fetches a comment conversation by posting an id to the service's getCommentConversation call.
 * pkgBody runs on the body before the id is written into it. Both steps share the one body object
 * that loadDataFromNetwork later posts.
 */
package me.suan.mie.io.http.requests;

import me.suan.mie.io.http.BaseTokenPostBody;
import me.suan.mie.ui.mvvm.model.CommentModel;

public class CommentConversationRequest extends
        AbstractTokenedRoboRequest<CommentModel.Conversation.FormResult> {
    public class PostBody extends BaseTokenPostBody {
        public String id;
    }

    private PostBody mBody = new PostBody();

    public CommentConversationRequest(String id) {
        super(CommentModel.Conversation.FormResult.class);
        pkgBody(mBody);
        mBody.id = id;
    }

    @Override
    public CommentModel.Conversation.FormResult loadDataFromNetwork() throws Exception {
        return getService().getCommentConversation(mBody);
    }

}
