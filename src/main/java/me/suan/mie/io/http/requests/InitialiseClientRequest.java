/*
 * Registers the client for push: the body is filled with token and location, then carries the push
 * token, device id, platform, version and a fixed client type, and is posted to initialiseClient.
 */
package me.suan.mie.io.http.requests;

import me.suan.mie.BuildConfig;
import me.suan.mie.io.http.BaseFormResult;
import me.suan.mie.io.http.BaseTokenPostBody;

public class InitialiseClientRequest extends AbstractTokenedRoboRequest<BaseFormResult> {
    public class PostBody extends BaseTokenPostBody {
        public String pushToken;
        public String deviceId;
        public String clientType;
        public String platform;
        public String clientVersion;
    }

    private PostBody mBody = new PostBody();

    public InitialiseClientRequest(String pushToken, String deviceId) {
        super(BaseFormResult.class);
        pkgBody(mBody);
        mBody.pushToken = pushToken;
        mBody.deviceId = deviceId;
        mBody.platform = "android";
        // The numeric build version code is repeated here as text, for example version code 12
        // becomes "12". pkgBody has already set the numeric versionCode field.
        mBody.clientVersion = "" + BuildConfig.VERSION_CODE;
        // clientType is the same constant for every request this class builds.
        mBody.clientType = "avos";
    }

    @Override
    public BaseFormResult loadDataFromNetwork() throws Exception {
        return getService().initialiseClient(mBody);
    }

}
