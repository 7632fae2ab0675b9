/*
 * Shows featured topics on the roar screen: after injection it switches the roar fragment to the
 * featured list item view type and gives the holder a light grey background. Once the fragment
 * exists, it resets the fragment's styles.
 */
package me.suan.mie.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import me.suan.mie.R;
import me.suan.mie.ui.mvvm.model.MieModel;
import me.suan.mie.ui.mvvm.model.RoarModel;

public class FeaturedTopicActivity extends RoarActivity {
    @Override
    protected void afterInjected(Bundle savedInstanceState) {
        super.afterInjected(savedInstanceState);

        // featured topic list item view type
        roarFragment.setListItemViewType(MieModel.VIEW_TYPE_FEATURED_MIE);
        findViewById(R.id.layout_roar_holder).setBackgroundColor(Color.parseColor("#f2f2f2"));
    }

    @Override
    protected void onRoarFragmentCreated() {
        super.onRoarFragmentCreated();
        // Runs here because acceptThemeStyles calls methods on roarFragment.
        acceptThemeStyles();
    }

    public static Intent getIntent(Context context, RoarModel roarModel) {
        Intent jumpIntent = new Intent(context, FeaturedTopicActivity.class);
        jumpIntent.putExtra(RoarModel.SERIAL_KEY, roarModel);

        return jumpIntent;
    }

    @Override
    public boolean acceptThemeStyles() {
        // Default style goes first, so the theme styles applied next take precedence.
        roarFragment.useDefaultStyle();
        roarFragment.acceptThemeStyles();
        return false;
    }
}
