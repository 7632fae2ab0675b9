/*
 * Declares a notification list item that inflates item_notification. It exposes its title text,
 * time text and divider, which the matching injector binds for callers to set.
 */
package me.suan.mie.ui.mvvm.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import me.suan.mie.R;
import me.garvinor.common.mvvm.view.BaseVIEW;

public class NotificationItemVIEW extends BaseVIEW {

    @InjectView(R.id.text_item_notification)
    public TextView titleText;
    @InjectView(R.id.text_item_notification_time)
    public TextView timeText;
    @InjectView(R.id.divider_notification)
    public View divider;

    public NotificationItemVIEW(Context context, ViewGroup contanier) {
        super(context, contanier);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_notification;
    }

    /**
     * No setup is done after binding, so all three fields stay as the layout defines them.
     */
    @Override
    public void afterInjected() {

    }
}
