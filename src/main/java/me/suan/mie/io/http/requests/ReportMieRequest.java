/*
 * Reports one item by id: the constructor fills a token post body, and loadDataFromNetwork passes
 * that same body to the service's reportMie call.
 */
package me.suan.mie.io.http.requests;

import me.suan.mie.io.http.BaseFormResult;
import me.suan.mie.io.http.BaseTokenPostBody;

public class ReportMieRequest extends AbstractTokenedRoboRequest<BaseFormResult> {
    private PostBody mBody = new PostBody();

    public ReportMieRequest(String id) {
        super(BaseFormResult.class);
        pkgBody(mBody);
        // This is set after pkgBody, but it is still sent because mBody is the same object later
        // given to reportMie.
        mBody.id = id;
    }

    @Override
    public BaseFormResult loadDataFromNetwork() throws Exception {
        return getService().reportMie(mBody);
    }

    public class PostBody extends BaseTokenPostBody {

        public String id;
    }
}
