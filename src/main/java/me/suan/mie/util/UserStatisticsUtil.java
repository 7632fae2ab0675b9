/*
 * Fetches the user's comment, favourite and post counts from the server asynchronously and caches
 * them in static fields shared by the whole process. Callers start a fetch with
 * updateUserStatistics, then read the getters once a UserStatisticsUpdateEvent arrives on the bus
 * or ready is true; until then the getters return zero.
 */
package me.suan.mie.util;

import android.content.Context;

import com.octo.android.robospice.persistence.exception.SpiceException;

import me.suan.mie.component.MieMieApplication;
import me.suan.mie.data.event.BusProvider;
import me.suan.mie.data.event.UserStatisticsUpdateEvent;
import me.suan.mie.io.http.requests.UserStatisticsRequest;
import me.garvinor.common.io.http.SpiceCommonListener;

public class UserStatisticsUtil {
    private static int commentMiesCount = 0;
    private static int favMiesCount = 0;
    private static int postMiesCount = 0;

    /**
     * Set on the first successful fetch and never cleared here.
     */
    public static boolean ready = false;

    public static void updateUserStatistics(Context context) {
        MieMieApplication.getRequestManager().executeRequest(new UserStatisticsRequest(), new SpiceCommonListener<UserStatisticsRequest.FormResult>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                // On failure the cached counts and ready flag keep their previous values.
                e.printStackTrace();
            }

            @Override
            public void onRequestSuccess(UserStatisticsRequest.FormResult formResult) {
                if (formResult.isStatusOK()) {
                    ready = true;

                    commentMiesCount = formResult.content.commentMiesCount;
                    favMiesCount = formResult.content.favMiesCount;
                    postMiesCount = formResult.content.postMiesCount;

                    // Posted only after all three counts are written, so subscribers read the new
                    // values.
                    BusProvider.getInstance().post(new UserStatisticsUpdateEvent());
                } else {
                    LogUtil.e(formResult.getDescription());
                }
            }
        }, context);
    }

    public static int getCommentMiesCount() {
        return commentMiesCount;
    }

    public static int getFavMiesCount() {
        return favMiesCount;
    }

    public static int getPostMiesCount() {
        return postMiesCount;
    }
}
