/*
 * Base for themed conversation item views, with injected floor, avatar and content views plus a
 * time field that is not injected here. Applying a theme first defers to the parent class. Only if
 * that succeeds does it restyle the content and floor text, then tint or clear the content
 * background depending on whether the night theme is current.
 */
package me.suan.mie.ui.mvvm.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import de.hdodenhof.circleimageview.CircleImageView;

import me.suan.mie.R;
import me.suan.mie.theme.ThemeManager;
import me.suan.mie.theme.ThemedVIEW;

public abstract class AbsConversationItemVIEW extends ThemedVIEW {

    @InjectView(R.id.text_conversation_item_floor)
    public TextView floor;
    @InjectView(R.id.img_conversation_item_avatar_bg)
    public CircleImageView avatarBg;
    @InjectView(R.id.img_conversation_item_avatar_icon)
    public ImageView avatarIcon;
    @InjectView(R.id.text_conversation_item_content)
    public TextView content;
    public TextView time;

    public AbsConversationItemVIEW(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public void afterInjected() {

    }

    /**
     * applies the current theme to one conversation item
     *
     * @return true if the theme styles were applied
     */
    @Override
    public boolean acceptThemeStyles() {
        boolean success = false;
        // If the parent does not accept the styles, nothing here is touched and false is returned.
        if (super.acceptThemeStyles()) {

            ThemeManager.updateViewStyle(content, "text");
            ThemeManager.updateViewStyle(floor, "text_fade");

            if (ThemeManager.getCurrentTheme() == ThemeManager.THEME_TYPE_NIGHT) {
                int lightColor =
                        getContext().getResources()
                                .getColor(R.color.night_theme_li_bg);
                // SRC_IN repaints the background's drawn pixels in the night list-item color while
                // keeping its shape and transparency.
                content.getBackground().setColorFilter(lightColor, PorterDuff.Mode.SRC_IN);
            } else {
                // Removing the filter drops any tint left from an earlier night-theme pass, so the
                // day theme shows the background's own colors.
                content.getBackground().setColorFilter(null);
            }

            // Reached only after every style step has run, so true means the whole item was
            // restyled.
            success = true;
        }

        return success;
    }
}
