/*
 * View model for a topic row whose button unfollows the topic; it builds its own row view and
 * plugs an unfollow click handler into the shared binding of AllTopicsTopicItemVM. A click sends
 * an UnFavTopicRequest through executeRequest. The listener then either commits the change
 * locally, through the model flag, the stored topic key and a bus event, or puts the button text
 * back. The inherited isRequesting flag stops a second request while one is pending.
 */
package me.suan.mie.ui.mvvm.vm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;

import me.suan.mie.R;
import me.suan.mie.data.event.BusProvider;
import me.suan.mie.data.event.FavOrUnFavTopicEvent;
import me.suan.mie.io.http.requests.UnFavTopicRequest;
import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.ExploreItemModel;
import me.suan.mie.ui.mvvm.view.AllTopicsFavedTopicItemVIEW;
import me.suan.mie.util.helper.SharePreferenceUtil;
import me.garvinor.common.io.http.SpiceCommonListener;

public class AllTopicsFavedTopicItemVM extends AllTopicsTopicItemVM<AllTopicsFavedTopicItemVIEW> {

    public AllTopicsFavedTopicItemVM(ViewGroup container, Context context, SUICallback uiCallback) {
        // The row view is created here from the container, so each instance gets a fresh
        // AllTopicsFavedTopicItemVIEW.
        super(new AllTopicsFavedTopicItemVIEW(context, container), context, uiCallback);

    }

    @Override
    protected void bindFavBtnAction(final AllTopicsFavedTopicItemVIEW itemView, final ExploreItemModel model) {
        itemView.favBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks while a request is pending are ignored; both listener callbacks clear the
                // flag, so the button works again after any outcome.
                if (!isRequesting) {
                    isRequesting = true;
                    itemView.favBtn.setText(R.string.topic_not_focusing);
                    UnFavTopicRequest request = new UnFavTopicRequest(model.id);
                    executeRequest(request, new SpiceCommonListener<UnFavTopicRequest.FormResult>() {
                        @Override
                        public void onRequestFailure(SpiceException spiceException) {
                            isRequesting = false;
                            // A network failure restores the previous button text and leaves the
                            // model and stored key untouched.
                            itemView.favBtn.setText(R.string.topic_focused);
                            spiceException.printStackTrace();
                            Toast.makeText(mContext, R.string.exception_network_error, Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onRequestSuccess(UnFavTopicRequest.FormResult formResult) {
                            isRequesting = false;
                            // A reply can arrive without a network failure yet still report a bad
                            // status; that case also restores the earlier text and shows the
                            // server's description.
                            if (formResult.isStatusOK()) {
                                itemView.favBtn.setText(R.string.topic_focus);
                                model.isFav = false;


                                // The model, the stored topic key and the bus event are updated
                                // only after the server confirms, so a rejected request leaves all
                                // three unchanged.
                                SharePreferenceUtil.removeTopicKey(model.id);
                                BusProvider.getInstance().post(new FavOrUnFavTopicEvent());

                            } else {
                                itemView.favBtn.setText(R.string.topic_focused);
                                Toast.makeText(mContext, formResult.getDescription(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Left empty, so this row type does no extra work on idle reload.
     */
    @Override
    public void idleReload() {

    }
}
