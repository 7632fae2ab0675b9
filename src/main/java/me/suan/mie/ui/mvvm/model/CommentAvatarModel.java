/*
 * Avatar choice pairing a color and an icon string; index starts at 0 and the view type is always
 * 0.
 */
package me.suan.mie.ui.mvvm.model;

public class CommentAvatarModel extends BaseRichModel {

    public String color;
    public String icon;
    public int index;

    public CommentAvatarModel(String color, String icon) {
        this.color = color;
        this.icon = icon;
        this.index = 0;
    }

    @Override
    public int getViewType() {
        return 0;
    }
}
