/*
 * Shows a mie whose content is an image, in a list of the given RoarModel type. The constructor
 * wires the image tap once, and bind stores the current model in a field. That tap uses the stored
 * model to show the full image, named with the model id, in the picture viewer of MainActivity or
 * RoarActivity, whichever hosts it. bind loads the small image, toggles the lock icon and makes a
 * row click open the mie.
 */
package me.suan.mie.ui.mvvm.vm;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import me.suan.mie.ui.activity.MainActivity;
import me.suan.mie.ui.activity.RoarActivity;
import me.suan.mie.ui.adapter.listview.RoarListAdapter;
import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.MieModel;
import me.suan.mie.ui.mvvm.model.RoarModel;
import me.suan.mie.ui.mvvm.view.ImgMieItemVIEW;
import me.suan.mie.util.MieUtil;

public class ImgMieItemVM extends AbsMieVM<ImgMieItemVIEW> {
    private MieModel model;
    private RoarModel.Type type;

    public ImgMieItemVM(final Context context, final RoarModel.Type type, ViewGroup parent, SUICallback uiCallback, RoarListAdapter listAdapter) {
        super(new ImgMieItemVIEW(context, parent), context, uiCallback);

        // This listener is not replaced per bind; it reads the model field at tap time, and in any
        // other host context the tap does nothing.
        getItemView().img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof MainActivity) {
                    ((MainActivity) context).getPicViewer().showPicture(model.imageUrl, "保存的图片-" + model.id);
                } else if (context instanceof RoarActivity) {
                    ((RoarActivity) context).getPicViewer().showPicture(model.imageUrl, "保存的图片-" + model.id);
                }

            }
        });
        this.type = type;
    }

    @Override
    public void bind(int index, final MieModel model, int scrollState, float scrollSpeed) {
        super.bind(index, model, scrollState, scrollSpeed);
        this.model = model;

        // With an empty or null small image URL the load is skipped.
        if (!TextUtils.isEmpty(model.smallImageUrl)) {
            Picasso.with(getContext()).load(model.smallImageUrl).into(getItemView().img, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                        }
                    }
            );
        }
        // The lock icon shows only in PEEK lists and only when isLocked is false.
        if (!model.isLocked && type == RoarModel.Type.PEEK) {
            getItemView().imageViewLock.setVisibility(View.VISIBLE);
        } else {
            getItemView().imageViewLock.setVisibility(View.GONE);
        }

        getItemView().getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Ghost mies ignore row clicks; otherwise the unread comment count is zeroed and
                // the UI refreshed before the mie screen opens with this list's type.
                if (!model.ghost) {
                    if (model.newCommentsCount > 0) {
                        model.newCommentsCount = 0;
                        notifyUIChange();
                    }

                    mContext.startActivity(MieUtil.getMieIntentFromObject(mContext, model, type));
                }
            }
        });
    }

    @Override
    public void idleReload() {

    }

}
