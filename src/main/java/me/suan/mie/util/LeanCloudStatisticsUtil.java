/*
 * Reports slow timeline loads to a LeanCloud table. When a load takes 5000 or more, it fetches an
 * IP through GetIpRequest and then saves that IP, the device string and the load time as a
 * "requestTime" object in the background. Shorter loads send nothing, and failures at either step
 * are only logged.
 */
package me.suan.mie.util;

import android.content.Context;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.SaveCallback;
import com.octo.android.robospice.persistence.exception.SpiceException;

import me.suan.mie.io.http.requests.GetIpRequest;
import me.suan.mie.util.helper.UserHelper;
import me.garvinor.common.component.BaseApplication;
import me.garvinor.common.io.http.SpiceCommonListener;

public class LeanCloudStatisticsUtil {
    /**
     * Both Longs are unboxed, so neither may be null. Only their difference matters: start 1000
     * and end 7200 give 6200, which passes and is divided by 1000 and formatted as "6.2" in the
     * default locale.
     */
    public static void checkTimelineLoadTime(Context context, Long loadTimeStart, Long loadTimeEnd) {
        if (loadTimeEnd - loadTimeStart >= 5000l) {
            // Declared final so the anonymous listeners below can still read it after this method
            // has returned.
            final String requestTime = String.format("%.1f", (float)(loadTimeEnd - loadTimeStart) / 1000);
            GetIpRequest getIpRequest = new GetIpRequest();
            BaseApplication.getRequestManager().executeRequest(getIpRequest, new SpiceCommonListener<GetIpRequest.FormResult>() {

                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    LogUtil.e(spiceException);
                    spiceException.printStackTrace();
                }

                @Override
                public void onRequestSuccess(GetIpRequest.FormResult result) {
                    final String ip = result.content.ip;

                    LogUtil.e("got ip", ip, "time", requestTime);

                    AVObject requestUseTime = new AVObject("requestTime");

                    requestUseTime.put("UserIp", ip);
                    requestUseTime.put("userDevice", UserHelper.getUserDevice());
                    requestUseTime.put("requestTime", requestTime);

                    requestUseTime.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(AVException e) {
                            if (e == null) {
                                LogUtil.d("save succeed. request use time", requestTime, "user ip is ", ip);
                            } else {
                                LogUtil.e(e);
                            }
                        }
                    });

                }
            }, context);
        }
    }
}
