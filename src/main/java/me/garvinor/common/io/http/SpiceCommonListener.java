package me.garvinor.common.io.http;

import com.octo.android.robospice.request.listener.RequestListener;

/**
 * The listener of the requests run by {@link RequestManager}; both callbacks come on the main thread.
 */
public abstract class SpiceCommonListener<T> implements RequestListener<T> {
}
