/*
 * Adds a percentage progress callback to the RoboSpice request listener for image loads.
 */
package me.suan.mie.io.http.image;

import com.octo.android.robospice.request.listener.RequestListener;

/**
 * 图片加载Request监听器
 */
public interface BaseImageRequestListener extends RequestListener {
    public void onProgress(int percentage);
}
