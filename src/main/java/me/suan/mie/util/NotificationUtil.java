/*
 * Keeps the notification list as one Gson JSON string in LocalConfig. Reads parse it back and trim
 * it, and saves filter out empty-type entries before writing the whole list.
 * insertNotificationList goes through both getNotificationList and saveNotificationList, so the
 * trim and the filter both apply to it.
 */
package me.suan.mie.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import me.suan.mie.ui.mvvm.model.BaseRichModel;
import me.suan.mie.ui.mvvm.model.NotificationModel;
import me.suan.mie.util.config.LocalConfig;

/**
 * 通知工具类
 */

public class NotificationUtil {

    private static Gson mGson = new Gson();

    private NotificationUtil() {
    }

    /**
     * 获取通知列表
     *
     * @return notificationModelList
     */
    public static List<NotificationModel> getNotificationList() {
        List<NotificationModel> notificationModelList = new ArrayList<>();
        String notificationString = LocalConfig.getNotificationString();
        // A null or empty stored string yields the fresh empty list.
        if (!TextUtils.isEmpty(notificationString)) {
            notificationModelList =
                    mGson.fromJson(notificationString, new TypeToken<List<NotificationModel>>() {
                    }.getType());
            // Drops entries from the tail until fewer than 20 remain, so at most 19 come back;
            // e.g. 23 stored gives 19.
            while (notificationModelList.size() >= 20) {
                notificationModelList.remove(notificationModelList.size() - 1);
            }
        }
        return notificationModelList;
    }

    /**
     * 插入下拉更新的通知列表
     *
     * @param insertList
     */
    public static void insertNotificationList(List<NotificationModel> insertList) {
        List<NotificationModel> currentList = getNotificationList();

        // Incoming items are flagged new and every stored one is unflagged, so only the latest
        // batch shows as new after the save.
        for (NotificationModel notificationModel : insertList) {
            notificationModel.isNew = true;
        }

        for (NotificationModel notificationModel : currentList) {
            notificationModel.isNew = false;
        }

        // Prepending keeps the newest first; the save does not trim, so 18 stored plus 5 inserted
        // writes 23 and the next read cuts to 19.
        currentList.addAll(0, insertList);
        saveNotificationList(currentList);
    }

    /**
     * 存储通知列表
     *
     * @param notificationModelList
     */
    public static void saveNotificationList(List<NotificationModel> notificationModelList) {

        List<NotificationModel> notificationModelTemp = new ArrayList<>();
        for (NotificationModel notification : notificationModelList) {
            //不存viewType为16的notification
            if (notification.getViewType() != BaseRichModel.VIEW_TYPE_EMPTY) {
                notificationModelTemp.add(notification);
            }
        }
        // The filtered list replaces the whole stored string.
        String notificationString = mGson.toJson(notificationModelTemp);
        LocalConfig.putNotificationString(notificationString);
    }

}
