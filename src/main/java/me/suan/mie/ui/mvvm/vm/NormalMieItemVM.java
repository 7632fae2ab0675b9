/*
 * Binds a regular mie list row on top of AbsMieVM: it sets the lock icon from the list type and
 * the item's lock flag. A click resets the item's new-comment counter and opens the mie detail
 * screen.
 */
package me.suan.mie.ui.mvvm.vm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.MieModel;
import me.suan.mie.ui.mvvm.model.RoarModel;
import me.suan.mie.ui.mvvm.view.NormalMieItemVIEW;
import me.suan.mie.util.MieUtil;

public class NormalMieItemVM extends AbsMieVM<NormalMieItemVIEW> {
    /**
     * List type fixed at construction; it decides the lock icon and is passed on to the detail
     * intent.
     */
    private RoarModel.Type type;

    public NormalMieItemVM(Context context, RoarModel.Type type, ViewGroup containerView, SUICallback uiCallback) {
        super(new NormalMieItemVIEW(context, containerView), context, uiCallback);
        this.type = type;
    }

    @Override
    public void bind(int position, final MieModel model, int scrollState, float scrollSpeed) {
        super.bind(position, model, scrollState, scrollSpeed);

        // The lock icon shows only in PEEK lists for items whose isLocked is false; every other
        // case hides it, which also resets recycled rows.
        if(!model.isLocked && type == RoarModel.Type.PEEK) {
            getItemView().imageViewLock.setVisibility(View.VISIBLE);
        } else {
            getItemView().imageViewLock.setVisibility(View.GONE);
        }

        getItemView().getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ghost items ignore taps; otherwise a nonzero counter is zeroed and the row
                // redrawn before the detail activity starts.
                if(!model.ghost) {
                    if(model.newCommentsCount > 0) {
                        model.newCommentsCount = 0;
                        notifyUIChange();
                    }
                    mContext.startActivity(MieUtil.getMieIntentFromObject(mContext, model, type));
                }
            }
        });
    }
}
