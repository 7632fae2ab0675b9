/*
 * Keeps the app's badge views and badge events in step. clearBadge posts a negative BadgeEvent on
 * the shared bus, and the update methods switch a number badge and an optional small dot between
 * VISIBLE and INVISIBLE from counts and flags. INVISIBLE rather than GONE is used throughout, so
 * hidden badges keep their layout space.
 */
package me.suan.mie.util;

import android.view.View;
import android.widget.TextView;

import me.suan.mie.R;
import me.suan.mie.data.event.BusProvider;
import me.suan.mie.data.event.badge.BadgeEvent;

public class BadgeUtil {
    private BadgeUtil() {
    }

    /**
     * Posts nothing unless containNewBadge is set. The event value is the negated count, so
     * newPostCount 3 posts -3.0f; zero or a negative count posts -0.01f instead, which is still
     * negative but not a whole count.
     */
    public static void clearBadge(
        BadgeEvent.Target target,
        boolean containNewBadge,
        int newPostCount) {
        if (containNewBadge) {
            if (newPostCount > 0) {
                BusProvider.getInstance().post(new BadgeEvent(target, -1.0f * newPostCount));
            } else {
                BusProvider.getInstance().post(new BadgeEvent(target, -0.01f));
            }
        }
    }

    public static void updatePeekBadge(int newContentCount, TextView numberBadge) {
        if (newContentCount > 0) {
            numberBadge.setVisibility(View.VISIBLE);
            numberBadge.setText("+" + newContentCount);
        } else {
            numberBadge.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * topicIsNew wins over newPostExist, so a new topic shows the text badge and hides the dot
     * even when new posts also exist.
     */
    public static void updateTopicBadge(boolean topicIsNew, boolean newPostExist, TextView numberBadge, View smallDot) {
        if (topicIsNew) {
            numberBadge.setVisibility(View.VISIBLE);
            numberBadge.setText(R.string.topic_is_new);
            smallDot.setVisibility(View.INVISIBLE);
        } else if (newPostExist) {
            numberBadge.setVisibility(View.INVISIBLE);
            smallDot.setVisibility(View.VISIBLE);
        } else {
            numberBadge.setVisibility(View.INVISIBLE);
            smallDot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Unlike the peek and message badges, the count is shown without a plus sign, so 7 shows "7".
     * With new posts but no count, the dot stands in for the number.
     */
    public static void updateMarketingBadge(boolean newPostExist, int newPostCount, TextView numberBadge, View smallDot) {
        if (newPostExist) {
            if (newPostCount > 0) {
                numberBadge.setVisibility(View.VISIBLE);
                numberBadge.setText("" + newPostCount);
                smallDot.setVisibility(View.INVISIBLE);
            } else {
                numberBadge.setVisibility(View.INVISIBLE);
                smallDot.setVisibility(View.VISIBLE);
            }
        } else {
            numberBadge.setVisibility(View.INVISIBLE);
            smallDot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * No dot here, so new posts with a count of zero leave nothing visible.
     */
    public static void updateMessageBadge(boolean newPostExist, int newPostCount, TextView numberBadge) {
        if (newPostExist) {
            if (newPostCount > 0) {
                numberBadge.setVisibility(View.VISIBLE);
                numberBadge.setText("+" + newPostCount);
            } else {
                numberBadge.setVisibility(View.INVISIBLE);
            }
        } else {
            numberBadge.setVisibility(View.INVISIBLE);
        }
    }
}
