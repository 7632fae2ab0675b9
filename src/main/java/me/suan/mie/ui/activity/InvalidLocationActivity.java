/*
 * Holds the user on a blocking screen while the location is not valid. It offers one button that
 * opens the system location settings and one that closes the screen. It listens on the shared
 * event bus for location changes and closes itself once a reported location passes
 * LocationUtil.isLocationValid. It registers on the bus in onCreate and unregisters in onDestroy,
 * so events reach it only while it exists.
 */
package me.suan.mie.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import butterknife.InjectView;

import com.squareup.otto.Subscribe;

import me.suan.mie.R;
import me.suan.mie.data.event.BusProvider;
import me.suan.mie.data.event.location.LocationChangeEvent;
import me.suan.mie.util.LocationUtil;

public class InvalidLocationActivity extends BaseMieMieActivity {
    @InjectView(R.id.but_locating_go_locating)
    View goLocatingBut;
    @InjectView(R.id.but_locating_finish)
    View finishBUt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void afterInjected(Bundle savedInstanceState) {
        finishBUt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        goLocatingBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen finishes right after launching settings, so returning from settings
                // does not land back here.
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                finish();
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_location_invalid;
    }

    @Subscribe
    public void onLocationChange(LocationChangeEvent event) {
        // Events with an invalid location are ignored, and the screen stays open.
        if (LocationUtil.isLocationValid(event.getLocation())) {
            finish();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // forbid back key.
        return true;
    }
}
