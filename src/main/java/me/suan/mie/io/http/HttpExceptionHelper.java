/*
 * Turns a failed request's SpiceException into a Chinese message for the user.
 */
package me.suan.mie.io.http;

import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.exception.SpiceException;

import retrofit.RetrofitError;

/**
 * 把请求异常转成给用户看的提示
 */
public class HttpExceptionHelper {

    private HttpExceptionHelper() {
    }

    /**
     * Checks run in order: no network, cancelled, then the Retrofit error kind of the cause;
     * anything unmatched, including other kinds or other causes, gets the generic retry message.
     */
    public static String getExceptionDescription(SpiceException e) {
        if (e instanceof NoNetworkException) {
            return "网络不可用，请检查网络设置";
        }
        if (e instanceof RequestCancelledException) {
            return "请求已取消";
        }
        if (e.getCause() instanceof RetrofitError) {
            RetrofitError error = (RetrofitError) e.getCause();
            switch (error.getKind()) {
                case NETWORK:
                    return "网络连接失败，请稍后再试";
                case HTTP:
                    // Shows the HTTP status code, so a 502 reply reads 服务器开小差了(502).
                    return "服务器开小差了(" + error.getResponse().getStatus() + ")";
                case CONVERSION:
                    return "服务器返回的数据看不懂";
            }
        }
        return "请求失败，请稍后再试";
    }
}
