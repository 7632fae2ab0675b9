/*
 * Binds one row of up to three shareable image thumbnails from a RowModel. Each slot goes through
 * setImage, which hides an empty slot, or shows the thumbnail and its selection indicator and
 * routes taps to the ui callback's onImagePic. The callback given to the constructor must
 * implement ShareImgPicCallback, because the click handler casts to it.
 */
package me.suan.mie.ui.mvvm.vm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.RowModel;
import me.suan.mie.ui.mvvm.model.ShareImageModel;
import me.suan.mie.ui.mvvm.view.ShareImgRowVIEW;

public class ShareImgRowVM extends SVM<ShareImgRowVIEW, RowModel> {
    /**
     * Extension of SUICallback that receives the image model of a tapped slot.
     */
    public interface ShareImgPicCallback extends SUICallback {
        void onImagePic(final ShareImageModel model);
    }

    public ShareImgRowVM(Context context, ViewGroup parent, SUICallback uiCallback) {
        super(new ShareImgRowVIEW(context, parent), context, uiCallback);
    }

    @Override
    public void bind(int position, RowModel model, int scrollState, float scrollDistanceRatio) {
        ShareImgRowVIEW itemView = getItemView();
        setImage(model.model1, itemView.item1, itemView.img1, itemView.icon1);
        setImage(model.model2, itemView.item2, itemView.img2, itemView.icon2);
        setImage(model.model3, itemView.item3, itemView.img3, itemView.icon3);
    }

    private void setImage(final ShareImageModel model,
                          RelativeLayout holder,
                          ImageView img,
                          View indicator) {
        // A null model leaves an empty slot: INVISIBLE keeps its space so the other thumbnails
        // stay in place, and clearing the listener stops a reused view from firing for an old
        // image.
        if (model == null) {
            holder.setVisibility(View.INVISIBLE);
            holder.setOnClickListener(null);
        } else {
            holder.setVisibility(View.VISIBLE);
            img.setImageResource(model.thumbnailId);
            if (model.selected) {
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.GONE);
            }
            holder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Throws ClassCastException on tap if the callback does not implement this
                    // interface.
                    ShareImgPicCallback callback = (ShareImgPicCallback) getUiCallback();
                    callback.onImagePic(model);
                }
            });
        }
    }

    @Override
    public void idleReload() {

    }
}
