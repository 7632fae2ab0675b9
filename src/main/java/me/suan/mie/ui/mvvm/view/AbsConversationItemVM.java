/*
 * Fills a conversation item's views from a CommentModel each time bind is called: floor label,
 * colored avatar background, avatar icon and its size, and the comment text. Owners get a fully
 * rounded icon that fills its parent, others a fixed-size icon. A prefix, when present, is
 * highlighted in front of the text.
 */
package me.suan.mie.ui.mvvm.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import me.suan.mie.R;
import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.CommentModel;
import me.suan.mie.ui.mvvm.vm.SVM;
import me.suan.mie.util.LogUtil;
import me.suan.mie.util.TextUtil;

public abstract class AbsConversationItemVM<T extends AbsConversationItemVIEW> extends SVM<T, CommentModel> {

    public AbsConversationItemVM(T view, Context context, SUICallback uiCallback) {
        super(view, context, uiCallback);
    }

    @Override
    public void bind(int position, CommentModel model, int scrollState, float speed) {
        super.bind(position, model, scrollState, speed);

        final T itemVIEW = getItemView();

        itemVIEW.floor.setText(model.floor + "楼");

        LogUtil.e("avatar:", model.avatarColor, model.avatarIcon);

        // avatarColor is expected as hex digits without the hash; Color.parseColor throws
        // IllegalArgumentException on anything it cannot parse.
        itemVIEW.avatarBg.setImageDrawable(
                new ColorDrawable(Color.parseColor("#" + model.avatarColor)));

        Picasso.with(mContext).load(model.avatarIcon).into(itemVIEW.avatarIcon);

        ViewGroup.LayoutParams params = itemVIEW.avatarIcon.getLayoutParams();
        if (model.isOwner) {
            Transformation trans =
                    new RoundedTransformationBuilder().cornerRadius(9999).build();
            Picasso.with(getContext()).load(model.avatarIcon).transform(trans).into(
                    itemVIEW.avatarIcon);

            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // width is MATCH_PARENT here, so height becomes MATCH_PARENT as well.
            params.height = params.width;
        } else {
            Picasso.with(getContext()).load(model.avatarIcon).into(itemVIEW.avatarIcon);
            params.width = getContext().getResources().getDimensionPixelOffset(
                    R.dimen.comment_avatar_icon_size);
            params.height = getContext().getResources().getDimensionPixelOffset(
                    R.dimen.comment_avatar_icon_size);
        }
        itemVIEW.avatarIcon.setLayoutParams(params);

        // TextUtils.isEmpty treats both null and "" as having no prefix.
        if (TextUtils.isEmpty(model.prefix)) {
            itemVIEW.content.setText(model.content);
            TextUtil.setLinkText(itemVIEW.content, model.content);
        } else {
            // The highlight runs from 0 to the prefix length. With the prefix "Re: " (4
            // characters), only the first four characters get the fade red color.
            TextUtil.setHighlightAndLinkText(itemVIEW.content,
                    model.prefix + model.content, 0, model.prefix.length(),
                    mContext.getResources().getColor(R.color.fade_red));
        }
    }

    @Override
    public void idleReload() {

    }
}
