/*
 * Fills one left-side conversation row from a CommentModel: the floor value, an optional nickname,
 * and the comment text with links. When the model has a non-empty prefix, the prefix is drawn in
 * fade_red in front of the content. The row view is built once in the constructor and refilled by
 * each bind call.
 */
package me.suan.mie.ui.mvvm.vm;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import me.suan.mie.R;
import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.CommentModel;
import me.suan.mie.ui.mvvm.view.ConversationLeftItemVIEW;
import me.suan.mie.util.TextUtil;
import me.garvinor.common.mvvm.viewmodel.BaseViewModel;

public class ConversationLeftVM extends BaseViewModel<ConversationLeftItemVIEW, CommentModel> {
    public ConversationLeftVM(ViewGroup parent, Context context, SUICallback uiCallback) {
        super(new ConversationLeftItemVIEW(context, parent), context, uiCallback);
    }

    @Override
    public void bind(final int position, final CommentModel m, final int scrollState, final float scrollDistanceRatio) {
        ConversationLeftItemVIEW itemView = getItemView();
        // Concatenating with an empty string turns floor into text before it is set.
        itemView.floor.setText("" + m.floor);
        // Both branches set visibility, so a reused row never keeps the previous comment's handle
        // state.
        if (!TextUtils.isEmpty(m.nickname)) {
            itemView.handle.setVisibility(View.VISIBLE);
            itemView.handle.setText(m.nickname);
        } else {
            itemView.handle.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(m.prefix)) {
            itemView.content.setText(m.content);
            TextUtil.setLinkText(itemView.content, m.content);
        } else {
            // The highlight runs from index 0 to the prefix length of the joined string; for
            // example, a 4-character prefix colors indices 0 to 3 and the content follows
            // uncolored.
            TextUtil.setHighlightAndLinkText(
                    itemView.content,
                    m.prefix + m.content,
                    0,
                    m.prefix.length(),
                    mContext.getResources().getColor(R.color.fade_red)
            );
        }
    }

    @Override
    public void idleReload() {

    }
}
