/*
 * Lets the user type a latitude and longitude, prefilled from the stored fake location. On save it
 * validates them, stores them through LocalConfigUtil and turns fake mode on.
 */
package me.suan.mie.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import me.suan.mie.R;
import me.suan.mie.data.FakeLocation;
import me.suan.mie.util.config.LocalConfigUtil;

/**
 * 隐藏页面：手动指定经纬度，打开 fake 模式后定位一律使用这个位置
 */
public class FakeActivity extends BaseToolbarActivity {

    @InjectView(R.id.text_roar_toolbar_title) TextView titleText;
    @InjectView(R.id.icon_roar_toolbar_share) View shareBut;
    @InjectView(R.id.edit_fake_latitude) EditText latitudeEdit;
    @InjectView(R.id.edit_fake_longitude) EditText longitudeEdit;

    @Override
    protected void afterInjected(Bundle savedInstanceState) {
        // The share icon in the shared toolbar layout is hidden on this screen.
        shareBut.setVisibility(View.GONE);
        titleText.setText(R.string.fake_title);

        FakeLocation fakeLocation = LocalConfigUtil.getFakeLocation();
        // The fields stay empty when no fake location has been stored.
        if (fakeLocation != null) {
            latitudeEdit.setText(String.valueOf(fakeLocation.latitude));
            longitudeEdit.setText(String.valueOf(fakeLocation.longitude));
        }
        acceptThemeStyles();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_fake;
    }

    @OnClick(R.id.icon_roar_toolbar_back)
    void goBack() {
        finish();
    }

    @OnClick(R.id.but_fake_save)
    void save() {
        FakeLocation location = new FakeLocation();
        // Both values are trimmed and parsed; empty or non-numeric text throws, shows the invalid
        // toast and saves nothing.
        try {
            location.latitude = Double.parseDouble(latitudeEdit.getText().toString().trim());
            location.longitude = Double.parseDouble(longitudeEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            Toast.makeText(this, R.string.fake_invalid_location, Toast.LENGTH_SHORT).show();
            return;
        }
        // Range check: latitude must be within ±90 and longitude within ±180, bounds included; 91,
        // 0 is rejected while -90, 180 is kept.
        if (Math.abs(location.latitude) > 90 || Math.abs(location.longitude) > 180) {
            Toast.makeText(this, R.string.fake_invalid_location, Toast.LENGTH_SHORT).show();
            return;
        }

        // The location is stored first, then fake mode is enabled; the invalid paths above change
        // nothing.
        LocalConfigUtil.putFakeLocation(location);
        LocalConfigUtil.setFakeMode(true);
        Toast.makeText(this, R.string.fake_saved, Toast.LENGTH_SHORT).show();
        finish();
    }
}
