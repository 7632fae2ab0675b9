/*
 * Posts a mie id to the service's favMie call and returns the base form result, with no result
 * fields of its own. The id is set after pkgBody packs the body.
 */
package me.suan.mie.io.http.requests;

import me.suan.mie.io.http.BaseFormResult;
import me.suan.mie.io.http.BaseTokenPostBody;

public class FavMieRequest extends AbstractTokenedRoboRequest<BaseFormResult> {
    public class PostBody extends BaseTokenPostBody {
        public String id;
    }

    private PostBody mBody = new PostBody();

    public FavMieRequest(String id) {
        super(BaseFormResult.class);
        pkgBody(mBody);
        mBody.id = id;
    }

    @Override
    public BaseFormResult loadDataFromNetwork() throws Exception {
        return getService().favMie(mBody);
    }

}
