// Stand-in for LeanCloud's AVInstallation: this device's installation, its stable id kept in SharedPreferences.
package com.avos.avoscloud;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AVInstallation extends AVObject {

    private static final String PREFS_NAME = "com.avos.avoscloud.installation";
    private static final String KEY_INSTALLATION_ID = "installationId";
    private static final String KEY_CHANNELS = "channels";

    private static AVInstallation currentInstallation;

    private final List<String> channels = new ArrayList<>();

    private AVInstallation(String installationId) {
        super("_Installation");
        put(KEY_INSTALLATION_ID, installationId);
        // The channels list itself goes into the data map, and a save copies the map but not the
        // list. Later channel changes therefore show in the stored record without saving again,
        // unlike LeanCloud.
        put(KEY_CHANNELS, channels);
    }

    public static synchronized AVInstallation getCurrentInstallation() {
        if (currentInstallation == null) {
            SharedPreferences prefs = AVOSCloud.applicationContext
                    .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String installationId = prefs.getString(KEY_INSTALLATION_ID, null);
            if (installationId == null) {
                installationId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_INSTALLATION_ID, installationId).apply();
            }
            currentInstallation = new AVInstallation(installationId);
        }
        return currentInstallation;
    }

    public static AVQuery<AVInstallation> getQuery() {
        return new AVQuery<>();
    }

    public String getInstallationId() {
        return (String) get(KEY_INSTALLATION_ID);
    }

    void addChannel(String channel) {
        if (!channels.contains(channel)) {
            channels.add(channel);
        }
    }

    void removeChannel(String channel) {
        channels.remove(channel);
    }

    boolean isSubscribed(String channel) {
        return channels.contains(channel);
    }
}
