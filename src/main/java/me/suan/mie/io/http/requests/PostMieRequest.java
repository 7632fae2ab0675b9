/*
 * Posts a new mie's content, nickname, type and topic to postMie and returns the mie form result.
 * The body is packed by pkgBody before these fields are set.
 */
package me.suan.mie.io.http.requests;

import java.io.Serializable;

import me.suan.mie.io.http.BaseTokenPostBody;
import me.suan.mie.ui.mvvm.model.MieModel;

public class PostMieRequest extends
        AbstractTokenedRoboRequest<MieModel.FormResult> implements Serializable {

    public class PostBody extends BaseTokenPostBody {
        public String content;
        public String nickname;
        public String type;// 几种类型的Mie
        public String topicId;
    }

    private PostBody mBody = new PostBody();

    public PostMieRequest(String content, String nickname, String id,
                          String type) {
        super(MieModel.FormResult.class);
        pkgBody(mBody);
        mBody.content = content;
        mBody.nickname = nickname;
        // The constructor's id parameter is stored as topicId, so callers pass the topic id in
        // that position.
        mBody.topicId = id;
        mBody.type = type;
    }

    @Override
    public MieModel.FormResult loadDataFromNetwork() throws Exception {
        return getService().postMie(mBody);
    }
}
