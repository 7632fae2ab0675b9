/*
 * Saves and restores one edit draft. saveEditContent builds a model, turns it into JSON with Gson
 * and passes the string to LocalConfigUtil. getSavedModel reads that string back and rebuilds the
 * model.
 */
package me.suan.mie.data;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

import me.suan.mie.util.config.LocalConfigUtil;

public class PostMieModel implements Serializable {

    public String content;
    public String nickname;
    public String imagePath;
    public String topicId;
    public String topicTitle;

    /**
     * Leaves imagePath null, for a draft without an image.
     */
    public PostMieModel(String content, String nickname, String topicId, String topicTitle) {
        this.content = content;
        this.nickname = nickname;
        this.topicId = topicId;
        this.topicTitle = topicTitle;
    }

    /**
     * The argument order differs from the field order: imagePath comes fourth, after topicId.
     */
    public PostMieModel(String content, String nickname, String topicId, String imagePath, String topicTitle) {
        this.content = content;
        this.nickname = nickname;
        this.topicId = topicId;
        this.topicTitle = topicTitle;
        this.imagePath = imagePath;
    }

    public static PostMieModel getSavedModel() {
        String jsonData = LocalConfigUtil.getLastEditContent();
        // A null or empty stored string means there is no draft, so callers get null instead of a
        // model.
        if (TextUtils.isEmpty(jsonData)) {
            return null;
        } else {
            // Gson matches JSON keys to the public field names, so renaming a field stops older
            // saved drafts from filling it.
            return new Gson().fromJson(jsonData, PostMieModel.class);
        }
    }

    public static void saveEditContent(String content, String nickname, String topicId, String imagePath, String topicTitle) {
        PostMieModel model = new PostMieModel(content, nickname, topicId, imagePath, topicTitle);
        LocalConfigUtil.putLastEditContent(new Gson().toJson(model));
    }
}
