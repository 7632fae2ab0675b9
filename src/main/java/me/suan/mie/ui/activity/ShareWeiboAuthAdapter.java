/*
 * Restyles the title bar of ShareSDK's authorization page to match the app's toolbar. After the
 * base setup it sets the toolbar background and height and the back icon. It hides the right
 * button and removes other children of the title layout. onDestroy only delegates to the base
 * class.
 */
package me.suan.mie.ui.activity;

import android.view.View;
import android.view.ViewGroup;

import cn.sharesdk.framework.TitleLayout;
import cn.sharesdk.framework.authorize.AuthorizeAdapter;

import me.suan.mie.R;

public class ShareWeiboAuthAdapter extends AuthorizeAdapter {
    public ShareWeiboAuthAdapter() {
    }

    public void onCreate() {
        // The base onCreate builds the page, so getTitleLayout has a layout to restyle only after
        // it returns.
        super.onCreate();
        this.customiseTitle();
    }

    private void customiseTitle() {
        TitleLayout llTitle = this.getTitleLayout();
        llTitle.setBackgroundResource(R.drawable.bg_toolbar);

        // The existing layout params are reused so only the height changes. The other layout
        // settings stay as the SDK set them.
        ViewGroup.LayoutParams params = llTitle.getLayoutParams();
        params.height = llTitle.getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        llTitle.setLayoutParams(params);

        llTitle.getBtnBack().setImageResource(R.drawable.icon_toolbar_back);
        llTitle.getBtnBack().setBackgroundResource(R.drawable.bg_toolbar_action);

        llTitle.getBtnRight().setVisibility(View.GONE);
        // Children are compared with equals against the title text and the back button. Those two
        // are kept and other children met in the scan are removed.
        for(int i = 0; i < llTitle.getChildCount(); ++i) {
            View child = llTitle.getChildAt(i);
            if(!child.equals(llTitle.getTvTitle()) && !child.equals(llTitle.getBtnBack())) {
                llTitle.removeView(child);
            }
        }
    }


    public void onDestroy() {
        super.onDestroy();
    }

}
