/*
 * Builds one selectable avatar tile by inflating a layout, filling its circular background with
 * the model's color and loading the model's icon into the image view with Picasso. The loaded
 * drawable is kept only once Picasso reports success. Callers attach a listener that receives this
 * item, and toggle the selection mark through select and unSelect.
 */
package me.suan.mie.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import me.suan.mie.R;
import me.suan.mie.ui.mvvm.model.CommentAvatarModel;

public class AvailCommentAvatarItem {
    public CommentAvatarModel avatarModel;
    public RelativeLayout view;

    public CircleImageView backgroundView;
    public ImageView iconView;
    public View selectedMark;

    /**
     * Set only after a successful Picasso load, so it stays null before that and after an error.
     */
    public Drawable iconDrawable;

    public AvailCommentAvatarItem(Context context, ViewGroup root, CommentAvatarModel avatarModel) {
        this.avatarModel = avatarModel;
        view = (RelativeLayout)((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.item_mie_comment_avail_avatar, root, false);
        backgroundView = (CircleImageView) view.findViewById(R.id.background);
        iconView = (ImageView)view.findViewById(R.id.icon);
        selectedMark = view.findViewById(R.id.selected_mark);
        // The model's color must be hex digits without the leading '#': "ff0000" becomes
        // "#ff0000", and text that is not a valid color makes parseColor throw
        // IllegalArgumentException.
        backgroundView.setImageDrawable(new ColorDrawable(Color.parseColor("#" + avatarModel.color)));
        Picasso.with(context).load(avatarModel.icon).into(iconView, new Callback() {
            @Override
            public void onSuccess() {
                iconDrawable = iconView.getDrawable();
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Wraps the caller's listener so it receives this item rather than the clicked View.
     */
    public void setOnClickListener(final OnClickListener onClickListener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(AvailCommentAvatarItem.this);
            }
        });
    }

    public void unSelect() {
        // INVISIBLE keeps the mark's space in the layout, so toggling selection does not shift the
        // tile.
        selectedMark.setVisibility(View.INVISIBLE);
    }

    public void select() {
        selectedMark.setVisibility(View.VISIBLE);
    }

    public interface OnClickListener {
        void onClick(AvailCommentAvatarItem item);
    }
}
