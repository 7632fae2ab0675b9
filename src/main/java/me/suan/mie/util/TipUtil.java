/*
 * Builds tip text from request exceptions and server status results.
 */
package me.suan.mie.util;

import android.text.TextUtils;

import com.octo.android.robospice.persistence.exception.SpiceException;

import me.suan.mie.io.http.BaseFormResult;
import me.suan.mie.io.http.HttpExceptionHelper;

public class TipUtil {

    private TipUtil(){}

    public static String getExceptionContent(Exception e) {
        // Non-SpiceException exceptions, null included, yield an empty string.
        return e instanceof SpiceException ? HttpExceptionHelper.getExceptionDescription((SpiceException) e) : "";
    }

    public static String getStatusExceptionContent(BaseFormResult formResult) {
        // Empty or null descriptions fall back to a fixed message.
        return TextUtils.isEmpty(formResult.getDescription()) ? "服务器默默不语" : formResult.getDescription();
    }
}
