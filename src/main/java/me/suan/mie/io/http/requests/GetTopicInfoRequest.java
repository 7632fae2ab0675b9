/*
 * Posts a topic id to getTopicInfo and returns the reply as a school list result, so topic info
 * arrives in the same result type as the school list. pkgBody runs before topicId is set on the
 * shared body.
 */
package me.suan.mie.io.http.requests;

import me.suan.mie.io.http.BaseTokenPostBody;
import me.suan.mie.ui.mvvm.model.SchoolModel;

public class GetTopicInfoRequest extends
        AbstractTokenedRoboRequest<SchoolModel.SchoolList.FormResult> {
    public class PostBody extends BaseTokenPostBody {
        public String topicId;
    }

    private PostBody mbody = new PostBody();

    public GetTopicInfoRequest(String topicId) {
        super(SchoolModel.SchoolList.FormResult.class);
        pkgBody(mbody);
        mbody.topicId = topicId;
    }

    @Override
    public SchoolModel.SchoolList.FormResult loadDataFromNetwork() throws Exception {
        return getService().getTopicInfo(mbody);
    }

}
