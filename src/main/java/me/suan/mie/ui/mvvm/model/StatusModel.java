/*
 * Describes a parsed form result. Its content holds a badge flag and count, an integer score and a
 * list of NotificationModel entries.
 */
package me.suan.mie.ui.mvvm.model;

import java.util.List;

import me.suan.mie.io.http.BaseFormResult;

public class StatusModel {

    public static class FormResult extends BaseFormResult {

        public ContentHolder content;

        /**
         * ContentHolder and BadgeHolder are inner classes, not static ones, so each instance needs
         * an enclosing FormResult.
         */
        public class ContentHolder {

            public BadgeHolder commentedMies;
            public int score;
            public List<NotificationModel> list;

        }

        public class BadgeHolder {

            public boolean hasBadge;
            public int badgeCount;

        }
    }

}
