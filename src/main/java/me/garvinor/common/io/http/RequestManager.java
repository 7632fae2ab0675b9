package me.garvinor.common.io.http;

import android.content.Context;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.SpiceService;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import me.garvinor.common.component.BaseApplication;

/**
 * Runs the app's requests through one RoboSpice {@link SpiceManager} bound to the app's {@link SpiceService}
 * (started with the first request);
 * the listeners are called on the main thread. It also serves the images, through a Picasso that downloads
 * with the app's OkHttp client and keeps its disk cache in the app's folder.
 */
public class RequestManager {

    private static final long IMAGE_CACHE_SIZE = 50 * 1024 * 1024;

    private final SpiceManager spiceManager;
    private final OkHttpClient okHttpClient;
    private final File cacheDirectory;
    private Picasso picasso;

    private final Map<Object, List<SpiceRequest<?>>> requestsByTag = new WeakHashMap<>();

    public RequestManager(Class<? extends SpiceService> spiceServiceClass, OkHttpClient okHttpClient, File cacheDirectory) {
        this.okHttpClient = okHttpClient;
        this.cacheDirectory = cacheDirectory;
        spiceManager = new SpiceManager(spiceServiceClass);
    }

    @SuppressWarnings("unchecked")
    public <T> void executeRequest(SpiceRequest<T> request, RequestListener<? super T> listener) {
        if (!spiceManager.isStarted()) {
            spiceManager.start(BaseApplication.getAppContext());
        }
        spiceManager.execute(request, (RequestListener<T>) listener);
    }

    /**
     * Runs the request for the given owner (an activity, a fragment, a view model...): after
     * {@link #cancelRequests(Object)} with the same tag, the owner's unfinished requests don't reach their listeners.
     */
    public <T> void executeRequest(final SpiceRequest<T> request, final RequestListener<? super T> listener,
                                   final Object tag) {
        List<SpiceRequest<?>> requests = requestsByTag.get(tag);
        if (requests == null) {
            requests = new ArrayList<>();
            requestsByTag.put(tag, requests);
        }
        requests.add(request);
        executeRequest(request, new RequestListener<T>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                forgetRequest(tag, request);
                listener.onRequestFailure(spiceException);
            }

            @Override
            public void onRequestSuccess(T result) {
                forgetRequest(tag, request);
                listener.onRequestSuccess(result);
            }
        });
    }

    public void cancelRequests(Object tag) {
        List<SpiceRequest<?>> requests = requestsByTag.remove(tag);
        if (requests != null) {
            for (SpiceRequest<?> request : requests) {
                spiceManager.dontNotifyRequestListenersForRequest(request);
            }
        }
    }

    private void forgetRequest(Object tag, SpiceRequest<?> request) {
        List<SpiceRequest<?>> requests = requestsByTag.get(tag);
        if (requests != null) {
            requests.remove(request);
            if (requests.isEmpty()) {
                requestsByTag.remove(tag);
            }
        }
    }

    public Picasso getPicasso() {
        if (picasso == null) {
            OkHttpClient imageClient = okHttpClient.clone();
            imageClient.setCache(new Cache(new File(cacheDirectory, "image_cache"), IMAGE_CACHE_SIZE));
            Context context = BaseApplication.getAppContext();
            picasso = new Picasso.Builder(context).downloader(new OkHttpDownloader(imageClient)).build();
        }
        return picasso;
    }
}
