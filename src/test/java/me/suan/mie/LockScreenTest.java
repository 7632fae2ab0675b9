/*
 * Robolectric tests of the pattern lock: setting it up in settings, being asked for it when the
 * app starts, changing the pattern or the protect code, and turning it off with the code. draw
 * turns a list of cell numbers into one touch gesture on the pattern view, and enterCode drives
 * the newest code dialog and reports whether it closed. setLock chains the switch, the code and
 * the pattern drawn twice, and restart builds MainActivity and opens the lock screen it started.
 * The tests read LocalConfigUtil directly to check what the screens saved.
 */
package me.suan.mie;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import me.suan.mie.ui.activity.LockScreenActivity;
import me.suan.mie.ui.activity.MainActivity;
import me.suan.mie.ui.activity.SettingActivity;
import me.suan.mie.ui.widget.LockPatternView;
import me.suan.mie.util.config.LocalConfigUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LockScreenTest extends MieScreenTestBase {
    // cells are numbered 0..8 row by row
    private static final int[] L = {0, 3, 6, 7};
    /**
     * Z runs across the top row (0, 1, 2), through the centre (4) to the bottom row (6, 7, 8). N
     * runs up the left column (6, 3, 0), through 4 to 8, then up the right column (5, 2).
     */
    private static final int[] Z = {0, 1, 2, 4, 6, 7, 8};
    private static final int[] N = {6, 3, 0, 4, 8, 5, 2};

    /** Draws a pattern through the centres of the cells, as a finger does. */
    private static void draw(LockScreenActivity lock, int... cells) {
        LockPatternView view = (LockPatternView) lock.findViewById(R.id.lpv_lock);
        // Layout must already have happened, because a zero width would put every touch on the
        // padding corner.
        assertTrue(view.getWidth() > 0);
        // Size of one cell inside the padding. With a width of 300 and no padding, w is 100, and
        // cell 4 lands at x = 100 × (1 + 0.5) = 150 and y = 100 × (1 + 0.5) = 150.
        float w = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f;
        float h = (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
        long t = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < cells.length; i++) {
            x = view.getPaddingLeft() + w * (cells[i] % 3 + 0.5f);
            y = view.getPaddingTop() + h * (cells[i] / 3 + 0.5f);
            // Every event shares t as its down and event time. The first cell sends ACTION_DOWN
            // and the rest ACTION_MOVE, which makes the sequence a single drag.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // ACTION_UP at the last point ends the gesture. With no cells, only this UP is sent, at
        // (0, 0).
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String tip(LockScreenActivity lock) {
        return ((TextView) lock.findViewById(R.id.text_tip)).getText().toString();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Types into the shown code dialog and taps its ensure button; returns the dialog's text after. */
    private static String enterCode(String code) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edit_dialog_ensure_input)).setText(code);
        tap(dialog.findViewById(R.id.button_dialog_ensure_ensure));
        // Null means the ensure tap closed the dialog and the input was taken. Otherwise the
        // dialog's content text is returned, which the tests compare with the error strings.
        return dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.text_dialog_content)).getText().toString() : null;
    }

    /** Turns the lock on in settings: the protect code, then the pattern twice. */
    private static void setLock(SettingActivity setting, String code, int... pattern) {
        tap(setting.findViewById(R.id.switch_setting_lock));
        LockScreenActivity lock = open(LockScreenActivity.class);
        // The code is accepted first, and only then is the pattern drawn twice.
        assertNull(enterCode(code));
        draw(lock, pattern);
        draw(lock, pattern);
        // The lock is saved and the screen finished only after a delay, which is why the test
        // idles here.
        idle(1000);
        assertTrue(lock.isFinishing());
    }

    /** The app started again: the lock screen it puts over MainActivity. */
    private static LockScreenActivity restart() {
        Robolectric.buildActivity(MainActivity.class).setup();
        return open(LockScreenActivity.class);
    }

    @Test
    public void setALockInSettingsThenTheAppAsksForItAtStart() throws Exception {
        SettingActivity setting = settings();
        tap(setting.findViewById(R.id.switch_setting_lock));
        LockScreenActivity lock = open(LockScreenActivity.class);
        // A two-digit code is refused with the "less" message, while "1234" closes the dialog and
        // is stored as the protect code.
        assertEquals(str(R.string.content_check_protect_code_less), enterCode("12"));
        assertNull(enterCode("1234"));
        assertEquals("1234", LocalConfigUtil.getLockProtectCode());
        assertEquals(str(R.string.lock_screen_touch_set_first), tip(lock));

        // Three cells are too few; the seven-cell Z is taken as the first drawing.
        draw(lock, 0, 1, 2);
        assertEquals(str(R.string.lock_screen_touch_counts_less), tip(lock));
        draw(lock, Z);
        assertEquals(str(R.string.lock_screen_touch_set_second), tip(lock));
        // A second drawing that differs resets the set-up: Z must then be drawn twice more before
        // success.
        draw(lock, L);
        assertEquals(str(R.string.lock_screen_touch_set_not_the_same), tip(lock));
        draw(lock, Z);
        draw(lock, Z);
        assertEquals(str(R.string.lock_success), tip(lock));
        // The success tip shows at once, but userLockIsOn turns true only after the idle.
        assertFalse(LocalConfigUtil.userLockIsOn());
        idle(1000);
        assertTrue(LocalConfigUtil.userLockIsOn());
        assertTrue(lock.isFinishing());
        assertEquals(View.VISIBLE, setting.findViewById(R.id.item_modify_touch_lock).getVisibility());
        assertEquals(View.VISIBLE, setting.findViewById(R.id.item_modify_protect_code).getVisibility());

        LockScreenActivity unlock = restart();
        // On the start-up lock the quit text is hidden and the back key does not finish the
        // screen.
        assertEquals(View.GONE, unlock.findViewById(R.id.text_quit).getVisibility());
        unlock.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(unlock.isFinishing());
        draw(unlock, L);
        assertEquals(str(R.string.check_lock_screen_touch_fail), tip(unlock));
        assertFalse(unlock.isFinishing());
        // a pattern that skips over a cell in a straight line goes through it: 0 -> 2 is 0, 1, 2
        draw(unlock, 0, 2, 4, 6, 8);
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void changeThePatternAndTheProtectCode() throws Exception {
        SettingActivity setting = settings();
        setLock(setting, "1234", Z);

        tap(setting.findViewById(R.id.item_modify_touch_lock));
        LockScreenActivity lock = open(LockScreenActivity.class);
        // Changing the pattern asks for the protect code first, and a wrong code keeps the dialog
        // open with the fail message.
        assertEquals(str(R.string.content_check_protect_code_fail), enterCode("9999"));
        assertNull(enterCode("1234"));
        draw(lock, N);
        draw(lock, N);
        idle(1000);
        assertTrue(lock.isFinishing());

        tap(setting.findViewById(R.id.item_modify_protect_code));
        // Changing the code first checks the old one. The success message keeps the dialog open
        // for the new code, and 5678 then replaces 1234.
        assertEquals(str(R.string.content_check_protect_code_fail), enterCode("1111"));
        assertEquals(str(R.string.content_check_protect_code_success), enterCode("1234"));
        assertNull(enterCode("5678"));
        assertEquals("5678", LocalConfigUtil.getLockProtectCode());

        LockScreenActivity unlock = restart();
        // After the change only N unlocks; the old Z leaves the screen open.
        draw(unlock, Z);
        assertFalse(unlock.isFinishing());
        draw(unlock, N);
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void aForgottenPatternGivesWayToTheProtectCodeAndTheLockTurnsOff() throws Exception {
        SettingActivity setting = settings();
        setLock(setting, "1234", Z);

        LockScreenActivity unlock = restart();
        // The forget link asks for the protect code, and only the right code finishes the lock
        // screen.
        tap(unlock.findViewById(R.id.text_forget_touch_code));
        assertEquals(str(R.string.content_check_protect_code_fail), enterCode("4321"));
        assertFalse(unlock.isFinishing());
        assertNull(enterCode("1234"));
        assertTrue(unlock.isFinishing());

        // Turning the switch off needs the code. A wrong one leaves the lock on, and the right one
        // turns it off, empties the stored code and hides the modify items.
        tap(setting.findViewById(R.id.switch_setting_lock));
        assertEquals(str(R.string.content_check_protect_code_fail), enterCode("0000"));
        assertTrue(LocalConfigUtil.userLockIsOn());
        assertNull(enterCode("1234"));
        assertFalse(LocalConfigUtil.userLockIsOn());
        assertEquals("", LocalConfigUtil.getLockProtectCode());
        assertEquals(View.GONE, setting.findViewById(R.id.item_modify_touch_lock).getVisibility());

        Robolectric.buildActivity(MainActivity.class).setup();
        Intent next;
        // Drains every intent started on the application, and none may be the lock screen.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertFalse(next.getComponent().getClassName().equals(LockScreenActivity.class.getName()));
        }
    }
}
