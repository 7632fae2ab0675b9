/*
 * Binds one row of the personal menu list from a MineModel: divider, badge dot and title follow
 * the model's flags and text. A click first clears a shown badge and posts a BadgeEvent, then
 * opens the screen picked by the model's mine type. The post, comment and favourite types all open
 * the roar list with a matching RoarModel type, while settings and score open their own
 * activities.
 */
package me.suan.mie.ui.mvvm.vm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import me.suan.mie.R;
import me.suan.mie.data.event.BusProvider;
import me.suan.mie.data.event.badge.BadgeEvent;
import me.suan.mie.ui.activity.ScoreNativeActivity;
import me.suan.mie.ui.activity.SettingActivity;
import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.MineModel;
import me.suan.mie.ui.mvvm.model.RoarModel;
import me.suan.mie.ui.mvvm.view.MineItemVIEW;
import me.suan.mie.util.RoarUtil;

public class MineItemVM extends SVM<MineItemVIEW, MineModel> {

    public MineItemVM(ViewGroup containerView, Context context, SUICallback uiCallback) {
        super(new MineItemVIEW(context, containerView), context, uiCallback);
    }

    @Override
    public void bind(int position, final MineModel model, int scrollState, float scrollSpeed) {
        super.bind(position, model, scrollState, scrollSpeed);

        MineItemVIEW itemView = getItemView();
        itemView.divider.setVisibility(model.showDividerLine ? View.VISIBLE : View.GONE);
        itemView.dot.setVisibility(model.showBadge ? View.VISIBLE : View.GONE);
        itemView.titleText.setText(model.title);
        itemView.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The badge is cleared only once: the flag is reset and notifyUIChange redraws the
                // row, so later clicks skip the event post.
                if(model.showBadge) {
                    model.showBadge = false;
                    notifyUIChange();
                    BusProvider.getInstance().post(new BadgeEvent(BadgeEvent.Target.ME, -0.01f));
                }
                // A mine type without a case falls through the switch, and the click then only
                // clears the badge.
                switch (model.getMineType()) {
                    case MY_POST:
                        // Each roar intent gets an empty id and the row's title, and the same two
                        // booleans for all three list types.
                        mContext.startActivity(RoarUtil.getRoarIntent(mContext,
                                new RoarModel(RoarModel.Type.MY_POST, "", model.title, false, true)));
                        break;
                    case MY_COMMENT:
                        mContext.startActivity(RoarUtil.getRoarIntent(mContext,
                                new RoarModel(RoarModel.Type.MY_COMMENT, "", model.title, false, true)));
                        break;
                    case MY_FAV:
                        mContext.startActivity(RoarUtil.getRoarIntent(mContext,
                                new RoarModel(RoarModel.Type.MY_FAV, "", model.title, false, true)));
                        break;
                    case SETTING:
                        // The cast requires this row to be bound with an Activity context; the
                        // custom transition must follow startActivity to apply to this launch.
                        mContext.startActivity(new Intent(mContext, SettingActivity.class));
                        ((Activity) mContext).overridePendingTransition(
                                R.anim.activity_show_anim,
                                R.anim.activity_dismiss_anim
                        );
                        break;
                    case MY_SCORE:
                        mContext.startActivity(new Intent(mContext, ScoreNativeActivity.class));
                        break;
                }
            }
        });
    }

    @Override
    public void idleReload() {

    }
}
