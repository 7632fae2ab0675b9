/*
 * Requests an authentication secret for a device. The body carries the platform, OS version, app
 * version name and device id. The reply nests the secret string inside its content object.
 */
package me.suan.mie.io.http.requests;

import me.suan.mie.BuildConfig;
import me.suan.mie.io.http.BaseFormResult;
import me.suan.mie.io.http.BasePostBody;
import me.garvinor.common.util.helper.SystemHelper;

public class GetAuthSecretRequest extends AbstractTokenedRoboRequest<GetAuthSecretRequest.FormResult> {

    private PostBody body = new PostBody();

    public GetAuthSecretRequest(String deviceId) {
        // No pkgBody call is made, so location, POIs and versionCode stay unset on this body.
        super(FormResult.class);

        body.platform = "android";
        body.systemVersion = SystemHelper.getSystemVersion();
        body.appVersion = BuildConfig.VERSION_NAME;
        body.deviceId = deviceId;
    }

    @Override
    public FormResult loadDataFromNetwork() throws Exception {
        return getService().getAuthSecret(body);
    }

    public class PostBody extends BasePostBody {
        public String platform;
        public String systemVersion;
        public String appVersion;
        public String deviceId;
    }

    /**
     * The response holds the usual BaseFormResult fields plus content.secret, so callers reach the
     * secret through content.
     */
    public class FormResult extends BaseFormResult {
        public Content content;

        public class Content {
            public String secret;
        }
    }
}
