/*
 * Asks the service's getIp call for an ip string and returns it in content.ip. Unlike the other
 * requests here, its body carries no token fields, and the constructor never calls pkgBody.
 */
package me.suan.mie.io.http.requests;

import me.suan.mie.io.http.BaseFormResult;

public class GetIpRequest extends AbstractTokenedRoboRequest<GetIpRequest.FormResult> {

    PostBody body = new PostBody();

    public GetIpRequest() {
        super(FormResult.class);
    }

    @Override
    public FormResult loadDataFromNetwork() throws Exception {
        return getService().getIp(body);
    }

    public class PostBody {

    }

    public class FormResult extends BaseFormResult {
        public Content content;
        public class Content {
            public String ip;
        }
    }
}
