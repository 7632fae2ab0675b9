/*
 * View model for a topic row whose button follows the topic, mirroring the faved variant with the
 * opposite request and state change. A click sends a FavTopicRequest via executeRequest. On a
 * confirmed success the model is marked as a favourite, the topic key is stored as true through
 * SharePreferenceUtil and a FavOrUnFavTopicEvent is posted; otherwise the button text is reset to
 * R.string.topic_focus. The isRequesting flag from the base class blocks repeat clicks until a
 * callback arrives.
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
import me.suan.mie.io.http.requests.FavTopicRequest;
import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.ExploreItemModel;
import me.suan.mie.ui.mvvm.view.AllTopicsNotFavedTopicItemVIEW;
import me.suan.mie.util.LogUtil;
import me.suan.mie.util.helper.SharePreferenceUtil;
import me.garvinor.common.io.http.SpiceCommonListener;

public class AllTopicsNotFavedTopicItemVM extends AllTopicsTopicItemVM<AllTopicsNotFavedTopicItemVIEW> {

    public AllTopicsNotFavedTopicItemVM(ViewGroup container, Context context, SUICallback uiCallback) {
        super(new AllTopicsNotFavedTopicItemVIEW(context, container), context, uiCallback);
    }

    @Override
    protected void bindFavBtnAction(final AllTopicsNotFavedTopicItemVIEW itemView, final ExploreItemModel model) {
        itemView.favBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against double requests: the flag is set before the request is sent and
                // cleared in both callbacks.
                if (!isRequesting) {
                    isRequesting = true;
                    // The text switches to the pending state immediately, before any reply
                    // arrives.
                    itemView.favBtn.setText(R.string.topic_focusing);
                    FavTopicRequest request = new FavTopicRequest(model.id);
                    executeRequest(request, new SpiceCommonListener<FavTopicRequest.FormResult>() {
                        @Override
                        public void onRequestFailure(SpiceException spiceException) {
                            isRequesting = false;
                            // A network failure rolls the text back and leaves the model and
                            // stored key as they were.
                            itemView.favBtn.setText(R.string.topic_focus);
                            spiceException.printStackTrace();
                            Toast.makeText(mContext, R.string.exception_network_error, Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onRequestSuccess(FavTopicRequest.FormResult formResult) {
                            isRequesting = false;
                            if (formResult.isStatusOK()) {
                                itemView.favBtn.setText(R.string.topic_focused);
                                model.isFav = true;
                                // The key is stored only after the server confirms, so the local
                                // record follows the server's answer.
                                SharePreferenceUtil.putTopicKeyBoolean(model.id, true);
                                BusProvider.getInstance().post(new FavOrUnFavTopicEvent());

                            } else {
                                itemView.favBtn.setText(R.string.topic_focus);
                                // Unlike the faved variant, a rejected request is also logged
                                // before the toast.
                                LogUtil.e(formResult.getDescription());
                                Toast.makeText(mContext, formResult.getDescription(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
    }
}
