/*
 * Featured topic card in the mie list. It sets up an animated vote counter after binding, and
 * while pressed it darkens the card background to 4/5 of the model's color, restoring it
 * afterwards. setModel must be called before setHighlight or clearHighlight, because both read the
 * background color from the stored model.
 */
package me.suan.mie.ui.mvvm.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.InjectView;

import me.suan.mie.R;
import me.suan.mie.ui.mvvm.model.MieModel;

public class FeaturedTopicMieItemVIEW extends AbsMieVIEW {

    @InjectView(R.id.layout_featured_mie_content_wrapper)
    public View contentWrapperView;
    @InjectView(R.id.text_featured_mie_distance)
    public TextView distance;
    @InjectView(R.id.img_featured_mie_content)
    public ImageView img;
    @InjectView(R.id.layout_featured_mie_normal_vote)
    public View normalItemVoteSection;
    @InjectView(R.id.layout_featured_mie_colored_vote)
    public View coloredItemVoteSection;
    @InjectView(R.id.btn_featured_mie_colored_vote_up)
    public View coloredItemUpVoteBtn;
    @InjectView(R.id.btn_featured_mie_colored_vote_down)
    public View coloredItemDownVoteBtn;
    @InjectView(R.id.text_featured_mie_colored_vote_count)
    public TextSwitcher coloredItemVoteCount;

    /**
     * Both highlight methods read the model, so a null model fails on the first field access.
     */
    private MieModel model;

    public FeaturedTopicMieItemVIEW(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_featured_topic_mie;
    }

    @Override
    public void afterInjected() {
        // The base class's setup runs first, then the vote count switcher gets its factory.
        super.afterInjected();
        // A TextSwitcher asks this factory for its child views, and the switch animation swaps
        // between them. Each child is a single-line, centered, white 16dp text view that fills the
        // switcher.
        coloredItemVoteCount.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView result = new TextView(getContext());
                result.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                result.setGravity(Gravity.CENTER);
                result.setMaxLines(1);
                result.setTextColor(Color.WHITE);
                result.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                return result;
            }
        });
    }

    public void setModel(MieModel model) {
        this.model = model;
    }

    /**
     * 点击时把卡片底色压暗一点
     */
    public void setHighlight() {
        // backgroundColor holds a hex color without the leading '#'. An empty value falls back to
        // the fixed light gray.
        if (TextUtils.isEmpty(model.backgroundColor)) {
            contentWrapperView.setBackgroundColor(getContext().getResources().getColor(R.color.gray_e5));
        } else {
            // Each channel is scaled to 4/5 with integer division. For "ff8040", red 255 becomes
            // 204, green 128 becomes 102 and blue 64 becomes 51. Color.rgb makes the result fully
            // opaque.
            int color = Color.parseColor("#" + model.backgroundColor);
            contentWrapperView.setBackgroundColor(Color.rgb(
                    Color.red(color) * 4 / 5, Color.green(color) * 4 / 5, Color.blue(color) * 4 / 5));
        }
    }

    /**
     * 恢复 bind 时设置的底色
     */
    public void clearHighlight() {
        // With no model color the card returns to white. Otherwise the model color is parsed
        // again, with its alpha kept this time.
        if (TextUtils.isEmpty(model.backgroundColor)) {
            contentWrapperView.setBackgroundColor(Color.WHITE);
        } else {
            contentWrapperView.setBackgroundColor(Color.parseColor("#" + model.backgroundColor));
        }
    }
}
