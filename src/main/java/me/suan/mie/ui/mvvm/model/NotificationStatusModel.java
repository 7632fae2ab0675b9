/*
 * Describes a notification status reply: under content sit a score, a badge flag and count for
 * commented items, and a list of notification models; both holders are inner classes tied to a
 * FormResult instance.
 */
package me.suan.mie.ui.mvvm.model;

import java.util.List;

import me.suan.mie.io.http.BaseFormResult;

public class NotificationStatusModel {

    public static class FormResult extends BaseFormResult {

        public ContentHolder content;

        public class ContentHolder {

            public int score;
            public BadgeHolder commentedMies;
            public List<NotificationModel> list;
        }

        public class BadgeHolder {

            public boolean hasBadge;
            public int badgeCount;
        }
    }
}
