/*
 * Prepares what the share features send: plain ACTION_SEND intents for text or a JPEG image,
 * titles and texts taken from a post or topic model, share links made of a fixed prefix plus the
 * model id, and a share icon. Most builders accept a null model and fall back to a resource string
 * or the bare prefix. Texts meant for Weibo are capped at 128 characters before the link is added,
 * and the icon is fetched through Picasso with the bundled icon as fallback.
 */
package me.suan.mie.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import me.suan.mie.R;
import me.suan.mie.component.MieMieApplication;
import me.suan.mie.ui.mvvm.model.MieModel;
import me.suan.mie.ui.mvvm.model.RoarModel;
import me.suan.mie.util.config.LocalConfigUtil;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("unused")
public class ShareUtil {

    public static final String SHARE_MIE_URL_PREFIX = "http://share.example/share/mie/";
    public static final String SHARE_TOPIC_URL_PREFIX = "http://share.example/share/topic/";

    // Picasso keeps its targets weakly: the share icon's target stays here until the next share
    private static Target shareImageTarget;

    public static Intent getSystemShareTextIntent(String title, String textContent) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TITLE, title);
        sendIntent.putExtra(Intent.EXTRA_TEXT, textContent);
        sendIntent.setType("text/plain");

        return sendIntent;
    }

    public static Intent getSystemShareImageIntent(Uri imageUri) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.setType("image/jpeg");

        return shareIntent;
    }

    /**
     * Null gives the resource title; otherwise the post content is used as is, even if empty.
     */
    public static String getMieShareMomentTitle(MieModel shareMieModel) {
        return shareMieModel == null ? MieMieApplication.getAppContext().getString(R.string.share_mie_friends_title) : shareMieModel.content;
    }

    /**
     * Returns the same resource string whatever model is passed, including null.
     */
    public static String getMieShareFriendsTitle(MieModel shareMieModel) {
        return MieMieApplication.getAppContext().getString(R.string.share_mie_friends_title);
    }

    /**
     * Null yields the bare prefix; otherwise the id is appended, so id 42 gives the prefix
     * followed by 42.
     */
    public static String getMieShareUrl(MieModel shareMieModel) {
        return shareMieModel == null ? SHARE_MIE_URL_PREFIX : SHARE_MIE_URL_PREFIX + shareMieModel.id;
    }

    /**
     * Decodes the bundled drawable anew on every call.
     */
    public static Bitmap getDefaultShareImageIcon() {
        return BitmapFactory.decodeResource(MieMieApplication.getAppContext().getResources(), R.drawable.icon_share);
    }

    public interface GetShareImageCallback {
        void run(Bitmap bitmap);
    }

    /**
     * shareMieModel must not be null, since its smallImageUrl is read. Without an image URL the
     * callback runs before this method returns; otherwise Picasso runs it later with the bitmap
     * or, on failure, the default icon.
     */
    public static void getMieShareImageIcon(Context context, MieModel shareMieModel, final GetShareImageCallback getShareImageCallback) {
        if (StringUtils.isEmpty(shareMieModel.smallImageUrl)) {
            getShareImageCallback.run(getDefaultShareImageIcon());
        } else {
            Picasso.with(context)
                    .load(shareMieModel.smallImageUrl)
                    .into(shareImageTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            getShareImageCallback.run(bitmap);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            getShareImageCallback.run(getDefaultShareImageIcon());
                        }

                        // Placeholders are ignored; the callback fires only on load or failure.
                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    });
        }
    }

    public static String getMieWeiboShareContent(MieModel shareMieModel) {
        Context context = MieMieApplication.getAppContext();
        String content = shareMieModel == null ? context.getString(R.string.share_mie_friends_title) : shareMieModel.content;
        // Caps the text at 128 characters: 200 characters become the first 125 plus three dots,
        // while exactly 128 stays unchanged.
        if (!TextUtils.isEmpty(content) && content.length() > 128) {
            content = content.substring(0, 125) + "...";
        }
        // The link is formatted in after truncation, so it does not count toward the cap.
        return context.getString(R.string.share_weibo_format, content, getMieShareUrl(shareMieModel));
    }

    /**
     * Without a model both format arguments are empty strings; otherwise the local area short name
     * and topic title fill them.
     */
    public static String getTopicWechatMomentTitle(RoarModel shareRoarModel) {
        Context context = MieMieApplication.getAppContext();
        return shareRoarModel == null
                ? context.getString(R.string.share_topic_moment_title, "", "")
                : context.getString(R.string.share_topic_moment_title, LocalConfigUtil.getAreaShortname(), shareRoarModel.title);
    }

    public static String getTopicWeiboShareContent(RoarModel shareRoarModel, MieModel hottestMieModel) {
        Context context = MieMieApplication.getAppContext();
        String title = shareRoarModel == null
                ? context.getString(R.string.share_topic_moment_title, "", "")
                : context.getString(R.string.share_topic_moment_title, LocalConfigUtil.getAreaShortname(), shareRoarModel.title);
        // The hottest post's text is appended directly after the title with no separator.
        if (hottestMieModel != null && !TextUtils.isEmpty(hottestMieModel.content)) {
            title += hottestMieModel.content;
        }

        // Truncation covers title plus post text together; the link is appended afterwards, so the
        // result can exceed 128 characters.
        if (!TextUtils.isEmpty(title) && title.length() > 128) {
            title = title.substring(0, 125) + "...";
        }

        title += getTopicShareUrl(shareRoarModel);

        return title;
    }

    /**
     * Null gives an empty string, not the resource fallback used elsewhere.
     */
    public static String getTopicShareContent(MieModel hottestMieModel) {
        return hottestMieModel == null ? "" : hottestMieModel.content;
    }

    public static String getTopicShareUrl(RoarModel shareRoarModel) {
        return shareRoarModel == null ? SHARE_TOPIC_URL_PREFIX : SHARE_TOPIC_URL_PREFIX + shareRoarModel.id;
    }

    /**
     * Same 125-plus-dots cap, applied only to the title; the url follows with no separator.
     */
    public static String getUrlWeiboShareContent(String title, String url) {
        if (!TextUtils.isEmpty(title) && title.length() > 128) {
            title = title.substring(0, 125) + "...";
        }

        return title + url;
    }

    /**
     * Each style pairs a numeric id with a color parsed from hex when the enum loads and two
     * drawables; every constant uses the same content and header drawables.
     */
    public enum ShareStyle {
        RED(1, Color.parseColor("#FA7777"), R.drawable.ic_mie_share_content, R.drawable.share_header_1),
        BLUE(2, Color.parseColor("#FF6837"), R.drawable.ic_mie_share_content, R.drawable.share_header_1),
        GREEN(3, Color.parseColor("#92DAFC"), R.drawable.ic_mie_share_content, R.drawable.share_header_1),
        B(4, Color.parseColor("#92DAFC"), R.drawable.ic_mie_share_content, R.drawable.share_header_1),
        D(5, Color.parseColor("#BB8D4C"), R.drawable.ic_mie_share_content, R.drawable.share_header_1),
        E(6, Color.parseColor("#5185BB"), R.drawable.ic_mie_share_content, R.drawable.share_header_1);

        public int id, color, contentId, headerId;

        ShareStyle(int id, int color, int contentId, int headerId) {
            this.id = id;
            this.color = color;
            this.contentId = contentId;
            this.headerId = headerId;
        }
    }
}
