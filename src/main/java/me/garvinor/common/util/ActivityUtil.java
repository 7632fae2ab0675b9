/*
 * Static intent helpers; the private constructor prevents instantiation.
 */
package me.garvinor.common.util;

import android.content.Intent;
import android.net.Uri;

public class ActivityUtil {

    private ActivityUtil() {
    }

    /**
     * 返回一个打开浏览器的intent
     */
    public static Intent getBrowserIntent(String url) {
        // ACTION_VIEW with a URI as data lets the system choose the app that handles it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        return intent;
    }

}
