/*
 * Builds Intents that open a URL either in an outside viewer or in BrowserActivity, and reads the
 * BrowserModel back out on the activity side. Both directions use KEY_DATA, so writer and reader
 * must keep the same key.
 */
package me.suan.mie.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import me.suan.mie.ui.activity.BrowserActivity;
import me.suan.mie.ui.mvvm.model.ExploreItemModel;

public class BrowserUtil {
    private BrowserUtil() {}

    private static String KEY_DATA = "url_data";

    public static Intent getSystemBrowserIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /**
     * Copies the explore item's url, share fields and appBrowserOnly into a new BrowserModel;
     * isWeb stays false on this path.
     */
    public static Intent getLocalBrowserIntent(Context context, ExploreItemModel model) {
        Intent iT = new Intent(context, BrowserActivity.class);
        iT.putExtra(KEY_DATA,
                new BrowserModel(model.url, model.shareUrl, model.shareTitle, model.shareContent,
                        model.shareable, model.appBrowserOnly));
        return iT;
    }

    public static Intent getLocalBrowserIntent(Context context, String url) {
        Intent iT = new Intent(context, BrowserActivity.class);
        BrowserModel model = new BrowserModel(url);
        iT.putExtra(KEY_DATA, model);
        return iT;
    }

    /**
     * Returns null when the activity has no Intent or the extra is missing.
     */
    public static BrowserModel getBrowserModel(BrowserActivity activity) {
        BrowserModel model = null;
        Intent iT = activity.getIntent();
        if (iT != null) {
            model = (BrowserModel) iT.getSerializableExtra(KEY_DATA);
        }
        return model;
    }
}
