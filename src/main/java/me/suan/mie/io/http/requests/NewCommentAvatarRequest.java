/*
 * Asks the service for a new comment avatar for a mie and returns it together with its index. Once
 * the reply arrives, the index from content is copied onto the avatar object. Callers that keep
 * only the avatar still have its index that way.
 */
package me.suan.mie.io.http.requests;

import me.suan.mie.io.http.BaseFormResult;
import me.suan.mie.io.http.BaseTokenPostBody;
import me.suan.mie.ui.mvvm.model.CommentAvatarModel;

public class NewCommentAvatarRequest extends
        AbstractTokenedRoboRequest<NewCommentAvatarRequest.FormResult> {

    public class FormResult extends BaseFormResult {
        public Content content;

        public class Content {
            public int index;
            public CommentAvatarModel avatar;
        }
    }

    public class PostBody extends BaseTokenPostBody {
        String mieId;
    }

    PostBody body = new PostBody();

    public NewCommentAvatarRequest(String mieId) {
        super(FormResult.class);
        pkgBody(body);
        body.mieId = mieId;
    }

    @Override
    public FormResult loadDataFromNetwork() throws Exception {
        FormResult result = getService().newCommentAvatar(body);
        /* 把返回的index写入avatar */
        result.content.avatar.index = result.content.index;
        return result;
    }
}
