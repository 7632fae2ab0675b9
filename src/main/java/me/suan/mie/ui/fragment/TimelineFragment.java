/*
 * Timeline version of RoarFragment: it installs a fresh RoarModel when created, removes a viewed
 * item from the latest list when an Otto SpiceViewedEvent arrives, scrolls both child lists to
 * their headers, and reapplies theme styles on a ThemeChangeEvent.
 */
package me.suan.mie.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import me.suan.mie.data.event.SpiceViewedEvent;
import me.suan.mie.data.event.ThemeChangeEvent;
import me.suan.mie.ui.mvvm.model.MieModel;
import me.suan.mie.ui.mvvm.model.RoarModel;

/**
 * Fragment for the timeline
 */
public class TimelineFragment extends RoarFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRoarModel(new RoarModel());
    }

    @Override
    public void afterInjected(View contentView, Bundle savedInstanceState) {
        super.afterInjected(contentView, savedInstanceState);
    }

    @Subscribe
    public void onSpiceViewed(SpiceViewedEvent event) {
        ArrayList<MieModel> mies = latestMiesFragment.getData();
        if(mies != null) {
            for(MieModel model : mies) {
                if(model.itemType == event.spiceType && TextUtils.equals(model.id, event.spiceId)) {
                    // Only the first item whose type and id both match is removed, and the loop
                    // stops at once, because changing the list during a for-each would throw on
                    // the next step; the shortened list is then handed back to the latest list.
                    mies.remove(model);
                    latestMiesFragment.useData(mies);
                    break;
                }
            }
        }
    }

    @Override
    public void scrollToHeader() {
        // Either child list may still be null, so each is checked on its own.
        if(latestMiesFragment != null) {
            latestMiesFragment.scrollToHeader();
        }
        if(hottestMiesFragment != null) {
            hottestMiesFragment.scrollToHeader();
        }
    }

    @Subscribe
    public void onThemeChanged(ThemeChangeEvent event) {
        acceptThemeStyles();
    }
}
