/*
 * Handles a lock pattern in two stages. While a pattern is being set, the first drawing is held in
 * memory and compared with the second; the confirmed pattern is then stored through
 * LocalConfigUtil. Unlocking compares a drawing with that stored string. Both checks return -1
 * when there is nothing to compare against, 0 on a mismatch and 1 on a match. Patterns are
 * compared as text built from each cell's row and column in drawing order.
 */
package me.suan.mie.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import me.suan.mie.ui.widget.LockPatternView;
import me.suan.mie.util.config.LocalConfigUtil;

/**
 * 手势密码的保存与校验：设置时先记下第一次的图案，第二次一致才写入
 */
public class LockPatternUtils {

    private static final int RESULT_NONE = -1;
    private static final int RESULT_WRONG = 0;
    private static final int RESULT_RIGHT = 1;

    private String firstPattern;

    public LockPatternUtils(Context context) {
    }

    /**
     * Cells become row,column pairs joined by ';', so cells (0,0) then (1,1) give "0,0;1,1"; the
     * same dots drawn in another order do not match.
     */
    private static String patternToString(List<LockPatternView.Cell> pattern) {
        StringBuilder builder = new StringBuilder();
        for (LockPatternView.Cell cell : pattern) {
            if (builder.length() > 0) {
                builder.append(';');
            }
            builder.append(cell.getRow()).append(',').append(cell.getColumn());
        }
        return builder.toString();
    }

    /**
     * 记下设置时第一次画的图案
     */
    public void saveLockPattern(List<LockPatternView.Cell> pattern) {
        firstPattern = patternToString(pattern);
    }

    /**
     * 第二次画的图案是否与第一次相同
     */
    public int checkPattern(List<LockPatternView.Cell> pattern) {
        // Without a first drawing the second cannot be judged, so the result is -1 rather than
        // wrong.
        if (TextUtils.isEmpty(firstPattern)) {
            return RESULT_NONE;
        }
        return firstPattern.equals(patternToString(pattern)) ? RESULT_RIGHT : RESULT_WRONG;
    }

    public void clearLock() {
        firstPattern = null;
    }

    /**
     * 写入新的手势密码
     */
    public void putLockPatternString(List<LockPatternView.Cell> pattern) {
        LocalConfigUtil.putLockTouchCode(patternToString(pattern));
        // Clearing the first drawing means checkPattern returns -1 until a new first drawing is
        // saved.
        firstPattern = null;
    }

    /**
     * 解锁时校验已保存的手势密码
     */
    public int checkLockPattern(List<LockPatternView.Cell> pattern) {
        String saved = LocalConfigUtil.getLockTouchCode();
        if (TextUtils.isEmpty(saved)) {
            return RESULT_NONE;
        }
        return saved.equals(patternToString(pattern)) ? RESULT_RIGHT : RESULT_WRONG;
    }
}
