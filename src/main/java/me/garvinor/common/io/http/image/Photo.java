package me.garvinor.common.io.http.image;

import android.widget.AbsListView;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

import me.garvinor.common.component.BaseApplication;

/**
 * Image loading for list items: while the list flings, an item shows its placeholder and its image waits for
 * {@link #reloadImg(ImageView)} (called when the list comes to rest).
 */
public class Photo {

    private static final Map<ImageView, String> pendingUrls = new WeakHashMap<>();

    private Photo() {
    }

    public static void loadScrollItemImg(ImageView imageView, String url, int placeholderResId, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            BaseApplication.getRequestManager().getPicasso().cancelRequest(imageView);
            imageView.setImageResource(placeholderResId);
            pendingUrls.put(imageView, url);
        } else {
            pendingUrls.remove(imageView);
            BaseApplication.getRequestManager().getPicasso()
                    .load(url)
                    .placeholder(placeholderResId)
                    .into(imageView);
        }
    }

    public static void reloadImg(ImageView imageView) {
        String url = pendingUrls.remove(imageView);
        if (url != null) {
            BaseApplication.getRequestManager().getPicasso()
                    .load(url)
                    .noPlaceholder()
                    .into(imageView);
        }
    }
}
