/*
 * Posts a topic id to favTopicRequest and returns an empty FormResult subclass of the base form
 * result. pkgBody packs the body in the constructor before topicId is set on it, and
 * loadDataFromNetwork sends that same body.
 */
package me.suan.mie.io.http.requests;

import me.suan.mie.io.http.BaseFormResult;
import me.suan.mie.io.http.BaseTokenPostBody;

public class FavTopicRequest extends AbstractTokenedRoboRequest<FavTopicRequest.FormResult> {

    private PostBody body = new PostBody();

    public FavTopicRequest(String topicId) {
        super(FormResult.class);
        pkgBody(body);
        body.topicId = topicId;
    }

    @Override
    public FormResult loadDataFromNetwork() throws Exception {
        return getService().favTopicRequest(body);
    }

    public class PostBody extends BaseTokenPostBody {
        public String topicId;
    }

    public class FormResult extends BaseFormResult {

    }
}
