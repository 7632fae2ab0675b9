/*
 * Posts a chosen area id to the service's chooseArea call and returns a plain form result with no
 * fields of its own. The id is written into the body before pkgBody packs it.
 */
package me.suan.mie.io.http.requests;

import me.suan.mie.io.http.BaseFormResult;
import me.suan.mie.io.http.BaseTokenPostBody;

public class ChooseAreaRequest extends AbstractTokenedRoboRequest<ChooseAreaRequest.FormResult> {

    private final PostBody body = new PostBody();

    public ChooseAreaRequest(String areaId) {
        super(FormResult.class);
        body.areaId = areaId;
        pkgBody(body);
    }

    @Override
    public FormResult loadDataFromNetwork() throws Exception {
        return getService().chooseArea(body);
    }

    public class PostBody extends BaseTokenPostBody {
        public String areaId;
    }

    public class FormResult extends BaseFormResult {

    }
}
