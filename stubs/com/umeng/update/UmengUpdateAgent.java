// Stand-in for Umeng's UmengUpdateAgent: every update check answers "no update" to the listener.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    private static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener updateListener;

    // 检查结果总是“没有更新”，网络条件不影响
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    // 和真的检查一样结果稍后才到，回调的是那时设置的listener
    public static void update(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (updateListener != null) {
                    updateListener.onUpdateReturned(STATUS_NO_UPDATE, null);
                }
            }
        });
    }

    /**
     * Only an OK button that just closes the dialog is shown, whereas Umeng's dialog also offers
     * to download and install the update.
     */
    public static void showUpdateDialog(Context context, UpdateResponse updateResponse) {
        new AlertDialog.Builder(context)
                .setTitle(updateResponse.version)
                .setMessage(updateResponse.updateLog)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
