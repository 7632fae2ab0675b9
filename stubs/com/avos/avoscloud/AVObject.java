// Stand-in for LeanCloud's AVObject: a cloud object kept in an in-process store instead of the LeanCloud server.
package com.avos.avoscloud;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AVObject {

    // className -> objectId -> 保存下来的字段
    static final Map<String, Map<String, Map<String, Object>>> cloud = new HashMap<>();

    private final String className;
    private final Map<String, Object> data = new HashMap<>();
    private String objectId;

    public AVObject(String className) {
        this.className = className;
    }

    public void put(String key, Object value) {
        data.put(key, value);
    }

    Object get(String key) {
        return data.get(key);
    }

    public void saveInBackground() {
        saveInBackground(null);
    }

    /**
     * The object and its objectId are stored synchronously before returning, and only the callback
     * is posted, where LeanCloud saves over the network in the background.
     */
    public void saveInBackground(final SaveCallback callback) {
        AVException error = null;
        if (AVOSCloud.applicationContext == null) {
            error = new AVException("AVOSCloud is not initialized");
        } else {
            synchronized (cloud) {
                if (objectId == null) {
                    objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
                }
                Map<String, Map<String, Object>> table = cloud.get(className);
                if (table == null) {
                    table = new HashMap<>();
                    cloud.put(className, table);
                }
                table.put(objectId, new HashMap<>(data));
            }
            AVOSCloud.log("saved " + className + " " + objectId);
        }
        if (callback != null) {
            final AVException e = error;
            AVOSCloud.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.done(e);
                }
            });
        }
    }
}
