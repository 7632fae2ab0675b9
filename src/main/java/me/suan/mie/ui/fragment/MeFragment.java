/*
 * Builds a screen with a small map centred on the current location, a waving animation, four
 * statistic counters, and buttons that open other screens with a custom transition. Map creation
 * is posted 200 ms after the views are bound, while counters and theme styles are applied at once.
 * Location, statistics and theme events arrive over the bus, and the MapView's lifecycle calls are
 * forwarded from the matching fragment callbacks.
 */
package me.suan.mie.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.squareup.otto.Subscribe;

import java.util.List;

import me.suan.mie.R;
import me.suan.mie.data.event.BusProvider;
import me.suan.mie.data.event.ThemeChangeEvent;
import me.suan.mie.data.event.UserStatisticsUpdateEvent;
import me.suan.mie.data.event.location.LocationChangeEvent;
import me.suan.mie.location.LocationManager;
import me.suan.mie.theme.ThemeManager;
import me.suan.mie.theme.Themeable;
import me.suan.mie.ui.activity.MainActivity;
import me.suan.mie.ui.activity.ScoreNativeActivity;
import me.suan.mie.ui.activity.SettingActivity;
import me.suan.mie.ui.mvvm.model.RoarModel;
import me.suan.mie.ui.widget.WavingView;
import me.suan.mie.util.RoarUtil;
import me.suan.mie.util.UserStatisticsUtil;
import me.suan.mie.util.ViewUtil;
import me.suan.mie.util.config.LocalConfigUtil;
import me.garvinor.common.ui.fragment.AbstractBaseFragment;

public class MeFragment extends AbstractBaseFragment implements Themeable {

    @InjectView(R.id.me_map)
    MapView map;
    @InjectView(R.id.layout_me_map_holder)
    View mapHolder;
    @InjectView(R.id.wave_me)
    WavingView mWavingView;

    @InjectView(R.id.number_my_mies)
    TextView textMyMiesCount;
    @InjectView(R.id.number_my_comment_mies)
    TextView textMyCommentMiesCount;
    @InjectView(R.id.number_my_fav_mies)
    TextView textMyFavMiesCount;
    @InjectView(R.id.number_my_score)
    TextView textMyScore;

    /**
     * Null until LoadSyncRunnable runs; setLocation checks this, so location events that arrive
     * earlier are ignored.
     */
    private AMap mAmap;
    private LoadSyncRunnable syncRunnable;
    private Handler mHandler;
    private ViewGroup contentView;

    @OnClick(R.id.btn_my_mie)
    public void onMyMieClicked() {
        // onMyMieClicked, onMyCommentClicked and onMyFavClicked differ only in the RoarModel type
        // and title resource; RoarUtil turns the model into the intent that is started.
        _startActivity(RoarUtil.getRoarIntent(getActivity(), new RoarModel(RoarModel.Type.MY_POST, "", getResources().getString(R.string.me_my_mie), false, true)));
    }

    @OnClick(R.id.btn_my_comment_mies)
    public void onMyCommentClicked() {
        _startActivity(RoarUtil.getRoarIntent(getActivity(), new RoarModel(RoarModel.Type.MY_COMMENT, "", getResources().getString(R.string.me_my_comment), false, true)));
    }

    @OnClick(R.id.btn_my_fav_mies)
    public void onMyFavClicked() {
        _startActivity(RoarUtil.getRoarIntent(getActivity(), new RoarModel(RoarModel.Type.MY_FAV, "", getResources().getString(R.string.me_my_fav), false, true)));
    }

    @OnClick(R.id.btn_score)
    public void onMyScoreClicked() {
        _startActivity(new Intent(getActivity(), ScoreNativeActivity.class));
    }

    @OnClick(R.id.btn_setting)
    public void onMySettingClicked() {
        _startActivity(new Intent(getActivity(), SettingActivity.class));
    }

    @OnClick(R.id.btn_feedback)
    public void onFeedbackClicked() {
        // Unlike the three buttons above, this passes literal strings in place of the empty string
        // and resource title, and it flips both boolean flags.
        _startActivity(RoarUtil.getRoarIntent(getActivity(), new RoarModel(RoarModel.Type.TOPIC, "3yxe6vld", "用户反馈", true, false)));
    }

    /**
     * Requires the host activity to be a MainActivity, because of the cast below.
     */
    @OnClick(R.id.btn_share)
    public void onShareClicked() {
        ((MainActivity) getActivity()).getShareHolder().shareWithFriend();
    }

    /**
     * The transition override is applied right after startActivity, which is when Android uses it
     * for the activity just started.
     */
    private void _startActivity(Intent intent) {
        super.startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_show_anim, R.anim.activity_dismiss_anim);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void afterInjected(View contentView, Bundle savedInstanceState) {
        // Because of this cast, the layout root must be a RelativeLayout; a non-null contentView
        // also tells acceptThemeStyles that the views are ready.
        this.contentView = (RelativeLayout) contentView;
        mHandler = new Handler(Looper.getMainLooper());
        syncRunnable = new LoadSyncRunnable(savedInstanceState);
        // onDetach removes this runnable, so a fragment that is detached within 200 ms never
        // creates its map.
        mHandler.postDelayed(syncRunnable, 200);

        updateUserStatisticsNumbers();

        acceptThemeStyles();
    }

    private void updateUserStatisticsNumbers() {
        // The score from local config is always shown. The three counts are set only once
        // UserStatisticsUtil reports ready, and until a later statistics event calls this again
        // they keep their layout text.
        textMyScore.setText(LocalConfigUtil.getUserScore() + "");

        if (UserStatisticsUtil.ready) {
            textMyMiesCount.setText(UserStatisticsUtil.getPostMiesCount() + "");
            textMyCommentMiesCount.setText(UserStatisticsUtil.getCommentMiesCount() + "");
            textMyFavMiesCount.setText(UserStatisticsUtil.getFavMiesCount() + "");
        }
    }

    private void initWidget() {
        mWavingView.startWaving();
        // Both centre coordinates equal wave_max_radius in pixels, which places the wave centre
        // that far from the view's top-left corner.
        mWavingView.setCenterX(getResources().getDimensionPixelSize(R.dimen.wave_max_radius));
        mWavingView.setCenterY(getResources().getDimensionPixelSize(R.dimen.wave_max_radius));
    }

    @Override
    protected void onPrepareLoading() {

    }

    @Override
    protected void onStartLoading() {

    }

    @Subscribe
    public void onLocationGet(LocationChangeEvent event) {
        setLocation(event.getLocation());
    }

    private void setLocation(Location location) {
        // Does nothing while the map is not yet created or no location is known, for example when
        // a LocationChangeEvent arrives within the first 200 ms.
        if (mAmap != null && location != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            // The camera uses a fixed zoom, tilt and bearing, and it is animated to the new point
            // rather than moved instantly.
            CameraUpdate cameraUpdate = CameraUpdateFactory
                    .newCameraPosition(new CameraPosition(latLng, 18, 2, 180));
            mAmap.animateCamera(cameraUpdate);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (mWavingView != null) mWavingView.startWaving();
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mWavingView != null) mWavingView.stopWaving();
        mHandler.removeCallbacks(syncRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        map.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        map.onDestroy();
    }

    // Map setup is deferred so the fragment's first layout isn't blocked by map creation.
    class LoadSyncRunnable implements Runnable {

        private Bundle savedInstanceState;

        public LoadSyncRunnable(Bundle savedInstanceState) {
            this.savedInstanceState = savedInstanceState;
        }

        @Override
        public void run() {
            // map.onCreate receives the Bundle captured in afterInjected, so saved map state is
            // restored here rather than when the view is created.
            map.onCreate(savedInstanceState);
            mAmap = map.getMap();
            // Zoom controls, all gestures and the compass are turned off, which leaves the map as
            // a static display.
            mAmap.getUiSettings().setZoomControlsEnabled(false);
            mAmap.getUiSettings().setAllGesturesEnabled(false);
            mAmap.getUiSettings().setCompassEnabled(false);
            initWidget();
            // Centres the map on the location that is already known, since a LocationChangeEvent
            // sent before mAmap existed was dropped.
            setLocation(LocationManager.getCurrentLocation());
        }
    }

    @Subscribe
    public void onUserStatisticsUpdate(UserStatisticsUpdateEvent event) {
        updateUserStatisticsNumbers();
    }

    @Subscribe
    public void onThemeChanged(ThemeChangeEvent event) {
        acceptThemeStyles();
    }

    @Override
    public boolean acceptThemeStyles() {
        // Returns false when called before afterInjected, for example when a theme change event
        // arrives before the views are bound.
        if (contentView == null) return false;

        ThemeManager.updateViewStyle(map, "me_map");
        ThemeManager.updateViewStyle(contentView, "panel");
        ThemeManager.updateViewStyle(mapHolder, "indicator");
        // Views are found by tag strings from resources, and each group gets its own style key;
        // untagged views keep their current style.
        List<View> btnViews = ViewUtil.getViewsByTag(contentView, getResources().getString(R.string.tag_li_clickable));
        List<View> btnTitleViews = ViewUtil.getViewsByTag(contentView, getResources().getString(R.string.tag_text));
        List<View> dividers = ViewUtil.getViewsByTag(contentView, getResources().getString(R.string.tag_divider));
        for (View btnView : btnViews) ThemeManager.updateViewStyle(btnView, "li_clickable");
        for (View btnTitleView : btnTitleViews) ThemeManager.updateViewStyle(btnTitleView, "text");
        for (View divider : dividers) ThemeManager.updateViewStyle(divider, "divider");
        return true;
    }
}
