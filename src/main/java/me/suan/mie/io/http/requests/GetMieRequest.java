/*
 * Fetches a single mie by id along with a commentLength value, posting both in a token body to
 * getMie and returning the mie form result. Both fields are set after pkgBody runs on that body.
 */
package me.suan.mie.io.http.requests;

import me.suan.mie.io.http.BaseTokenPostBody;
import me.suan.mie.ui.mvvm.model.MieModel;

public class GetMieRequest extends AbstractTokenedRoboRequest<MieModel.FormResult> {
    public class PostBody extends BaseTokenPostBody {
        public String id;
        public int commentLength;
    }

    private PostBody mBody = new PostBody();

    public GetMieRequest(String id, int commentLength) {
        super(MieModel.FormResult.class);
        pkgBody(mBody);
        mBody.id = id;
        mBody.commentLength = commentLength;
    }

    @Override
    public MieModel.FormResult loadDataFromNetwork() throws Exception {
        return getService().getMie(mBody);
    }
}
