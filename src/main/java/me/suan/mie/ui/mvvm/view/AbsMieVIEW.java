package me.suan.mie.ui.mvvm.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.InjectView;
import butterknife.Optional;

import me.suan.mie.R;
import me.suan.mie.theme.ThemedVIEW;
import me.suan.mie.util.ViewUtil;

public abstract class AbsMieVIEW extends ThemedVIEW implements ViewSwitcher.ViewFactory {

    @InjectView(R.id.text_item_mie_handle)
    public TextView handle;
    @InjectView(R.id.text_item_mie_tag)
    public TextView tag;
    @InjectView(R.id.text_item_mie_content)
    public TextView content;
    @InjectView(R.id.text_item_mie_tail)
    public TextView tail;
    @InjectView(R.id.divider)
    @Optional public View divider;
    @InjectView(R.id.btn_vote_up)
    public View upVote;
    @InjectView(R.id.btn_vote_down)
    public View downVote;
    @InjectView(R.id.text_vote_count)
    public TextSwitcher voteCount;
    @InjectView(R.id.icon_item_mie_comment_count)
    public View commentsIcon;
    @InjectView(R.id.text_item_mie_comment_count)
    public TextView commentsCount;
    @InjectView(R.id.text_item_mie_new_comment_count)
    public TextView newCommentsCount;

    public AbsMieVIEW(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public void afterInjected() {
        voteCount.setFactory(this);
    }

    /**
     * show vote animation when user click vote btn
     *
     * @param isVoteUp   if true, a vote up animation will be shown
     * @param votedCount the count to be shown in the vote text switcher
     */
    public void vote(boolean isVoteUp, int votedCount) {

        if (isVoteUp) {
            voteCount.setInAnimation(getContext(), R.anim.vote_up_in_animation);
            voteCount.setOutAnimation(getContext(), R.anim.vote_up_out_animation);
        } else {
            voteCount.setInAnimation(getContext(), R.anim.vote_down_in_animation);
            voteCount.setOutAnimation(getContext(), R.anim.vote_down_out_animation);
        }

        voteCount.setText(votedCount + "");
    }

    /**
     * creates the text views of the vote text switcher
     *
     * @return a new vote count text view
     */
    @Override
    public View makeView() {
        return ViewUtil.createVoteTextView(getContext(),
                16);
    }
}
