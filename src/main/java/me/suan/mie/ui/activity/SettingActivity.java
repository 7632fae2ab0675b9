/*
 * Builds the settings screen. Each switch is loaded from LocalConfigUtil and writes its change
 * back, with side effects such as starting or stopping push, changing the theme, or running the
 * lock and protect-code dialogs. Lock changes made in LockScreenActivity come back over the event
 * bus as a LockEvent, and theme changes come back as a ThemeChangeEvent; both handlers only
 * receive events between the register call in onCreate and the unregister call in onDestroy. The
 * protect-code dialogs share confirmProtectCode as a two-step state, and hidden tap counters on
 * the title and on an invisible row toggle debug mode or open FakeActivity.
 */
package me.suan.mie.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.List;
import java.util.UUID;

import me.suan.mie.BuildConfig;
import me.suan.mie.R;
import me.suan.mie.component.MieMieApplication;
import me.suan.mie.data.event.BusProvider;
import me.suan.mie.data.event.LockEvent;
import me.suan.mie.data.event.ThemeChangeEvent;
import me.suan.mie.data.event.log.EventLogUtil;
import me.suan.mie.location.LocationManager;
import me.suan.mie.push.PushMessageManager;
import me.suan.mie.theme.ThemeManager;
import me.suan.mie.theme.Themeable;
import me.suan.mie.ui.widget.SwitchButton;
import me.suan.mie.util.DialogUtil;
import me.suan.mie.util.TextUtil;
import me.suan.mie.util.ViewUtil;
import me.suan.mie.util.config.LocalConfigUtil;
import me.suan.mie.util.helper.FileHelper;
import me.garvinor.common.util.helper.SystemHelper;
import me.suan.mie.util.helper.UserHelper;
import me.garvinor.common.util.FileUtil;

public class SettingActivity extends BaseToolbarActivity implements Themeable {

    @InjectView(R.id.rootView)
    RelativeLayout rootView;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.icon_base_toolbar_back)
    View backBut;
    @InjectView(R.id.text_base_toolbar_title)
    TextView titleText;
    @InjectView(R.id.txt_use_lock_hint)
    TextView hintText;
    /**
     * Clickable row holding the push switch; the switch itself carries the listener set in
     * afterInjected.
     */
    @InjectView(R.id.item_setting_notification)
    RelativeLayout notificationLayout;
    @InjectView(R.id.switch_setting_notification)
    SwitchButton notificationSwitch;
    @InjectView(R.id.layout_setting_main_holder)
    View mainHolder;
    @InjectView(R.id.switch_setting_lock)
    SwitchButton lockSwitch;
    /**
     * Shown only while the user lock is on, both when the screen is set up and after a LockEvent,
     * and hidden again once the lock is removed through the protect-code check.
     */
    @InjectView(R.id.item_modify_touch_lock)
    RelativeLayout modifyTouchLockLayout;
    @InjectView(R.id.item_modify_protect_code)
    RelativeLayout modifyProtectCodeLayout;
    @InjectView(R.id.switch_setting_vote_effect)
    SwitchButton voteEffectSwitch;
    @InjectView(R.id.switch_setting_night_theme)
    SwitchButton nightThemeSwitch;
    /**
     * Hidden entry row: on close channels it stays laid out but fully transparent, so it still
     * takes taps; elsewhere it is GONE and cannot be tapped.
     */
    @InjectView(R.id.item_setting_fake)
    RelativeLayout fakeLayout;

    /**
     * File name only; debug() joins it to the app root directory to build the full path of the
     * diagnostic dump.
     */
    private String recordFile = "debugRecord.txt";
    private int longClickTime = 0;
    /**
     * Counts taps on the hidden row; it is reset to 0 each time FakeActivity is opened.
     */
    private int fakeClickTime = 0;
    /**
     * Step of the modify-protect-code dialog: 0 means the old code has not been verified yet, and
     * ProtectCodeIsTrue means it has, so the next confirm saves a new code. It must be put back to
     * 0 whenever the dialog closes, or the next dialog would skip the check.
     */
    private int confirmProtectCode = 0;
    private int ProtectCodeIsTrue =1;

    @OnClick(R.id.icon_base_toolbar_back)
    public void goBack() {
        finish();
    }

    @OnClick(R.id.item_modify_protect_code)
    public void modifyProtectCode() {
        // A single dialog serves both steps. The confirm button first checks the old code and then
        // saves the new one, using the field confirmProtectCode to tell the two steps apart.
        DialogUtil.showEditEnsureDialog(this, getResources().getString(R.string.modify_protect_code), getResources().getString(R.string.content_check_protect_code), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input shorter than 4 characters is rejected in both steps. The step does not
                // advance, and the dialog only shows a hint.
                if (DialogUtil.getEditText().getText().length()<4){
                    DialogUtil.setContentText(getResources().getString(R.string.content_check_protect_code_less));
                }else if (confirmProtectCode == 0) {
                    if (LocalConfigUtil.getLockProtectCode().equals(DialogUtil.getEditText().getText().toString())){ //旧密码正确
                        // The field is cleared so the same box can take the new code, while the
                        // state moves to the second step.
                        DialogUtil.getEditText().getText().clear();
                        confirmProtectCode = ProtectCodeIsTrue;
                        DialogUtil.setContentText(getResources().getString(R.string.content_check_protect_code_success));
                        DialogUtil.setTitleText(getResources().getString(R.string.title_check_protect_code_success));
                    }else{
                        DialogUtil.setContentText(getResources().getString(R.string.content_check_protect_code_fail));
                    }
                } else {
                    // Second step: whatever is typed, if it has at least 4 characters, becomes the
                    // stored protect code. There is no repeat entry to compare it with.
                    LocalConfigUtil.putLockProtectCode(DialogUtil.getEditText().getText().toString());
                    DialogUtil.dismissEditEnsureDialog();
                    confirmProtectCode = 0;
                    Toast.makeText(SettingActivity.this, R.string.content_check_protect_finish, Toast.LENGTH_SHORT).show();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling after the old code was verified asks for confirmation first. Before
                // that, the dialog closes at once and the step is reset.
                if (confirmProtectCode == ProtectCodeIsTrue){
                    showDialogQuitHint();
                }else{
                    DialogUtil.dismissEditEnsureDialog();
                    confirmProtectCode = 0;
                }
            }
        });
    }

    @OnClick(R.id.item_modify_touch_lock)
    public void modifyTouchLock() {
        Intent intent = new Intent(this, LockScreenActivity.class);
        intent.putExtra(LockScreenActivity.FLAG_ACTION, LockScreenActivity.ACTION_MODIFY_LOCK);
        startActivity(intent);
    }

    @OnClick(R.id.item_setting_follow_wechat)
    public void followWechat() {
        // On confirm, the account id is copied to the clipboard before the app is launched, so the
        // user can paste it there. The dialog closes even if no app could be launched.
        DialogUtil.showEnsureDialog(this, getString(R.string.follow_wechat_title), getString(R.string.follow_wechat_content), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextUtil.copyToClipboard(SettingActivity.this, getString(R.string.wechat_id), getString(R.string.wechat_id));
                jumpToWechat();
                EventLogUtil.log("click_follow_wechat", "fuck", true);
                DialogUtil.dismissEnsureDialog();
            }
        });
    }

    @OnClick(R.id.item_setting_follow_weibo)
    public void followWeibo() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://m.weibo.cn/d/sample_account"));
        startActivity(browserIntent);
    }

    @OnClick(R.id.item_setting_rank)
    public void rankOnMarket(){
        Intent intent = new Intent();
        // The store listing is opened through a market URI built from the app's package id.
        intent.setData(Uri.parse("market://details?id=me.suan.mie"));
        startActivity(intent);
    }

    @OnClick(R.id.item_setting_check_update)
    public void checkForUpdate(){
        Toast.makeText(this,"开始检查更新惹",Toast.LENGTH_SHORT).show();
        // Update results are reported to the listener below. Status 0 opens the library's update
        // dialog with the response, each of statuses 1 to 3 shows its own toast, and any other
        // status is ignored.
        UmengUpdateAgent.update(this);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateResponse) {
                switch (updateStatus){
                    case 0:
                        UmengUpdateAgent.showUpdateDialog(SettingActivity.this, updateResponse);
                        break;

                    case 1:
                        Toast.makeText(SettingActivity.this,"没有更新惹",Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(SettingActivity.this,"没有wifi连接， 只在wifi下更新",Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(SettingActivity.this,"超时惹",Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets onLockEvent and onThemeChanged receive bus events until onDestroy
        // unregisters this activity.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void afterInjected(Bundle savedInstanceState) {
        acceptThemeStyles();
        titleText.setText(getString(R.string.setting_title));
        setupServerMode();
        notificationSwitch.setSwitchOn(LocalConfigUtil.getPushOn());
        notificationSwitch.setOnSwitchChangeListener(new SwitchButton.OnSwitchChangeListener() {
            @Override
            public void onSwitchChange(boolean switchOn) {
                // The choice is saved before push is started or stopped, so the stored flag
                // matches the switch even if the service call does nothing.
                LocalConfigUtil.putPushOn(switchOn);
                if (switchOn) {
                    PushMessageManager.start();
                } else {
                    PushMessageManager.stop();
                }
            }
        });
        lockSwitch.setSwitchOn(LocalConfigUtil.userLockIsOn());
        lockSwitch.setOnSwitchChangeListener(new SwitchButton.OnSwitchChangeListener() {
            @Override
            public void onSwitchChange(final boolean switchOn) {
                // Turning the lock on does not save anything here. LockScreenActivity creates the
                // lock, and the switch and rows are brought in line later by onLockEvent.
                if (switchOn) {
                    Intent intent = new Intent(SettingActivity.this, LockScreenActivity.class);
                    intent.putExtra(LockScreenActivity.FLAG_ACTION, LockScreenActivity.ACTION_CREATE_LOCK);
                    startActivity(intent);
                } else {
                    DialogUtil.showEditEnsureDialog(SettingActivity.this, getResources().getString(R.string.title_check_protect_code),
                            getResources().getString(R.string.content_check_protect_code), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Turning the lock off needs the current protect code. Inputs
                                    // under 4 characters and wrong codes leave the lock in place
                                    // and keep the dialog open.
                                    if (DialogUtil.getEditText().getText().length()<4){
                                        DialogUtil.setContentText(getResources().getString(R.string.content_check_protect_code_less));
                                    }else if (LocalConfigUtil.getLockProtectCode().equals(DialogUtil.getEditText().getText().toString())) {  //判断密码是否正确: 若正确则关闭锁定
                                        // Both the lock status and the protect code are removed,
                                        // and the lock-related rows and hint are hidden to match.
                                        LocalConfigUtil.removeLockStatus();
                                        LocalConfigUtil.removeProtectCode();
                                        modifyProtectCodeLayout.setVisibility(View.GONE);
                                        modifyTouchLockLayout.setVisibility(View.GONE);
                                        hintText.setVisibility(View.GONE);
                                        DialogUtil.dismissEditEnsureDialog();
                                    } else {
                                        DialogUtil.setContentText(getResources().getString(R.string.content_check_protect_code_fail));
                                    }
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogUtil.dismissEditEnsureDialog();
                                    // Cancelling means the lock stays on, so the switch, already
                                    // flipped off by the user, is set back on.
                                    lockSwitch.setSwitchOn(true);
                                }
                            });
                }
            }

        });
        // Only shows the rows; they start hidden from the layout, and this method never hides
        // them.
        if (LocalConfigUtil.userLockIsOn()) {
            modifyProtectCodeLayout.setVisibility(View.VISIBLE);
            modifyTouchLockLayout.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
        }

        voteEffectSwitch.setSwitchOn(LocalConfigUtil.getVoteEffectOn());
        voteEffectSwitch.setOnSwitchChangeListener(new SwitchButton.OnSwitchChangeListener() {
            @Override
            public void onSwitchChange(boolean switchOn) {
                LocalConfigUtil.putVoteEffectOn(switchOn);
            }
        });

        nightThemeSwitch.setSwitchOn(LocalConfigUtil.getNightThemeOn());
        nightThemeSwitch.setOnSwitchChangeListener(new SwitchButton.OnSwitchChangeListener() {
            @Override
            public void onSwitchChange(boolean switchOn) {
                LocalConfigUtil.putNightThemeOn(switchOn);
                if (switchOn) {
                    // The theme is applied with the application context. Screens that implement
                    // Themeable, including this one through onThemeChanged, restyle when the
                    // change event arrives.
                    ThemeManager.setTheme(MieMieApplication.getAppContext(), ThemeManager.THEME_TYPE_NIGHT);
                } else {
                    ThemeManager.setTheme(MieMieApplication.getAppContext(), ThemeManager.THEME_TYPE_DEFAULT);
                }
            }
        });

        // Alpha 0 keeps the row tappable but invisible on close channels, while GONE removes it
        // from layout and input everywhere else.
        if (SystemHelper.isCloseChannel()) {
            fakeLayout.setAlpha(0);
        } else {
            fakeLayout.setVisibility(View.GONE);
        }

        fakeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fakeClickTime++;
                // The counter must pass 10, so the 11th tap shows the toast and opens
                // FakeActivity, and the count starts again from 0.
                if (fakeClickTime > 10) {
                    showDebugToast();
                    startActivity(new Intent(SettingActivity.this, FakeActivity.class));
                    fakeClickTime = 0;
                }
            }
        });

        fakeLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press always turns fake mode off, and the toast then shows the new state
                // on close channels.
                LocalConfigUtil.setFakeMode(false);
                showDebugToast();
                return true;
            }
        });
    }

    /**
     * Launches the app whose package is set below through its launcher activity. It returns
     * quietly if the lookup fails or finds no launcher.
     */
    private void jumpToWechat() {
        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage("com.tencent.mm");
        List<ResolveInfo> resolveInfoList = null;
        try {
            // A failed query leaves the list null, and the null check below handles that case the
            // same way as an empty result.
            resolveInfoList = packageManager.queryIntentActivities(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (resolveInfoList == null || resolveInfoList.isEmpty()) {
            return;
        }

        // When several launcher activities match, the first one returned by the package manager is
        // used.
        ResolveInfo resolveInfo = resolveInfoList.get(0);
        ActivityInfo activityInfo = resolveInfo.activityInfo;
        ComponentName wechatLauncher = new ComponentName(activityInfo.applicationInfo.packageName,
                activityInfo.name);
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK with RESET_TASK_IF_NEEDED opens the other app in its own task rather than
        // stacking it on this one.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        i.setComponent(wechatLauncher);
        startActivity(i);
    }

    /**
     * Tap counter on the title used by setupServerMode; it goes back to 0 after each toggle.
     */
    private int clickTime = 0;

    private void setupServerMode() {
        titleText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDebugToast();
                return true;
            }
        });

        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps 1 to 5 only raise the count from 0 to 5. The 6th tap flips debug mode,
                // shows the new mode, and resets the count, so every 6 taps make one toggle.
                if (clickTime < 5) {
                    clickTime++;
                } else {
                    LocalConfigUtil.setDebugMode(!LocalConfigUtil.isDebugMode());
                    Toast.makeText(SettingActivity.this, LocalConfigUtil.isDebugMode() ? getString(R.string.enter_debug_mode) : getString(R.string.enter_release_mode), Toast.LENGTH_LONG).show();

                    clickTime = 0;
                }
            }
        });
    }

    /**
     * Builds a text report made of the version, device ids, a fresh random UUID followed by the
     * device model, the user token, the location and the POI list. It writes the report to
     * recordFile under the app root directory.
     */
    private void debug() {
        String ret = UUID.randomUUID().toString();
        ret += android.os.Build.MODEL;

        String all = "";

        all += "\n\n version name " + getVersion();
        all += "\n\n device id: " + SystemHelper.getDeviceId();
        all += "\n\n device unique: " + SystemHelper.getDeviceUniqueString();
        all += "\n\n uuid: " + ret;
        all += "\n\n token: " + UserHelper.getCurrentUserToken();
        all += "\n\n location : " + LocationManager.getCurrentLocation().toString();
        all += "\n\n poi : " + LocationManager.getPOIList();

        String recordPath = FileHelper.getAppRootDirectory() + recordFile;
        FileUtil.saveTextFile(recordPath, all);
    }

    private String getVersion() {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * Its confirm button closes both the ensure dialog and the edit dialog, and resets the
     * protect-code step. Closing the ensure dialog any other way leaves the edit dialog open in
     * the second step.
     */
    public void showDialogQuitHint(){
        DialogUtil.showEnsureDialog(this, getResources().getString(R.string.quit), getResources().getString(R.string.set_lock_screen_quit),new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.dismissEnsureDialog();
                DialogUtil.dismissEditEnsureDialog();
                confirmProtectCode = 0;
            }
        });
    }

    private void showDebugToast() {
        // The text is built line by line: the mode, the version name, the version code, and, only
        // on close channels, a fake-mode line with no leading newline.
        String content = "";
        if (LocalConfigUtil.isDebugMode()) {
            content += getString(R.string.debug_mode);
        } else {
            content += getString(R.string.release_mode);
        }
        String versionName = getVersion();
        content += "\nVersionName:" + versionName;

        int versionCode = BuildConfig.VERSION_CODE;
        content += "\nVersionCode:" + versionCode;

        if (SystemHelper.isCloseChannel()) {
            content += LocalConfigUtil.isFakeMode() ? getString(R.string.god_is_everything) : getString(R.string.god_is_not_everything);
        }
        Toast.makeText(SettingActivity.this, content, Toast.LENGTH_LONG).show();
    }

    @Subscribe
    public void onLockEvent(LockEvent event) {
        // The switch is synced to the saved lock state whether the lock was created or not, which
        // undoes the switch flip when creation was abandoned.
        lockSwitch.setSwitchOn(LocalConfigUtil.userLockIsOn());
        if (LocalConfigUtil.userLockIsOn()) {
            modifyProtectCodeLayout.setVisibility(View.VISIBLE);
            modifyTouchLockLayout.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public boolean acceptThemeStyles() {
        super.acceptThemeStyles();
        // If rootView is still null, the views are not there to style, so nothing is changed and
        // false is returned.
        if (rootView == null) {
            return false;
        }

        ThemeManager.updateViewStyle(mainHolder, "panel");

        // Views are found by tag under rootView, and each tag group gets the theme style with the
        // matching name.
        List<View> btnViews = ViewUtil.getViewsByTag(rootView, getResources().getString(R.string.tag_li_clickable));
        List<View> btnTitleViews = ViewUtil.getViewsByTag(rootView, getResources().getString(R.string.tag_text));
        List<View> dividers = ViewUtil.getViewsByTag(rootView, getResources().getString(R.string.tag_divider));

        for (View view : btnViews) {
            ThemeManager.updateViewStyle(view, "li_clickable");
        }

        for (View view : btnTitleViews) {
            ThemeManager.updateViewStyle(view, "text");
        }

        for (View view : dividers) {
            ThemeManager.updateViewStyle(view, "divider");
        }
        return true;
    }

    @Subscribe
    @Override
    public void onThemeChanged(ThemeChangeEvent event) {
        // Reapplies every tag-based style, so a theme change made from this screen's own switch
        // restyles the screen at once.
        acceptThemeStyles();
    }
}
