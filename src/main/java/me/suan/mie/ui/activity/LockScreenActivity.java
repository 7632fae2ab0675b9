/*
 * Runs one lock pattern screen in one of three modes chosen by an intent extra: unlocking,
 * creating a new lock, or modifying an existing one. init reads the mode, hides controls that do
 * not apply, and sets the screenIsLocked and confirmingPattern flags. The pattern listener
 * installed in afterInjected reads those flags to decide whether a drawn pattern is checked
 * against the stored lock, saved as a first entry, or compared with that first entry. A protect
 * code of at least four characters, kept through LocalConfigUtil, guards creation, modification
 * and the forgotten-pattern exit. The bus registration made in onCreate is undone in onDestroy.
 */
package me.suan.mie.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import java.util.List;

import me.suan.mie.R;
import me.suan.mie.data.event.BusProvider;
import me.suan.mie.data.event.LockEvent;
import me.suan.mie.ui.widget.LockPatternView;
import me.suan.mie.util.DialogUtil;
import me.suan.mie.util.LockPatternUtils;
import me.suan.mie.util.LogUtil;
import me.suan.mie.util.config.LocalConfigUtil;

/**
 * 锁屏界面
 */
public class LockScreenActivity extends BaseMieMieActivity {

    /**
     * Intent extra key for the mode; when the extra is absent, init falls back to ACTION_UNLOCK.
     */
    public final static String FLAG_ACTION = "action";
    public final static int ACTION_UNLOCK = 2;
    public final static int ACTION_CREATE_LOCK = 3;
    public final static int ACTION_MODIFY_LOCK = 4;
    @InjectView(R.id.img_icon)
    ImageView icon;
    @InjectView(R.id.lpv_lock)
    LockPatternView lockPatternView;
    @InjectView(R.id.text_tip)
    TextView tip;
    @InjectView(R.id.text_quit)
    TextView quit;
    @InjectView(R.id.text_forget_touch_code)
    TextView forget_touch_code;
    @InjectView(R.id.text_change_protect_code)
    TextView change_protect_code;


    private LockPatternUtils lockPatternUtils;
    /**
     * Used only when the screen is not locked: false means the next valid pattern is saved as the
     * first entry, and true means it is compared with that saved entry.
     */
    private boolean confirmingPattern = true;
    /**
     * Set to true only by the unlock mode; it makes the back key do nothing and sends patterns to
     * checkLockPattern.
     */
    private boolean screenIsLocked = false;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_lock;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window resizes rather than pans when the soft keyboard opens for the protect code
        // dialogs.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Paired with the unregister call in onDestroy so the bus does not keep this activity
        // after it is destroyed.
        BusProvider.getInstance().register(this);
        lockPatternUtils = new LockPatternUtils(this);

        // init reads the injected views, so they must already be bound when this call runs.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    private void init() {

        // 获取进入该界面的动作
        final int action = getIntent().getIntExtra(FLAG_ACTION, ACTION_UNLOCK);
        // default sits between cases, but Java matches by value, not position; its break stops an
        // unknown action from falling into the create branch, so both flags keep their field
        // defaults (confirmingPattern true, screenIsLocked false).
        switch (action) {
            // Unlock mode hides quit and change-protect-code and leaves forget-pattern visible.
            case ACTION_UNLOCK:
                change_protect_code.setVisibility(View.GONE);
                quit.setVisibility(View.GONE);
                confirmingPattern = true;
                screenIsLocked = true;
                break;
            default:
                LogUtil.e("invalid action", action);

                break;
            // Create mode starts with confirmingPattern false, so the first pattern drawn is saved
            // as the first entry. The dialog asks for a new protect code first.
            case ACTION_CREATE_LOCK:
                forget_touch_code.setVisibility(View.GONE);
                confirmingPattern = false;
                tip.setText(R.string.lock_screen_create_protect_code);
                // 设置保护码
                DialogUtil.showEditEnsureDialog(this, getResources().getString(R.string.title_create_protect_code), getResources().getString(R.string.content_set_protect_code), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Codes shorter than four characters are rejected and the dialog stays
                        // open with a hint; for example, "123" has length 3 and is refused, while
                        // "1234" is stored.
                        if (DialogUtil.getEditText().getText().length() < 4) {
                            DialogUtil.setContentText(getResources().getString(R.string.content_check_protect_code_less));
                        } else {
                            LocalConfigUtil.putLockProtectCode(DialogUtil.getEditText().getText().toString());
                            DialogUtil.dismissEditEnsureDialog();
                            tip.setText(R.string.lock_screen_touch_set_first);
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.dismissEditEnsureDialog();
                        // Cancelling setup posts a LockEvent before closing, as the quit dialog
                        // and a successful save also do.
                        BusProvider.getInstance().post(new LockEvent());
                        finish();
                    }
                });
                break;
            // Modify mode requires the old protect code before a new pattern can be drawn. The
            // typed text must equal the stored string exactly; a mismatch keeps the dialog open
            // with a failure message.
            case ACTION_MODIFY_LOCK:
                forget_touch_code.setVisibility(View.GONE);
                confirmingPattern = false;
                tip.setText(R.string.lock_screen_modify_protect_code);
                // 验证以前的保护码
                DialogUtil.showEditEnsureDialog(this, getResources().getString(R.string.title_check_protect_code), getResources().getString(R.string.content_check_protect_code), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (DialogUtil.getEditText().getText().length() < 4) {
                            DialogUtil.setContentText(getResources().getString(R.string.content_check_protect_code_less));
                        } else {
                            if (LocalConfigUtil.getLockProtectCode().equals(DialogUtil.getEditText().getText().toString())) {
                                DialogUtil.dismissEditEnsureDialog();
                                tip.setText(R.string.lock_screen_touch_set_first);
                            } else {
                                DialogUtil.setContentText(getResources().getString(R.string.content_check_protect_code_fail));
                            }
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.dismissEditEnsureDialog();
                        BusProvider.getInstance().post(new LockEvent());
                        finish();
                    }
                });
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only key-up of back is consumed, and only while unlocking, so the lock cannot be
        // dismissed with back; other modes keep the default behaviour.
        if (screenIsLocked && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void afterInjected(Bundle savedInstanceState) {

        // Only onPatternDetected does any work; start, clear and cell-added events are ignored.
        lockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {

            @Override
            public void onPatternStart() {

            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                // A pattern of fewer than four cells is rejected in every mode before any check.
                // For example, a three-cell pattern gives a red tip, shake animation and sad icon,
                // and the view clears at once.
                if (pattern.size() < 4) {
                    tip.setText(R.string.lock_screen_touch_counts_less);
                    tip.setTextColor(getResources().getColor(R.color.base_red));
                    tipTextLeftAnimation(tip);
                    icon.setImageDrawable(getResources().getDrawable(R.drawable.lock_icon_sad));
                    lockPatternView.clearPattern();
                } else {
                    if (screenIsLocked) {
                        // Result 1 means the pattern matches and the screen closes without posting
                        // a LockEvent. Result 0 shows the error. Any other value only clears the
                        // view.
                        int result = lockPatternUtils.checkLockPattern(pattern);
                        switch (result) {
                            case 1:
                                icon.setImageDrawable(getResources().getDrawable(R.drawable.lock_icon_happy));
                                lockPatternView.clearPattern();
                                finish();
                                break;
                            case 0:
                                lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                                // The wrong pattern stays drawn in Wrong mode for 1000 ms before
                                // clearing. The Handler is bound to the looper of the thread that
                                // delivers the callback.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        //清除密码
                                        lockPatternView.clearPattern();
                                    }
                                }, 1000);
                                tip.setText(R.string.check_lock_screen_touch_fail);
                                tip.setTextColor(getResources().getColor(R.color.base_red));
                                icon.setImageDrawable(getResources().getDrawable(R.drawable.lock_icon_sad));
                                tipTextLeftAnimation(tip);
                                break;
                            default:
                                lockPatternView.clearPattern();
                                break;
                        }
                    } else {
                        // Second step of setting a pattern: checkPattern compares this drawing
                        // with the entry saved by saveLockPattern in the else branch below.
                        if (confirmingPattern) {
                            int result = lockPatternUtils.checkPattern(pattern);
                            switch (result) {
                                case 1:
                                    //写入新密码
                                    lockPatternUtils.putLockPatternString(pattern);
                                    lockPatternView.clearPattern();
                                    tip.setText(R.string.lock_success);
                                    tip.setTextColor(getResources().getColor(R.color.pure_white));
                                    icon.setImageDrawable(getResources().getDrawable(R.drawable.lock_icon_happy));
                                    Toast.makeText(LockScreenActivity.this, R.string.lock_success, Toast.LENGTH_SHORT).show();
                                    new Handler().postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            LocalConfigUtil.putLockStatus(true);
                                            BusProvider.getInstance().post(new LockEvent());
                                            finish();
                                        }
                                    }, 1000);
                                    break;
                                case 0:
                                    lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            //清除密码
                                            lockPatternView.clearPattern();
                                        }
                                    }, 1000);
                                    tip.setText(R.string.lock_screen_touch_set_not_the_same);
                                    tip.setTextColor(getResources().getColor(R.color.base_red));
                                    icon.setImageDrawable(getResources().getDrawable(R.drawable.lock_icon_sad));
                                    tipTextLeftAnimation(tip);
                                    // A mismatch discards the saved first entry and resets
                                    // confirmingPattern. For example, draw A (saved), draw B
                                    // (mismatch), and the third drawing is treated as a new first
                                    // entry.
                                    lockPatternUtils.clearLock();
                                    confirmingPattern = false;
                                    break;
                                default:
                                    lockPatternView.clearPattern();
                                    break;
                            }
                        } else {
                            // First entry: save the pattern, switch to confirming, and clear the
                            // view so the user draws it again.
                            tip.setText(R.string.lock_screen_touch_set_second);
                            tip.setTextColor(getResources().getColor(R.color.pure_white));
                            icon.setImageDrawable(getResources().getDrawable(R.drawable.lock_icon_happy));
                            lockPatternUtils.saveLockPattern(pattern);
                            confirmingPattern = true;
                            lockPatternView.clearPattern();
                        }
                    }
                }
            }

            @Override
            public void onPatternCleared() {
            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

            }
        });
    }


    /**
     * Quit is hidden in unlock mode. Here it only opens a confirmation dialog, and the exit itself
     * happens in showDialogQuitHint.
     */
    @OnClick(R.id.text_quit)
    void quit() {
        showDialogQuitHint();
    }

    @OnClick(R.id.text_change_protect_code)
    void change_protect_code() {
        // Hidden in unlock mode. It stores a new protect code under the same four-character
        // minimum as create mode, without asking for the old one. Cancel only dismisses the dialog
        // and leaves the screen open.
        DialogUtil.showEditEnsureDialog(this, getResources().getString(R.string.title_check_protect_code), getResources().getString(R.string.content_set_protect_code), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DialogUtil.getEditText().getText().length() < 4) {
                    DialogUtil.setContentText(getResources().getString(R.string.content_check_protect_code_less));
                } else {
                    LocalConfigUtil.putLockProtectCode(DialogUtil.getEditText().getText().toString());
                    DialogUtil.dismissEditEnsureDialog();
                    Toast.makeText(LockScreenActivity.this, R.string.content_check_protect_finish, Toast.LENGTH_SHORT).show();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.dismissEditEnsureDialog();
            }
        });
    }

    /**
     * Loads the animation resource on every call and starts it on the given view, giving visual
     * feedback for each rejected pattern.
     */
    private void tipTextLeftAnimation(TextView textView) {
        Animation myRAnimation = AnimationUtils.loadAnimation(this, R.anim.lock_tip_wrong_translate);
        textView.startAnimation(myRAnimation);
    }

    /**
     * Confirming quits setup: the dialog is dismissed, a LockEvent is posted, and the activity
     * finishes. Declining leaves the current step unchanged.
     */
    public void showDialogQuitHint() {
        DialogUtil.showEnsureDialog(LockScreenActivity.this, getResources().getString(R.string.quit), getResources().getString(R.string.set_lock_screen_quit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.dismissEnsureDialog();
                BusProvider.getInstance().post(new LockEvent());
                finish();
            }
        });
    }


    /**
     * Shown only in unlock mode. A matching protect code closes the screen without drawing a
     * pattern and without posting a LockEvent. Codes shorter than four characters or wrong codes
     * keep the dialog open, and cancelling leaves the lock in place.
     */
    @OnClick(R.id.text_forget_touch_code)
    void foget_touch_code() {
        // 验证保护码
        DialogUtil.showEditEnsureDialog(this, getResources().getString(R.string.title_check_protect_code), getResources().getString(R.string.content_check_protect_code), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DialogUtil.getEditText().getText().length() < 4) {
                    DialogUtil.setContentText(getResources().getString(R.string.content_check_protect_code_less));
                } else {
                    if (LocalConfigUtil.getLockProtectCode().equals(DialogUtil.getEditText().getText().toString())) {
                        DialogUtil.dismissEditEnsureDialog();
                        finish();
                    } else {
                        DialogUtil.setContentText(getResources().getString(R.string.content_check_protect_code_fail));
                    }
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.dismissEditEnsureDialog();
            }
        });
    }
}
