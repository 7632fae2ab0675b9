// Stand-in for LeanCloud's AVPush: a push to this device arrives as the broadcast named by the data's "action".
package com.avos.avoscloud;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Iterator;

public class AVPush {

    private static final String DATA_EXTRA = "com.avos.avoscloud.Data";

    private String channel;
    private JSONObject data;
    private AVQuery<AVInstallation> query;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setQuery(AVQuery<AVInstallation> query) {
        this.query = query;
    }

    /**
     * Unlike LeanCloud's AVPush, which sends the request to the LeanCloud service for delivery to
     * every matching installation, this stub checks only the current installation and broadcasts
     * the payload within this app, doing the work on the calling thread.
     */
    public void sendInBackground(final SendCallback callback) {
        AVException error = null;
        try {
            final JSONObject payload = buildPayload();
            AVInstallation installation = AVInstallation.getCurrentInstallation();
            boolean targeted = (channel == null || installation.isSubscribed(channel))
                    && (query == null || query.matches(installation));
            final String action = payload.optString("action");
            // 不带action的推送没有receiver接收
            if (targeted && !TextUtils.isEmpty(action)) {
                AVOSCloud.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Context context = AVOSCloud.applicationContext;
                        Intent intent = new Intent(action);
                        intent.setPackage(context.getPackageName());
                        intent.putExtra(DATA_EXTRA, payload.toString());
                        context.sendBroadcast(intent);
                    }
                });
            }
            AVOSCloud.log("push to " + channel + (targeted ? " delivered" : " has no target"));
        } catch (JSONException e) {
            error = new AVException(e.getMessage());
        }
        final AVException e = error;
        AVOSCloud.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.done(e);
            }
        });
    }

    // 数据里放的普通对象按字段转成JSON，和服务端收到的一样
    private JSONObject buildPayload() throws JSONException {
        JSONObject payload = new JSONObject();
        Gson gson = null;
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = data.get(key);
            if (!(value instanceof JSONObject || value instanceof JSONArray || value instanceof String
                    || value instanceof Number || value instanceof Boolean)) {
                if (gson == null) {
                    gson = new Gson();
                }
                value = new JSONTokener(gson.toJson(value)).nextValue();
            }
            payload.put(key, value);
        }
        if (channel != null) {
            payload.put("_channel", channel);
        }
        return payload;
    }
}
