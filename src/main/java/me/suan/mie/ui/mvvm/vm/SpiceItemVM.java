/*
 * Binds a promotional card row from a MieModel: it sets the title, content, button text and
 * background tint. Both buttons mark the card as viewed, which reports it through a request, fades
 * the card out and posts a SpiceViewedEvent. The confirm button first runs an action chosen by
 * buttonEventType from the codes declared here. The action handler casts the context to
 * MainActivity, so these rows must be bound inside it.
 */
package me.suan.mie.ui.mvvm.vm;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.octo.android.robospice.persistence.exception.SpiceException;

import me.suan.mie.data.event.BusProvider;
import me.suan.mie.data.event.SpiceViewedEvent;
import me.suan.mie.io.http.requests.ViewSpiceItemRequest;
import me.suan.mie.ui.activity.MainActivity;
import me.suan.mie.ui.activity.PostMieActivity;
import me.suan.mie.ui.activity.RuleActivity;
import me.suan.mie.ui.activity.SettingActivity;
import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.MieModel;
import me.suan.mie.ui.mvvm.model.RoarModel;
import me.suan.mie.ui.mvvm.view.SpiceItemVIEW;
import me.suan.mie.util.BrowserUtil;
import me.suan.mie.util.DialogUtil;
import me.suan.mie.util.LogUtil;
import me.suan.mie.util.MieUtil;
import me.suan.mie.util.RoarUtil;
import me.suan.mie.util.config.LocalConfigUtil;
import me.suan.mie.util.helper.SharePreferenceUtil;
import me.suan.mie.util.helper.ViewEventHelper;
import me.garvinor.common.io.http.SpiceCommonListener;

public class SpiceItemVM extends SVM<SpiceItemVIEW, MieModel> {

    /**
     * Codes matched against model.buttonEventType in onEnsureClicked; any other value does
     * nothing.
     */
    private static final int WATCH_MIE = 0;
    private static final int POST_MIE = 1;
    private static final int GO_TO_TOPIC = 2;
    private static final int GO_TO_WEB = 3;
    private static final int CLOSE_ITEM = 4;
    private static final int SHARE_MIE = 5;
    private static final int SET_LOCK = 6;
    private static final int GO_TO_WEIBO = 7;

    public SpiceItemVM(Context context, ViewGroup containerView, SUICallback uiCallback) {
        super(new SpiceItemVIEW(context, containerView), context, uiCallback);
    }

    @Override
    public void bind(int position, final MieModel model, int scrollState, float scrollSpeed) {
        super.bind(position, model, scrollState, scrollSpeed);

        final SpiceItemVIEW itemView = getItemView();

        // Visibility is restored here because viewSpiceItem and CLOSE_ITEM hide the content view,
        // which would otherwise leave a recycled row hidden.
        itemView.getContentView().setVisibility(View.VISIBLE);
        itemView.title.setText(model.title);
        itemView.content.setText(model.content);
        itemView.ensureBtn.setText(model.buttonTitle);
        // backgroundColor holds hex digits without the leading #, so "ff8800" becomes "#ff8800"; a
        // null value leaves the background untinted, and Color.parseColor throws on a malformed
        // string.
        if (model.backgroundColor != null) {
            itemView.imgBg.getBackground()
                    .setColorFilter(Color.parseColor("#" + model.backgroundColor), PorterDuff.Mode.SRC_ATOP);
        }
        // Dims the close button to 0.7 alpha while it is pressed.
        ViewEventHelper.changeAlphaWhenPressed(itemView.closeBtn, 0.7f);
        itemView.closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewSpiceItem(model);
            }
        });
        itemView.ensureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEnsureClicked(model, itemView);
                // Confirm runs the chosen action first and then dismisses the card the same way
                // the close button does.
                viewSpiceItem(model);
            }
        });
    }

    private void viewSpiceItem(final MieModel model) {
        // The spiceViewed flag limits this to once per model, so more taps during the 200 ms fade
        // send no second request and start no second animation.
        if (!model.spiceViewed) {
            model.spiceViewed = true;
            sendViewSpiceItemRequest(model);

            ObjectAnimator animator = ObjectAnimator.ofFloat(
                    getItemView().getContentView(), "alpha", 1f, 0f)
                    .setDuration(200);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // After the fade the view is hidden, the event carries item type and id, and
                    // alpha goes back to 1 so a recycled row is not left transparent.
                    getItemView().getContentView().setVisibility(View.GONE);
                    BusProvider.getInstance().post(new SpiceViewedEvent(model.itemType, model.id));
                    getItemView().getContentView().setAlpha(1f);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        }
    }

    private void sendViewSpiceItemRequest(MieModel model) {
        // The response is not used: failures only print the stack trace and success only writes a
        // log line.
        executeRequest(
                new ViewSpiceItemRequest(model.itemType, model.id),
                new SpiceCommonListener<Object>() {

                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        spiceException.printStackTrace();
                    }

                    @Override
                    public void onRequestSuccess(Object o) {
                        LogUtil.e("request success");
                    }
                }
        );
    }

    private void onEnsureClicked(final MieModel model, SpiceItemVIEW itemView) {
        // The cast requires a MainActivity context; SHARE_MIE also needs its share holder.
        final MainActivity activity = (MainActivity) getContext();
        switch (model.buttonEventType) {
            case WATCH_MIE:
                activity.startActivity(MieUtil.getMieIntentFromId(mContext, model.target));
                break;
            case POST_MIE:
                // Posting requires the rules to be accepted first; otherwise the rule screen opens
                // instead.
                if(LocalConfigUtil.getAgreeRule()) {
                    activity.startActivity(new Intent(getContext(), PostMieActivity.class));
                } else {
                    activity.startActivity(new Intent(getContext(), RuleActivity.class));
                }
                break;
            case GO_TO_TOPIC:
                // The hint dialog shows only when the model asks for it and no preference stored
                // under the topic target exists yet; confirming stores that key, so later taps
                // open the topic directly.
                if(model.showHint && !SharePreferenceUtil.containsKey(model.target)) {
                    DialogUtil.showDetailedEnsureDialog(mContext,
                            model.topicHint.title,
                            model.topicHint.body,
                            model.topicHint.confirm,
                            model.topicHint.cancel,
                            new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.startActivity(RoarUtil.getRoarIntent(mContext,
                                    new RoarModel(RoarModel.Type.TOPIC, model.target, model.topicTitle, true, false)));
                            DialogUtil.dismissEnsureDialog();
                            SharePreferenceUtil.putBoolean(model.target, true);
                        }
                    });
                } else {
                    activity.startActivity(RoarUtil.getRoarIntent(mContext,
                            new RoarModel(RoarModel.Type.TOPIC, model.target, model.topicTitle, true, false)));
                }
                break;
            case GO_TO_WEB:
                activity.startActivity(BrowserUtil.getLocalBrowserIntent(mContext, model.target));
                break;
            case CLOSE_ITEM:
                // Hides the card locally; the ensure click then still calls viewSpiceItem for it.
                itemView.getContentView().setVisibility(View.GONE);
                break;
            case SHARE_MIE:
                activity.getShareHolder().shareWithFriend();
                break;
            case SET_LOCK:
                activity.startActivity(new Intent(mContext, SettingActivity.class));
                break;
            case GO_TO_WEIBO:
                // Opens a fixed page in an external app through ACTION_VIEW, unlike GO_TO_WEB,
                // which uses the in-app browser intent with the model's target.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://m.weibo.cn/d/sample-page"));
                getContext().startActivity(browserIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void idleReload() {

    }
}
