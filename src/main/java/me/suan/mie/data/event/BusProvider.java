/*
 * Holds one app-wide Otto bus whose post always delivers on the main thread: calls made on the
 * main thread post at once, while others are queued to the main looper and run later.
 */
package me.suan.mie.data.event;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * 全局唯一的事件总线，事件总是在主线程分发
 */
public final class BusProvider {

    private static final Bus BUS = new MainThreadBus();

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }

    private static class MainThreadBus extends Bus {

        public MainThreadBus() {
            // ANY turns off Otto's own thread check, since post does the thread switching itself.
            super(ThreadEnforcer.ANY);
        }

        @Override
        public void post(final Object event) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
            } else {
                // 定位等回调可能来自后台线程
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The qualified super call reaches Bus.post directly instead of entering
                        // this override again.
                        MainThreadBus.super.post(event);
                    }
                });
            }
        }
    }
}
