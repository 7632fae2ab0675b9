package me.suan.mie.util.helper;

import android.content.res.Resources;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.suan.mie.R;
import me.suan.mie.component.MieMieApplication;
import me.suan.mie.data.event.BusProvider;
import me.suan.mie.data.event.badge.BadgeEvent;
import me.suan.mie.ui.mvvm.model.MessageModel;
import me.suan.mie.ui.mvvm.model.NotificationModel;
import me.suan.mie.util.config.LocalConfigUtil;

/**
 * Builds and persists the merged message list from incoming notifications and tracks merged
 * system-notification ids and counters; all state is static and process-wide.
 */
public class NotificationHelper {
    private static Gson mGson = new Gson();
    private static HashMap<String, Integer> mergeIdMap = new HashMap<>();
    private static HashMap<String, Integer> mergeCounterMap = new HashMap<>();
    /**
     * In-memory copy of the persisted list, filled on the first getLocalMessage call and replaced
     * by every save.
     */
    private static List<MessageModel> localMessages = null;

    private NotificationHelper() {
    }

    /**
     * 记录合并通知对应的通知 id, 并将其计数置为 1
     *
     * @param mergeId        可合并通知的标识
     * @param notificationId 通知的 id
     */
    public static void setMergeNotificationId(String mergeId, int notificationId) {
        mergeIdMap.put(mergeId, notificationId);
        mergeCounterMap.put(mergeId, 1);
    }

    /**
     * 获得之前通知的 ID
     *
     * @param mergeId 合并通知的标识
     * @return 如果当前通知不存在, 返回 0
     */
    public static int getMergeNotificationId(String mergeId) {
        // 0 means no earlier notification is recorded for this mergeId.
        return mergeIdMap.containsKey(mergeId) ? mergeIdMap.get(mergeId) : 0;
    }

    /**
     * 获得该合并通知当前的计数
     *
     * @param mergeId 合并通知的标识
     * @return 如果该通知不存在返回 0, 否则返回计数值 +1
     */
    public static int getAndIncreaseMergeCounter(String mergeId) {
        int i;
        if (!mergeCounterMap.containsKey(mergeId)) {
            i = 0;
        } else {
            int count = mergeCounterMap.get(mergeId);
            i = count + 1;
            mergeCounterMap.put(mergeId, i);
        }
        return i;
    }

    public static void clearMergeRecords() {
        mergeIdMap.clear();
        mergeCounterMap.clear();
    }

    /**
     * @param newNotificationModel 新通知
     * @param messageModel         已有的mergedMessage中, 关于这条mie的信息
     */
    private static void countMyPostMieNotification(NotificationModel newNotificationModel, MessageModel messageModel) {
        messageModel.isMyPostMie = true;
        messageModel.type = MessageModel.VIEW_TYPE_NORMAL;
        messageModel.mieId = newNotificationModel.mieHashId;
        // Any unread notification makes the merged entry unread; a read one leaves its state as it
        // was.
        if (!newNotificationModel.hasRead) {
            messageModel.hasRead = false;
        } else {
            messageModel.hasRead &= true;
        }

        switch (newNotificationModel.notificationType) {
            case NotificationModel.TYPE_COMMENT_NEW_VOTE:
                messageModel.voteCount += 5;
                break;
            case NotificationModel.TYPE_COMMENT_REPLIED:
                ++messageModel.commentCount;
                break;
            case NotificationModel.TYPE_MIE_NEW_VOTE:
                messageModel.voteCount += 5;
                break;
            case NotificationModel.TYPE_MIE_REPLIED:
                ++messageModel.commentCount;
                break;
        }

        // The merged entry takes the newest time, so the final sort places it by its latest
        // activity.
        messageModel.time = Math.max(messageModel.time, newNotificationModel.time);

        // The first notification's own text is used as-is; later ones replace it with a summary
        // built from the counts.
        if (TextUtils.isEmpty(messageModel.message)) {
            messageModel.message = newNotificationModel.message;
        } else {
            Resources res = MieMieApplication.getAppContext().getResources();
            String originalContent = newNotificationModel.originalContent;
            if (messageModel.commentCount != 0 && messageModel.voteCount != 0) {
                messageModel.message = String.format(res.getString(R.string.message_mie_be_commented_and_voted), originalContent,
                        messageModel.commentCount, messageModel.voteCount);
            } else if (messageModel.commentCount != 0) {
                // The argument order differs per template, with the count first here, and must
                // match the string resource.
                messageModel.message = String.format(res.getString(R.string.message_mie_be_commented), messageModel.commentCount, originalContent);
            } else {
                messageModel.message = String.format(res.getString(R.string.message_mie_be_voted), originalContent, messageModel.voteCount);
            }
        }

    }

    /**
     * @param notificationModel 新通知
     * @param messageModel      已有的mergedMessage中, 关于这条mie的信息
     */
    private static void countMyPostCommentNotification(NotificationModel notificationModel, MessageModel messageModel) {
        messageModel.type = MessageModel.VIEW_TYPE_NORMAL;
        messageModel.isMyPostMie = false;
        messageModel.mieId = notificationModel.mieHashId;
        messageModel.mergeId = notificationModel.mergeId;
        if (!notificationModel.hasRead) {
            messageModel.hasRead = false;
        } else {
            messageModel.hasRead &= true;
        }

        switch (notificationModel.notificationType) {
            case NotificationModel.TYPE_COMMENT_NEW_VOTE:
                messageModel.voteCount += 5;
                break;
            case NotificationModel.TYPE_COMMENT_REPLIED:
                ++messageModel.commentCount;
                break;
            case NotificationModel.TYPE_MIE_NEW_VOTE:
                messageModel.voteCount += 5;
                break;
            case NotificationModel.TYPE_MIE_REPLIED:
                ++messageModel.commentCount;
                break;
        }

        messageModel.time = Math.max(messageModel.time, notificationModel.time);

        if (TextUtils.isEmpty(messageModel.message)) {
            messageModel.message = notificationModel.message;
        } else {
            Resources res = MieMieApplication.getAppContext().getResources();
            String originalContent = notificationModel.originalContent;
            if (messageModel.commentCount != 0 && messageModel.voteCount != 0) {
                messageModel.message = String.format(res.getString(R.string.message_comment_be_replied_and_voted), originalContent,
                        messageModel.commentCount, messageModel.voteCount);
            } else if (messageModel.commentCount != 0) {
                messageModel.message = String.format(res.getString(R.string.message_comment_be_replied),
                        messageModel.commentCount, originalContent);
            } else {
                messageModel.message = String.format(res.getString(R.string.message_comment_be_voted),
                        originalContent, messageModel.voteCount);
            }
        }
    }

    /**
     * Merges new notifications into unread local entries by key and returns the list newest first.
     * Read entries are never merged, so a new notification for the same key starts a fresh entry.
     */
    public static List<MessageModel> mergeNotifications(List<NotificationModel> insertList) {
        //合并消息的主要算法
        // TODO CAUTION!!!complex code!!!(too many conditions)

        //get local mergedMessage map
        List<MessageModel> localList = getLocalMessage();
        Map<String, MessageModel> mergedResult = new HashMap<>();
        //the mark read list
        List<MessageModel> hasReadList = new ArrayList<>();

        //add mark unread list(local)
        for (MessageModel model : localList) {
            if (!model.hasRead) {
                String key;
                if (model.isMyPostMie) {
                    // The suffix keeps own-mie entries apart from comment entries keyed by
                    // mergeId.
                    key = model.mieId + "|myMie";
                } else {
                    key = model.mergeId;
                }
                mergedResult.put(key, model);
            } else {
                hasReadList.add(model);
            }
        }

        for (NotificationModel newMessageModel : insertList) {
            // Types below TYPE_SYSTEM are merged; system notifications each become a single entry.
            if (newMessageModel.notificationType < NotificationModel.TYPE_SYSTEM) {
                if (newMessageModel.myPostMie) {
                    String key = newMessageModel.mieHashId + "|myMie";
                    MessageModel currentMergedModel;
                    if (mergedResult.containsKey(key)) {
                        currentMergedModel = mergedResult.get(key);
                    } else {
                        currentMergedModel = new MessageModel();
                    }
                    countMyPostMieNotification(newMessageModel, currentMergedModel);
                    mergedResult.put(key, currentMergedModel);
                } else {
                    String key = newMessageModel.mergeId;
                    MessageModel currentMergedModel;
                    if (mergedResult.containsKey(key)) {
                        currentMergedModel = mergedResult.get(key);
                    } else {
                        currentMergedModel = new MessageModel();
                    }
                    countMyPostCommentNotification(newMessageModel, currentMergedModel);
                    mergedResult.put(key, currentMergedModel);
                }
            } else {
                // System entries are keyed by their text, so a repeat of identical text replaces
                // the earlier unread one.
                String key = newMessageModel.message;
                MessageModel currentMessageModel = new MessageModel();
                currentMessageModel.time = newMessageModel.time;
                currentMessageModel.message = newMessageModel.message;
                currentMessageModel.mergeId = key;
                currentMessageModel.type = MessageModel.VIEW_TYPE_NORMAL;
                if (newMessageModel.clickable) {
                    currentMessageModel.mieId = newMessageModel.mieHashId;
                    currentMessageModel.isClickable = true;
                } else {
                    currentMessageModel.mieId = "";
                    currentMessageModel.isClickable = false;
                }
                currentMessageModel.hasRead = false;
                mergedResult.put(key, currentMessageModel);
            }
        }

        List<MessageModel> result = new ArrayList<>();
        result.addAll(hasReadList);
        result.addAll(mergedResult.values());
        //如果总消息数量大于30条, 删除已读消息
        if (result.size() > 30) {
            Collections.sort(result, new Comparator<MessageModel>() {
                @Override
                public int compare(MessageModel lhs, MessageModel rhs) {
                    return Long.compare(lhs.time, rhs.time);
                }
            });
            for (int i = 0; i < result.size(); i++) {
                if (result.get(i).hasRead) {
                    result.remove(i);
                    // Step back because remove shifts the next entry into index i.
                    i--;
                }
            }
        }

        //按照时间排序, 时间新的排在最前
        Collections.sort(result, new Comparator<MessageModel>() {
            @Override
            public int compare(MessageModel lhs, MessageModel rhs) {
                return Long.compare(rhs.time, lhs.time);
            }
        });

        //save to local
        if (insertList.size() > 0) {
            // The copy becomes the cached list, so the returned result is a separate list from the
            // cache.
            saveMessageAsync(new ArrayList<>(result));
        }

        return result;
    }

    /**
     * Returns the cached list itself; changes made by callers reach the cache and are written by
     * the next save.
     */
    public static List<MessageModel> getLocalMessage() {
        if (localMessages != null) {
            return localMessages;
        }

        String jsonStr = LocalConfigUtil.getMessageString();
        if (!TextUtils.isEmpty(jsonStr)) {
            localMessages = mGson.fromJson(jsonStr, new TypeToken<List<MessageModel>>() {
            }.getType());
        }
        // Empty or missing storage gives an empty list, never null.
        if (localMessages == null) {
            localMessages = new ArrayList<>();
        } else {
            for (MessageModel model : localMessages) {
                // Entries with a null message fall back to title, then to "", so later code never
                // sees a null message.
                if (model.message == null) {
                    if (model.title != null) {
                        model.message = model.title;
                    } else {
                        model.message = "";
                    }
                }
            }
        }
        return localMessages;
    }

    /**
     * The list becomes the cache at once; the JSON write runs on a new thread and does not block
     * the caller.
     */
    private static void saveMessageAsync(final List<MessageModel> list) {

        if (list != localMessages) {
            localMessages = list;
        }

        new Thread() {
            @Override
            public void run() {
                LocalConfigUtil.putMessageString(mGson.toJson(list));
            }
        }.start();
    }

    public static void saveMessages() {
        List<MessageModel> localList = getLocalMessage();
        saveMessageAsync(localList);
    }

    public static void readMessage(String mieId) {
        List<MessageModel> localList = getLocalMessage();
        // Counts down once per entry newly marked read; the negative total is the badge change.
        float offset = 0;
        for (MessageModel messageModel : localList) {
            if (TextUtils.equals(messageModel.mieId, mieId) && !messageModel.hasRead) {
                messageModel.hasRead = true;
                --offset;
            }
        }
        // Saves and posts only when at least one entry changed.
        if (offset != 0) {
            saveMessageAsync(localList);
            BusProvider.getInstance().post(new BadgeEvent(BadgeEvent.Target.MESSAGE, offset));
        }
    }

    /**
     * Always saves and posts a clear event, even when nothing was unread.
     */
    public static List<MessageModel> readAllMessages() {
        List<MessageModel> localList = getLocalMessage();
        for (MessageModel messageModel : localList) {
            messageModel.hasRead = true;
        }
        saveMessageAsync(localList);
        BusProvider.getInstance().post(new BadgeEvent(BadgeEvent.Target.MESSAGE, BadgeEvent.EVENT_CLEAR));
        return localList;
    }
}
