/*
 * Binds a grid row of picture topics: for each MieModel in the row model it fills the container,
 * image and vote count at the same index. Thumbnails load through Picasso, and tapping an image
 * opens that mie's detail screen. bind stores the row model in a field before initChildLayout
 * reads from it.
 */
package me.suan.mie.ui.mvvm.vm;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.MieModel;
import me.suan.mie.ui.mvvm.model.PicTopicGridMieItemModel;
import me.suan.mie.ui.mvvm.view.PicTopicGridMieItemVIEW;
import me.suan.mie.util.MieUtil;

public class PicTopicGridMieItemVM extends SVM<PicTopicGridMieItemVIEW, PicTopicGridMieItemModel> {
    /**
     * Row model from the latest bind; initChildLayout reads items from it, so it must be set
     * first.
     */
    private PicTopicGridMieItemModel model;

    public PicTopicGridMieItemVM(Context context, ViewGroup containerView, SUICallback uiCallback) {
        super(new PicTopicGridMieItemVIEW(context, containerView), context, uiCallback);
    }

    @Override
    public void bind(int position, PicTopicGridMieItemModel newModel, int scrollState, float scrollSpeed) {
        super.bind(position, newModel, scrollState, scrollSpeed);
        this.model = newModel;

        // Item index and view index match, so the view lists need at least as many entries as mies
        // has items.
        for(int i = 0; i < newModel.mies.size(); i++) {
            initChildLayout(i);
        }
    }

    private void initChildLayout(int position) {
        final MieModel mieModel = model.mies.get(position);
        ImageView img = getItemView().imgViews.get(position);
        // Null items and items with no small image are made INVISIBLE rather than GONE, so the
        // grid keeps their cell space.
        if( mieModel == null || TextUtils.isEmpty(mieModel.smallImageUrl)) {
            getItemView().containerViews.get(position).setVisibility(View.INVISIBLE);
            return;
        }

        getItemView().containerViews.get(position).setVisibility(View.VISIBLE);
        // Vote count is shown as plain text, so votes of 12 display as "12".
        getItemView().voteCountViews.get(position).setText(mieModel.votes + "");
        if(!TextUtils.isEmpty(mieModel.smallImageUrl)) {
            Picasso.with(getContext()).load(mieModel.smallImageUrl).into(img);
        } else {
            img.setImageBitmap(null);
        }
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ghost items do nothing on tap.
                if(!mieModel.ghost) {
                    mContext.startActivity(MieUtil.getMieIntentFromObject(mContext, mieModel));
                }
            }
        });

    }

    @Override
    public void idleReload() {

    }

}
