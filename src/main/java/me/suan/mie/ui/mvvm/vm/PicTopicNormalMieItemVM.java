/*
 * View model for a normal topic mie item that may carry a picture. bind fills the shared mie
 * fields, then either hides the picture area or loads the image URL into it through ImageLoader,
 * showing a progress overlay while bytes arrive.
 */
package me.suan.mie.ui.mvvm.vm;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.MieModel;
import me.suan.mie.ui.mvvm.view.PicTopicNormalMieItemVIEW;

public class PicTopicNormalMieItemVM extends AbsMieVM<PicTopicNormalMieItemVIEW> {

    public PicTopicNormalMieItemVM(Context context, ViewGroup containerView, SUICallback uiCallback) {
        // The view is created here and handed to the base class, which returns it from
        // getItemView.
        super(new PicTopicNormalMieItemVIEW(context, containerView), context, uiCallback);
    }

    @Override
    public void bind(int position, final MieModel model, int scrollState, float scrollSpeed) {
        // The base bind runs first so the shared fields are filled even when there is no picture.
        super.bind(position, model, scrollState, scrollSpeed);
        final PicTopicNormalMieItemVIEW itemVIEW = getItemView();

        // With no image URL the holder is hidden and the method returns before the loader is
        // called.
        if (TextUtils.isEmpty(model.imageUrl)) {
            itemVIEW.picHolderView.setVisibility(View.GONE);
            return;
        }

        // The holder is shown again, because a reused item may have been hidden by an earlier
        // model with no image. The progress overlay starts hidden and appears only when progress
        // is reported.
        itemVIEW.picHolderView.setVisibility(View.VISIBLE);
        itemVIEW.loadingLayout.setVisibility(View.GONE);
        // Images are cached in memory and on disk. The view is cleared before loading, so a reused
        // item does not keep showing the previous model's picture.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .build();
        ImageLoader.getInstance().displayImage(model.imageUrl, itemVIEW.img, options,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // On failure the overlay is hidden, and the reset image view is left as it
                        // is.
                        itemVIEW.loadingLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        itemVIEW.loadingLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        itemVIEW.loadingLayout.setVisibility(View.VISIBLE);
                        // Progress is converted to a percentage in double arithmetic. For example,
                        // 512 of 2048 bytes gives 25.
                        itemVIEW.loadingLayout.setProgress((int) (current * 100.0 / total));
                    }
                });
    }

    @Override
    public void idleReload() {

    }
}
