// Stand-in for Zhuge's ZhugeSDK: queues the tracked events in memory and writes them to the log on flush.
package com.zhuge.analysis.stat;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ZhugeSDK {

    private static final String TAG = "ZhugeSDK";

    private static ZhugeSDK instance;

    private String userId;
    private final List<String> pendingEvents = new ArrayList<>();

    public static synchronized ZhugeSDK getInstance() {
        if (instance == null) {
            instance = new ZhugeSDK();
        }
        return instance;
    }

    // 事件只记在本地，不需要应用的key
    public void init(Context context) {
    }

    public synchronized void identify(Context context, String userId, JSONObject properties) {
        this.userId = userId;
        pendingEvents.add("identify " + userId + " " + properties);
    }

    public synchronized void track(Context context, String eventName, JSONObject properties) {
        pendingEvents.add(eventName + " " + properties + (userId == null ? "" : " user=" + userId));
    }

    /**
     * Zhuge's SDK uploads pending events on flush; this stub only logs each queued line at debug
     * level and then drops them.
     */
    public synchronized void flush(Context context) {
        for (String event : pendingEvents) {
            Log.d(TAG, event);
        }
        pendingEvents.clear();
    }
}
