package me.suan.mie.ui.mvvm.model;

import android.text.TextUtils;

import me.suan.mie.io.http.BaseFormResult;

/**
 * Data model which store user account information
 */
public class UserAccountModel {

    /**
     * user's current token
     */
    public String token;
    /**
     * user's id
     */
    public String id;
    /**
     * user's score
     */
    public int score;

    public boolean isValid() {
        return !TextUtils.isEmpty(token);
    }

    public static class FormResult extends BaseFormResult {

        public ContentHolder content;

        public class ContentHolder {

            public UserAccountModel user;
            public String token;
        }
    }
}
