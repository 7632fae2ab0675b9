/*
 * Drives the settings screen. It toggles its switches and checks that LocalConfigUtil stores each
 * value and that the night theme repaints both the settings panel and the main screen opened
 * before it. It follows the outside links and the update check. It then unlocks the hidden
 * fake-location page by rewriting the package's channel meta-data, and tests how that page checks
 * and saves a place. To get a fresh settings page, a test finishes the old one and taps the main
 * screen's settings button again, so the new activity reads what was saved.
 */
package me.suan.mie;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.suan.mie.location.LocationManager;
import me.suan.mie.theme.ThemeManager;
import me.suan.mie.ui.activity.FakeActivity;
import me.suan.mie.ui.activity.SettingActivity;
import me.suan.mie.util.config.LocalConfigUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingTest extends MieScreenTestBase {

    /**
     * Throws ClassCastException when the background isn't a plain ColorDrawable, so every assert
     * using it also requires a solid colour.
     */
    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * Colours are read from the app's resources, so expected values follow the resource set
     * instead of literal numbers.
     */
    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    @Test
    public void switchesAreSavedAndTheNightThemeRepaintsOpenScreens() throws Exception {
        SettingActivity setting = settings();
        View panel = setting.findViewById(R.id.layout_setting_main_holder);
        // Before any tap the panel has the day gray, so the later colour can only come from the
        // switch.
        assertEquals(color(R.color.bg_gray), background(panel));

        tap(setting.findViewById(R.id.switch_setting_night_theme));
        assertTrue(LocalConfigUtil.getNightThemeOn());
        assertEquals(ThemeManager.THEME_TYPE_NIGHT, ThemeManager.getCurrentTheme());
        assertEquals(color(R.color.night_theme_panel_bg), background(panel));
        // The main screen opened before settings is repainted too, not only the page that holds
        // the switch.
        assertEquals(color(R.color.night_theme_toolbar_bg), background(main.getWindow().getDecorView()));

        tap(setting.findViewById(R.id.switch_setting_vote_effect));
        tap(setting.findViewById(R.id.switch_setting_notification));
        // One tap turns each of these two off, so both start on.
        assertFalse(LocalConfigUtil.getVoteEffectOn());
        assertFalse(LocalConfigUtil.getPushOn());

        // a new settings page shows what was saved: each tap now turns the setting back
        setting.finish();
        // Tapping the main screen's settings button starts a new SettingActivity, whose switches
        // are read back from the saved config.
        tap(findShown(main.getWindow().getDecorView(), R.id.btn_setting));
        SettingActivity again = open(SettingActivity.class);
        tap(again.findViewById(R.id.switch_setting_night_theme));
        tap(again.findViewById(R.id.switch_setting_vote_effect));
        tap(again.findViewById(R.id.switch_setting_notification));
        // The second round turns every switch back: night mode off, default theme, day panel
        // colour, vote effect and push on.
        assertFalse(LocalConfigUtil.getNightThemeOn());
        assertEquals(ThemeManager.THEME_TYPE_DEFAULT, ThemeManager.getCurrentTheme());
        assertEquals(color(R.color.bg_gray), background(again.findViewById(R.id.layout_setting_main_holder)));
        assertTrue(LocalConfigUtil.getVoteEffectOn());
        assertTrue(LocalConfigUtil.getPushOn());
    }

    @Test
    public void followLinksAndCheckForUpdate() throws Exception {
        SettingActivity setting = settings();

        tap(setting.findViewById(R.id.item_setting_follow_weibo));
        Intent weibo = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, weibo.getAction());
        // Only the prefix of the follow link's address is checked.
        assertTrue(weibo.getDataString().startsWith("http://m.weibo.cn/"));

        tap(setting.findViewById(R.id.item_setting_rank));
        assertEquals("market://details?id=me.suan.mie", shadowOf(setting).getNextStartedActivity().getDataString());

        tap(setting.findViewById(R.id.item_setting_follow_wechat));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm button of the dialog copies the wechat_id string to the clipboard and closes
        // the dialog; both are checked below.
        tap(dialog.findViewById(R.id.button_dialog_ensure_ensure));
        ClipboardManager clipboard = (ClipboardManager) setting.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(setting.getString(R.string.wechat_id), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(dialog.isShowing());

        setting.findViewById(R.id.item_setting_check_update).performClick();
        assertEquals("开始检查更新惹", ShadowToast.getTextOfLatestToast());
        // The start toast shows at once; after idle(100) the check has answered and its toast
        // replaced the first.
        idle(100);
        assertEquals("没有更新惹", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHiddenFakeLocationScreenOnlyInTheClosedChannel() throws Exception {
        SettingActivity setting = settings();
        // In the default build the item is GONE.
        assertEquals(View.GONE, setting.findViewById(R.id.item_setting_fake).getVisibility());

        // a build of the closed channel: the item is there but can't be seen
        Bundle meta = new Bundle();
        meta.putString("UMENG_CHANNEL", "close");
        // The channel is read when a settings page is created, so the open one is finished and a
        // new one opened after the meta-data change.
        shadowOf(setting.getPackageManager()).getInternalMutablePackageInfo(setting.getPackageName()).applicationInfo.metaData = meta;
        setting.finish();
        tap(findShown(main.getWindow().getDecorView(), R.id.btn_setting));
        setting = open(SettingActivity.class);
        View fake = setting.findViewById(R.id.item_setting_fake);
        assertEquals(View.VISIBLE, fake.getVisibility());
        // In that channel the item is VISIBLE but fully transparent, with alpha 0.
        assertEquals(0f, fake.getAlpha(), 0f);

        // Ten taps open nothing; the eleventh tap opens FakeActivity.
        for (int i = 0; i < 10; i++) {
            tap(fake);
        }
        assertNull(shadowOf(setting).peekNextStartedActivity());
        tap(fake);
        FakeActivity page = open(FakeActivity.class);
        EditText latitude = (EditText) page.findViewById(R.id.edit_fake_latitude);
        EditText longitude = (EditText) page.findViewById(R.id.edit_fake_longitude);

        // An empty latitude is refused with the invalid-location toast.
        latitude.setText("");
        longitude.setText("116.3059");
        tap(page.findViewById(R.id.but_fake_save));
        assertEquals(page.getString(R.string.fake_invalid_location), ShadowToast.getTextOfLatestToast());
        // A latitude of 91 lies outside -90..90: fake mode stays off and the page stays open.
        latitude.setText("91");
        tap(page.findViewById(R.id.but_fake_save));
        assertFalse(LocalConfigUtil.isFakeMode());
        assertFalse(page.isFinishing());

        // A valid pair is saved, confirmed by toast, closes the page and at once becomes the
        // location LocationManager reports.
        latitude.setText("39.9869");
        tap(page.findViewById(R.id.but_fake_save));
        assertEquals(page.getString(R.string.fake_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        assertEquals(39.9869, LocationManager.getCurrentLocation().getLatitude(), 1e-9);
        assertEquals(116.3059, LocationManager.getCurrentLocation().getLongitude(), 1e-9);

        // Eleven more taps reopen the page, so the tap count starts over after each opening; the
        // saved latitude is shown again.
        for (int i = 0; i < 11; i++) {
            tap(fake);
        }
        page = open(FakeActivity.class);
        assertEquals("39.9869", ((EditText) page.findViewById(R.id.edit_fake_latitude)).getText().toString());

        // a long press leaves the fake place: the located one is back
        fake.performLongClick();
        // After the long press the real location is back, with latitude 40.0003, the same place
        // StartTest restores after its moves.
        assertFalse(LocalConfigUtil.isFakeMode());
        assertEquals(40.0003, LocationManager.getCurrentLocation().getLatitude(), 1e-9);
    }
}
