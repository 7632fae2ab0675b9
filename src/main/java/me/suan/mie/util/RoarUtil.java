/*
 * Chooses the screen for a topic by its topicType, PicTopicActivity for picture topics and
 * RoarActivity otherwise, and attaches the model under SERIAL_KEY; getData reads it back.
 */
package me.suan.mie.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import me.suan.mie.ui.activity.PicTopicActivity;
import me.suan.mie.ui.activity.RoarActivity;
import me.suan.mie.ui.mvvm.model.RoarModel;

public class RoarUtil {
    public static Intent getRoarIntent(Context context, RoarModel roarModel) {
        Intent intent;
        switch (roarModel.topicType) {
            // picture topic
            case RoarModel.TOPIC_TYPE_PIC:
                intent = PicTopicActivity.getIntent(context, roarModel);
                break;
            default:
                intent = new Intent(context, RoarActivity.class);
                break;
        }

        // Put after the switch so intents from either branch carry the model that getData later
        // reads, which returns null if it is absent.
        intent.putExtra(RoarModel.SERIAL_KEY, roarModel);
        return intent;
    }

    public static RoarModel getData(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent != null && intent.getSerializableExtra(RoarModel.SERIAL_KEY) != null) {
            return (RoarModel) intent.getSerializableExtra(RoarModel.SERIAL_KEY);
        }
        return null;
    }
}
