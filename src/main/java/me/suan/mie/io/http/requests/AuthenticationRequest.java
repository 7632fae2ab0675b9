/*
 * Builds a sign-in body with the platform, OS version, app version name, device id and key, posts
 * it to the authenticate endpoint, and returns the user account result.
 */
package me.suan.mie.io.http.requests;

import me.suan.mie.BuildConfig;
import me.suan.mie.io.http.BasePostBody;
import me.suan.mie.ui.mvvm.model.UserAccountModel;
import me.garvinor.common.util.helper.SystemHelper;

public class AuthenticationRequest extends AbstractTokenedRoboRequest<UserAccountModel.FormResult> {

    private PostBody mBody = new PostBody();

    public AuthenticationRequest(String deviceId, String authKey) {
        super(UserAccountModel.FormResult.class);
        // This body is never passed to pkgBody, so only the fields set here are filled; location,
        // POIs and versionCode keep their defaults.
        mBody.platform = "android";
        mBody.systemVersion = SystemHelper.getSystemVersion();
        mBody.appVersion = BuildConfig.VERSION_NAME;
        mBody.deviceId = deviceId;
        mBody.key = authKey;
    }

    @Override
    public UserAccountModel.FormResult loadDataFromNetwork() throws Exception {

        return getService().authenticate(mBody);
    }

    public class PostBody extends BasePostBody {
        public String appVersion;
        public String deviceId;
        public String key;
        public String systemVersion;
        public String platform;
    }
}
