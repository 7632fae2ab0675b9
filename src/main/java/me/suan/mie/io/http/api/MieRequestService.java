/*
 * Robospice service that runs APIService calls through Retrofit with Gson, pointing at the base
 * URL from APIConstants and sending over one shared OkHttp client.
 */
package me.suan.mie.io.http.api;

import com.octo.android.robospice.retrofit.RetrofitGsonSpiceService;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

/**
 * RequestManager绑定的SpiceService，用OkHttp发出APIService的请求
 */
public class MieRequestService extends RetrofitGsonSpiceService {
    private static final int TIMEOUT_SECONDS = 20;

    private static OkHttpClient okHttpClient;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers the interface so that requests naming APIService can be served.
        addRetrofitInterface(APIService.class);
    }

    @Override
    protected String getServerUrl() {
        return APIConstants.getBaseUrl();
    }

    @Override
    protected RestAdapter.Builder createRestAdapterBuilder() {
        // Swaps the default HTTP client for OkHttp, reusing the shared instance across adapters.
        return super.createRestAdapterBuilder().setClient(new OkClient(getOkHttpClient()));
    }

    /**
     * Creates the client on first call with 20-second connect, read and write timeouts;
     * synchronized, so concurrent first calls still build only one client.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
            okHttpClient.setConnectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            okHttpClient.setReadTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            okHttpClient.setWriteTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        }
        return okHttpClient;
    }
}
