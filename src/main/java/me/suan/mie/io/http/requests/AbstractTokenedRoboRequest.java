/*
 * Fills the common fields of an outgoing post body (latitude, longitude, POIs, the build's version
 * code and, for token-bearing bodies, the signed-in user's token) and sends it through the
 * APIService given to the parent. Subclasses call pkgBody on their body before adding their own
 * fields. The getters are protected, so a subclass can read them one by one or override them.
 */
package me.suan.mie.io.http.requests;

import java.util.List;

import me.suan.mie.BuildConfig;
import me.suan.mie.io.http.BasePostBody;
import me.suan.mie.io.http.BaseTokenPostBody;
import me.suan.mie.io.http.api.APIService;
import me.suan.mie.location.LocationManager;
import me.suan.mie.location.POIItemBean;
import me.suan.mie.util.helper.UserHelper;

/**
 * 所有请求类的基类：负责生成Robospice请求时自带的参数<br>
 * 必带参数有:经纬度、POI、versionCode，带token的请求体还有token<br>
 */
public abstract class AbstractTokenedRoboRequest<T> extends BaseRoboRequest<T, APIService> {
    public AbstractTokenedRoboRequest(Class<T> clazz) {
        super(clazz, APIService.class);
    }

    protected void pkgBody(BasePostBody body) {
        body.latitude = getLatitude();
        body.longitude = getLongitude();
        body.pois = getPois();
        body.versionCode = BuildConfig.VERSION_CODE;

        // Only BaseTokenPostBody has a token field, so a plain BasePostBody goes out without one.
        if (body instanceof BaseTokenPostBody) {
            ((BaseTokenPostBody) body).token = getToken();
        }
    }

    protected String getToken() {
        return UserHelper.getCurrentUserToken();
    }

    /**
     * Concatenating with "" turns the coordinate into text, whatever numeric type LocationManager
     * returns.
     */
    protected String getLatitude() {
        return "" + LocationManager.getLatitude();
    }

    protected String getLongitude() {
        return "" + LocationManager.getLongitude();
    }

    protected List<POIItemBean> getPois() {
        return LocationManager.getPOIList();
    }
}
