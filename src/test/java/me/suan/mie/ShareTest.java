/*
 * Shares mies and a topic through the app's share flows and checks the params each ShareSDK
 * platform receives. Two tests open a posted mie's page, pick share-as-image from its overflow
 * menu and check the image handed to the platform. The third goes from the me tab to the feedback
 * topic's info page. shareTo does the last step common to all three: it waits for the platform
 * panel, picks the named platform and returns the params it received.
 */
package me.suan.mie;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.PopupMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import me.suan.mie.ui.activity.MainActivity;
import me.suan.mie.ui.activity.MieActivity;
import me.suan.mie.ui.activity.RoarActivity;
import me.suan.mie.ui.activity.TopicInfoActivity;
import me.suan.mie.ui.mvvm.model.MieModel;
import me.suan.mie.util.config.LocalConfigUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share image is drawn and read back pixel by pixel: native graphics. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest extends MieScreenTestBase {

    /** Picks a platform in the share panel; returns what the platform was given. */
    private static Platform.ShareParams shareTo(String platform) throws Exception {
        // Keeps the params the platform held before, or null when ShareSDK has none yet, so an
        // older share can't pass for this one.
        Platform.ShareParams before = ShareSDK.getPlatform(platform) == null ? null : ShareSDK.getPlatform(platform).getLastShareParams();
        // The panel shows only after work on the looper, so the helper waits until the latest
        // alert dialog is up.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        // The panel's items are labelled by platform name, so the index to click is found by that
        // name.
        shadowOf(panel).clickOnItem(Arrays.asList(shadowOf(panel).getItems()).indexOf(platform));
        Platform.ShareParams params = ShareSDK.getPlatform(platform).getLastShareParams();
        // assertNotSame compares identity: the platform must have received a new params object.
        assertNotSame(before, params);
        return params;
    }

    @Test
    public void aTextMieSharedAsAnImageInTheChosenColour() throws Exception {
        main = launch();
        String content = "图书馆三楼的猫又来了";
        MieModel mie = postMie(content, null);
        // The main screen is reopened so its list holds the new mie, whose row is then tapped.
        tap(row(reopen(content).getWindow().getDecorView(), content));
        final MieActivity page = open(MieActivity.class);
        // The mie loads after the page opens, so the test waits for its text before using the
        // menu.
        waitUntil(() -> find(page.getWindow().getDecorView(), content) != null);

        tap(page.findViewById(R.id.icon_mie_detail_toolbar_more));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the share-as-image item, as a click on it
        // would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_mie_action_share_as_image));
        View decor = page.getWindow().getDecorView();
        // The seventh swatch in the colour row; the same colour is checked as a pixel of the
        // shared image.
        tap(((ViewGroup) findShown(decor, R.id.layout_color_holder)).getChildAt(6)); // #5185BB
        tap(findShown(decor, R.id.icon_share_toolbar_ensure));

        Platform.ShareParams shared = shareTo(Wechat.NAME);
        assertEquals(2, shared.getShareType());
        assertEquals(content, shared.getText());
        assertEquals("http://share.example/share/mie/" + mie.id, shared.getUrl());
        // drawn full size, not at the preview's screen width, on the chosen colour (left of the text, below the logo)
        Bitmap image = shared.getImageData();
        // The image is 900 pixels wide, its full size, not the width of the on-screen preview.
        assertEquals(900, image.getWidth());
        // The pixel at (2, 104) has full alpha and the chosen colour.
        assertEquals(0xFF5185BB, image.getPixel(2, 104));
        idle(600);
        // After idling, the colour picker is no longer shown on the page.
        assertEquals(null, findShown(decor, R.id.layout_color_holder));
    }

    @Test
    public void aPhotoMieSharedAsAnImageOfItsCard() throws Exception {
        main = launch();
        String content = "湖边的天鹅";
        // A photo mie with a 64 by 48 bitmap from PhotoViewerTest.
        MieModel mie = postMie(content, PhotoViewerTest.photo(64, 48));
        tap(row(reopen(content).getWindow().getDecorView(), content));
        final MieActivity page = open(MieActivity.class);
        // Waits until the header photo is a loaded bitmap before sharing.
        waitUntil(() -> {
            ImageView photo = (ImageView) findShown(page.getWindow().getDecorView(), R.id.img_item_mie_header_content);
            return photo != null && photo.getDrawable() instanceof BitmapDrawable;
        });

        tap(page.findViewById(R.id.icon_mie_detail_toolbar_more));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_mie_action_share_as_image));
        // the card the image is drawn from: the mie's text, its area and its photo
        assertEquals(content, ((TextView) page.findViewById(R.id.share_to_img_content)).getText().toString());
        assertEquals("清华大学", ((TextView) page.findViewById(R.id.share_to_img_area_name)).getText().toString());
        assertEquals(64, ((BitmapDrawable) ((ImageView) page.findViewById(R.id.share_to_img_photo)).getDrawable()).getBitmap().getWidth());
        idle(30);

        Platform.ShareParams shared = shareTo(WechatMoments.NAME);
        assertEquals(2, shared.getShareType());
        // For WechatMoments the mie's text goes into the title, while the Wechat share in the
        // first test had it in the text.
        assertEquals(content, shared.getTitle());
        assertEquals("http://share.example/share/mie/" + mie.id, shared.getUrl());
        View card = page.findViewById(R.id.share_img_preview);
        // The shared image has the laid-out size of the preview card, unlike the fixed width of
        // the colour share.
        assertEquals(card.getWidth(), shared.getImageData().getWidth());
        assertEquals(card.getHeight(), shared.getImageData().getHeight());
    }

    @Test
    public void aTopicSharedToWeibo() throws Exception {
        launch();
        main = Robolectric.buildActivity(MainActivity.class).setup().get(); // its timeline names the area
        // The title asserted below starts with the area's short name, so the test waits until it
        // is stored.
        waitUntil(() -> !LocalConfigUtil.getAreaShortname().isEmpty());
        tap(main.findViewById(R.id.tab_main_me));
        idle(10);
        // The feedback button on the me tab opens that topic; its toolbar share leads to
        // TopicInfoActivity.
        tap(findShown(main.getWindow().getDecorView(), R.id.btn_feedback));
        RoarActivity topic = open(RoarActivity.class);
        tap(topic.findViewById(R.id.icon_roar_toolbar_share));
        TopicInfoActivity info = open(TopicInfoActivity.class);
        tap(info.findViewById(R.id.but_topic_share));

        Platform.ShareParams shared = shareTo(SinaWeibo.NAME);
        assertEquals(4, shared.getShareType());
        // The address ends with the feedback topic's id, the same id the spice item in
        // TimelineTest opens.
        assertEquals("http://share.example/share/topic/3yxe6vld", shared.getUrl());
        assertEquals("清华的话题：用户反馈", shared.getTitle());
        // The text is the title with the address joined straight after it, with no space between.
        assertEquals("清华的话题：用户反馈http://share.example/share/topic/3yxe6vld", shared.getText());
        idle(10);
        // After idling, the success toast shows, so the platform's result came back to the app.
        assertEquals(info.getString(R.string.share_weibo_success), ShadowToast.getTextOfLatestToast());
    }
}
