/*
 * Binds a row of up to three shareable images: each slot is filled from its own ShareImageModel,
 * showing the thumbnail and, when selected, an indicator. Tapping a slot hands its model to the
 * screen's callback. The callback given at construction must implement ShareImgPicCallback,
 * because clicks cast to it.
 */
package me.suan.mie.ui.mvvm.vm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.ShareEmojiRowModel;
import me.suan.mie.ui.mvvm.model.ShareImageModel;
import me.suan.mie.ui.mvvm.view.ShareEmojiRowVIEW;

public class ShareEmojiRowVM extends SVM<ShareEmojiRowVIEW, ShareEmojiRowModel> {

    public ShareEmojiRowVM(Context context, ViewGroup containerView, SUICallback uiCallback) {
        super(new ShareEmojiRowVIEW(context, containerView), context, uiCallback);
    }

    @Override
    public void bind(int position, ShareEmojiRowModel model, int scrollState, float scrollSpeed) {
        super.bind(position, model, scrollState, scrollSpeed);

        ShareEmojiRowVIEW itemView = getItemView();
        // Each slot is handled on its own, so a row whose model3 is null shows two images and
        // hides the third.
        setImage(model.model1, itemView.item1, itemView.img1, itemView.icon1);
        setImage(model.model2, itemView.item2, itemView.img2, itemView.icon2);
        setImage(model.model3, itemView.item3, itemView.img3, itemView.icon3);
    }

    private void setImage(
            final ShareImageModel model,
            RelativeLayout holder,
            ImageView img,
            View indicator) {
        // A null slot keeps its layout space through INVISIBLE and drops its listener, so a
        // recycled slot cannot report an earlier image.
        if(model == null) {
            holder.setVisibility(View.INVISIBLE);
            holder.setOnClickListener(null);
            return;
        }
        holder.setVisibility(View.VISIBLE);
        img.setImageResource(model.thumbnailId);
        // The indicator uses GONE, so an unselected slot shows only the thumbnail.
        if(model.selected) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.GONE);
        }

        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast runs on each click, so a callback of another type fails at tap time
                // rather than at bind.
                ShareImgPicCallback callback = (ShareImgPicCallback) getUiCallback();
                callback.onImagePic(model);
            }
        });
    }

    @Override
    public void idleReload() {

    }

    /**
     * Callback the hosting screen implements to receive the picked image model.
     */
    public interface ShareImgPicCallback extends SUICallback {
        void onImagePic(ShareImageModel model);
    }
}
