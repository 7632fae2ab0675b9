/*
 * Unfavourites a topic: the constructor stores the topic id in a token post body, and
 * loadDataFromNetwork sends it through unfavTopicRequest, typing the reply as the nested
 * FormResult.
 */
package me.suan.mie.io.http.requests;

import me.suan.mie.io.http.BaseFormResult;
import me.suan.mie.io.http.BaseTokenPostBody;

public class UnFavTopicRequest extends AbstractTokenedRoboRequest<UnFavTopicRequest.FormResult> {

    private PostBody body = new PostBody();

    public UnFavTopicRequest(String topicId) {
        super(FormResult.class);
        pkgBody(body);
        body.topicId = topicId;
    }

    @Override
    public FormResult loadDataFromNetwork() throws Exception {
        return getService().unfavTopicRequest(body);
    }

    public class PostBody extends BaseTokenPostBody {
        public String topicId;
    }

    /**
     * Adds nothing to BaseFormResult; it only gives this request a result type of its own.
     */
    public class FormResult extends BaseFormResult {

    }
}
