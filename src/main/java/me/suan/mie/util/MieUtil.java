/*
 * Packs what MieActivity should show into an intent and unpacks it again on the receiving side.
 * Builders store either the serialized model or just its id, plus a TYPE_KEY extra of TYPE_OBJECT
 * or TYPE_ID. The activity then calls getType first and reads with getObject or getId to match.
 */
package me.suan.mie.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import me.suan.mie.ui.activity.MieActivity;
import me.suan.mie.ui.mvvm.model.MieModel;
import me.suan.mie.ui.mvvm.model.RoarModel;

public class MieUtil {

    public static final int SOURCE_TIMELINE = 101;
    /**
     * The value getMieIntentFromIdThroughMessage puts under MieModel.MESSAGE.
     */
    public static final int SOURCE_NOTIFICATION = 102;


    /**
     * Values written under MieModel.TYPE_KEY; TYPE_NONE is what getType returns when there is no
     * intent or no such extra.
     */
    public static final int TYPE_OBJECT = 1;
    public static final int TYPE_ID = 2;
    public static final int TYPE_NONE = 4;


    public static int getType(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            return intent.getIntExtra(MieModel.TYPE_KEY, TYPE_NONE);
        } else {
            return TYPE_NONE;
        }
    }

    /**
     * The TIMELINE default applies only when the activity has no intent; an intent lacking
     * ROAR_TYPE_SOURCE, such as one built by the two-argument getMieIntentFromObject, yields null.
     */
    public static RoarModel.Type getRoarType(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            return (RoarModel.Type) intent.getSerializableExtra(MieModel.ROAR_TYPE_SOURCE);
        } else {
            return RoarModel.Type.TIMELINE;
        }
    }

    public static String getId(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            return intent.getStringExtra(MieModel.ID_SERIAL_KEY);
        } else {
            return null;
        }
    }

    /**
     * Null when there is no intent or no OBJECT_SERIAL_KEY extra, as with intents built by
     * getMieIntentFromId.
     */
    public static MieModel getObject(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent != null && intent.getSerializableExtra(MieModel.OBJECT_SERIAL_KEY) != null) {
            return (MieModel) intent.getSerializableExtra(MieModel.OBJECT_SERIAL_KEY);
        } else {
            return null;
        }
    }

    public static Intent getMieIntentFromObject(Context context, MieModel mieModel) {
        Intent intent = new Intent(context, MieActivity.class);
        intent.putExtra(MieModel.OBJECT_SERIAL_KEY, mieModel);
        intent.putExtra(MieModel.TYPE_KEY, TYPE_OBJECT);
        return intent;
    }

    public static Intent getMieIntentFromObject(Context context, MieModel mieModel, RoarModel.Type source) {
        Intent intent = new Intent(context, MieActivity.class);
        intent.putExtra(MieModel.OBJECT_SERIAL_KEY, mieModel);
        intent.putExtra(MieModel.TYPE_KEY, TYPE_OBJECT);
        intent.putExtra(MieModel.ROAR_TYPE_SOURCE,source);
        return intent;
    }

    public static Intent getMieIntentFromId(Context context, String mieId) {
        Intent intent = new Intent(context, MieActivity.class);
        intent.putExtra(MieModel.ID_SERIAL_KEY, mieId);
        intent.putExtra(MieModel.TYPE_KEY, TYPE_ID);
        return intent;
    }

    /**
     * Same extras as getMieIntentFromId plus MESSAGE set to SOURCE_NOTIFICATION, which none of the
     * reading methods here look at.
     */
    public static Intent getMieIntentFromIdThroughMessage(Context context, String mieId) {
        Intent intent = new Intent(context, MieActivity.class);
        intent.putExtra(MieModel.ID_SERIAL_KEY, mieId);
        intent.putExtra(MieModel.TYPE_KEY, TYPE_ID);
        intent.putExtra(MieModel.MESSAGE, SOURCE_NOTIFICATION);
        return intent;
    }
}
