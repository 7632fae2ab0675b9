/*
 * Base for explore-list items whose model points at a topic collection. startTopicActivity picks
 * the screen from the model's intType and builds a RoarModel of type TOPIC from the collection id
 * and title. Picture topics and featured topics get their own activities. Any other type falls
 * back to the generic roar intent.
 */
package me.suan.mie.ui.mvvm.vm;

import android.content.Context;

import me.suan.mie.ui.activity.FeaturedTopicActivity;
import me.suan.mie.ui.activity.PicTopicActivity;
import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.ExploreItemModel;
import me.suan.mie.ui.mvvm.model.RoarModel;
import me.suan.mie.util.RoarUtil;
import me.garvinor.common.mvvm.view.BaseVIEW;

public abstract class AbsTopicItemVM<T extends BaseVIEW> extends SVM<T, ExploreItemModel> {

    public AbsTopicItemVM(T view, Context context, SUICallback uiCallback) {
        super(view, context, uiCallback);
    }

    @Override
    public void idleReload() {
        // do nothing
    }

    protected void startTopicActivity(ExploreItemModel model) {
        switch (model.intType) {
            case RoarModel.TOPIC_TYPE_PIC: {
                // Only this branch copies intType onto the RoarModel as topicType, and its two
                // flags are both true.
                RoarModel roarModel = new RoarModel(RoarModel.Type.TOPIC, model.collectionId, model.title, true, true);
                roarModel.topicType = model.intType;
                mContext.startActivity(PicTopicActivity.getIntent(mContext, roarModel));
            }
            break;
            case RoarModel.TOPIC_TYPE_FEATURED: {
                RoarModel roarModel = new RoarModel(RoarModel.Type.TOPIC, model.collectionId, model.title, false, true);
                mContext.startActivity(FeaturedTopicActivity.getIntent(mContext, roarModel));
            }
            break;
            // Any unrecognised intType lands here, including unknown values sent by the server.
            default: {
                RoarModel roarModel = new RoarModel(RoarModel.Type.TOPIC, model.collectionId, model.title, true, false);
                mContext.startActivity(RoarUtil.getRoarIntent(mContext, roarModel));
            }
            break;
        }
    }

}
