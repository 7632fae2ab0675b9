/*
 * Sends a token-carrying check-area post through the service and returns the area result, logging
 * both the outgoing location and the reply. The constructor fills the body through the overridden
 * pkgBody, which lets the base packing run before it logs. loadDataFromNetwork then posts that
 * same body and logs areaChanged and type.
 */
package me.suan.mie.io.http.requests;

import java.util.ArrayList;

import me.suan.mie.io.http.BaseFormResult;
import me.suan.mie.io.http.BasePostBody;
import me.suan.mie.io.http.BaseTokenPostBody;
import me.suan.mie.util.LogUtil;

public class CheckAreaRequest extends AbstractTokenedRoboRequest<CheckAreaRequest.FormResult> {

    private PostBody body = new PostBody();

    public CheckAreaRequest() {
        super(FormResult.class);
        pkgBody(body);
    }

    @Override
    public FormResult loadDataFromNetwork() throws Exception {
        FormResult result = getService().checkArea(body);
        LogUtil.d("CheckArea响应 - areaChanged:" + result.content.areaChanged + "|type:" + result.content.type);
        // When areas is null, no area line is logged at all; when the list is empty, the line
        // shows "null" instead of a name.
        if (result.content.areas != null) {
            LogUtil.e("          |area:" + (result.content.areas.size() > 0 ? result.content.areas.get(0).name : "null"));
        }
        return result;
    }

    @Override
    protected void pkgBody(BasePostBody body) {
        super.pkgBody(body);
        // Runs after the base packing, so the log shows the body as packed: the first poi's name,
        // or "null" when the poi list is empty, then longitude and latitude.
        LogUtil.d("CheckArea请求 - poi" + (body.pois.size() > 0 ? body.pois.get(0).name : "null")
                + "lon:" + body.longitude + "-lat:" + body.latitude);
    }

    public class PostBody extends BaseTokenPostBody {

    }

    public class FormResult extends BaseFormResult {
        public Content content;

        public class Content {
            public String message;
            public int type;
            public boolean areaChanged;
            public ArrayList<AreaObject> areas;
        }

        public class AreaObject {
            public String id;
            public String name;
        }
    }
}
