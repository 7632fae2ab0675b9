/*
 * Row view for one comment, with handle, body, quoted reply, vote controls, avatar images,
 * location and highlight pieces bound by field injection. After injection it registers itself as
 * the factory of the vote-count switcher, so the switcher builds its children through makeView.
 * Applying the theme restyles only the row background, the quoted text, the body text and the
 * divider.
 */
package me.suan.mie.ui.mvvm.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.InjectView;

import me.suan.mie.R;
import me.suan.mie.theme.ThemeManager;
import me.suan.mie.theme.ThemedVIEW;
import me.suan.mie.util.ViewUtil;

public class MieCommentItemVIEW extends ThemedVIEW implements ViewSwitcher.ViewFactory{

    @InjectView(R.id.text_item_mie_comment_handle)
    public TextView handle;

    @InjectView(R.id.text_item_mie_comment_content)
    public TextView content;

    @InjectView(R.id.comment_item_divider)
    public View dividerView;

    @InjectView(R.id.text_vote_count)
    public TextSwitcher voteCount;

    @InjectView(R.id.text_item_mie_comment_time)
    public TextView time;

    @InjectView(R.id.text_item_mie_comment_floor)
    public TextView floor;

    @InjectView(R.id.btn_vote_up)
    public View upVote;

    @InjectView(R.id.btn_vote_down)
    public View downVote;

    @InjectView(R.id.text_item_mie_to_comment_content)
    public TextView toCommentContent;

    @InjectView(R.id.comment_item_avatar_icon)
    public ImageView imgAvatarIcon;

    @InjectView(R.id.comment_item_avatar_background)
    public ImageView imgAvatarBg;

    @InjectView(R.id.highlight_mark)
    public View highlightMark;

    @InjectView(R.id.hint_switch_comment_rank)
    public View switchRankHint;

    @InjectView(R.id.comment_location)
    public View locationView;

    @InjectView(R.id.text_comment_location)
    public TextView locationText;

    public MieCommentItemVIEW(Context context, ViewGroup contanier) {
        super(context, contanier);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mie_comment;
    }

    @Override
    public void afterInjected() {
        // setFactory makes the switcher call makeView for the child views it flips between, so
        // this must happen before any text is set on voteCount.
        voteCount.setFactory(this);
    }

    @Override
    public boolean acceptThemeStyles() {
        // The other injected widgets keep their layout styling, because only these four are
        // restyled.
        if(super.acceptThemeStyles()){
            ThemeManager.updateViewStyle(getContentView(), "li_clickable");
            ThemeManager.updateViewStyle(toCommentContent, "comment_quote_text");
            ThemeManager.updateViewStyle(content, "text");
            ThemeManager.updateViewStyle(dividerView, "divider");
            return true;
        }
        return false;
    }

    @Override
    public View makeView() {
        // Must return a new view on every call, because the switcher adds each returned view as a
        // separate child.
        return ViewUtil.createVoteTextView(getContext(), 16);
    }

}
