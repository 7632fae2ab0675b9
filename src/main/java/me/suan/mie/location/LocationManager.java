/*
 * Merges location fixes from the AMap proxy and the Baidu client into one static current location.
 * It saves that location, with nearby POIs, as JSON in local config and posts bus events.
 * getInstance builds the singleton once and restores the saved location; startLocating and
 * stopLocating toggle the running flag. Each provider callback feeds handleLocation, which stores
 * a valid fix, starts at most one POI search per five seconds, saves and posts
 * LocationChangeEvent. onPoiSearched keeps up to twenty POIs, saves again and posts
 * CheckAreaEvent. getCurrentLocation returns the fake location instead while fake mode is on.
 */
package me.suan.mie.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import me.suan.mie.component.MieMieApplication;
import me.suan.mie.data.FakeLocation;
import me.suan.mie.data.event.BusProvider;
import me.suan.mie.data.event.location.CheckAreaEvent;
import me.suan.mie.data.event.location.LocationChangeEvent;
import me.suan.mie.util.LocationUtil;
import me.suan.mie.util.LogUtil;
import me.suan.mie.util.config.LocalConfigUtil;
import me.suan.mie.util.config.LocationBean;

public class LocationManager implements AMapLocationListener, PoiSearch.OnPoiSearchListener, BDLocationListener {

    /**
     * Static, so the static getters serve callers that never hold the instance; written only
     * through setCurrentLocation.
     */
    private static Location mCurrentLocation;
    private static LocationManager mInstance;
    private LocationManagerProxy mLocationManagerProxy;
    private PoiSearch mPoiSearch;
    private Context mContext;
    private Gson mGson;
    /**
     * Filled from saved config at init and replaced wholesale by each successful POI search.
     */
    private static List<POIItemBean> poiList;
    /**
     * Interval in milliseconds used once a valid location exists: 10000 ms, versus 2000 ms below
     * while none does.
     */
    private int REQUEST_DELTA_TIME_LONG = 10 * 1000;
    private int REQUEST_DELTA_TIME_SHORT = 2 * 1000;
    /**
     * Minimum gap in milliseconds between two POI searches started from handleLocation.
     */
    private final static long POI_DELTA_TIME = 5 * 1000;
    private final int POI_LIST_SIZE = 20;
    /**
     * Radius passed to the POI SearchBound around the current point.
     */
    private final static int POI_BOUNDARY = 500;
    private boolean running = false;


    /**
     * Starts at 0, so the first valid fix always passes the POI throttle.
     */
    private long lastPoiTime = 0;
    private LocationClient client;

    private static boolean ready = false;

    public static LocationManager getInstance(Context context) {
        // Set on every call, including the first one that is about to create the instance.
        ready = true;
        if (mInstance == null) {
            mInstance = new LocationManager();
            // The context argument is ignored; init always gets the application context.
            mInstance.init(MieMieApplication.getAppContext());
        }
        return mInstance;
    }

    public static boolean isReady() {
        return ready;
    }

    public LocationManager() {
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        mContext = context;
        mGson = new Gson();
        //放在初始化即读取保存在sp中的位置信息
        Location savedLocation = getInitialLocation();
        if (savedLocation != null) {
            setCurrentLocation(savedLocation);
        }
        initGao(context);
        initBai(context);

        LogUtil.e("init");
    }

    private void initGao(Context context) {
        mLocationManagerProxy = LocationManagerProxy.getInstance(context);
        mLocationManagerProxy.setGpsEnable(true);

        initPoi();
    }

    private void initPoi() {
        // Searches for universities in the school category; the bound is set later, per fix, in
        // handleLocation.
        PoiSearch.Query query = new PoiSearch.Query("大学", "学校", "");
        mPoiSearch = new PoiSearch(mContext, query);
        mPoiSearch.setOnPoiSearchListener(this);
    }

    private void initBai(Context context) {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("gcj02");//可选，默认gcj02，设置返回的定位结果坐标系，
        option.setScanSpan(REQUEST_DELTA_TIME_SHORT);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(false);//可选，设置是否需要地址信息，默认不需要
        option.setNeedDeviceDirect(false);//可选，默认false，设置是否需要设备方向结果
        client = new LocationClient(context, option);
        LogUtil.d("baidu register");
        client.registerLocationListener(this);
    }

    /**
     * 开始定位
     */
    public void startLocating() {
        if (!running) {
            LogUtil.d("start locating ");
            //如果没有一个有效的初始位置，则直接采用快速定位模式
            boolean isFirstTime = LocationUtil.isLocationValid(getCurrentLocation()) ? false : true;
            LogUtil.d("fastMode:" + isFirstTime);
            // With no valid location both providers poll every 2000 ms; with one they poll every
            // 10000 ms.
            long delta = isFirstTime ? REQUEST_DELTA_TIME_SHORT : REQUEST_DELTA_TIME_LONG;
            LocationClientOption option = client.getLocOption();
            option.setScanSpan((int) delta);
            client.setLocOption(option);
            client.start();
            // stopLocating destroys the proxy, so it is fetched again here before requesting data.
            mLocationManagerProxy = LocationManagerProxy.getInstance(mContext);
            mLocationManagerProxy.requestLocationData("lbs", delta, 15, mInstance);
            // GPS stays on only while there is still no valid location.
            mLocationManagerProxy.setGpsEnable(LocationUtil.isLocationValid(getCurrentLocation()) ? false : true);
            // Recreated because stopLocating nulls mPoiSearch, and handleLocation skips searching
            // while it is null.
            initPoi();
            running = true;
        }
    }

    /**
     * 停止定位
     */
    public void stopLocating() {
        if (running) {
            LogUtil.d("stop locating ");
            if (mLocationManagerProxy != null) {
                //开启了 GPS 搜索后一定要手工关闭，否则不会定时发送定位变化消息
                mLocationManagerProxy.setGpsEnable(false);
                mLocationManagerProxy.removeUpdates(this);
                //销毁高德定位接口
                mLocationManagerProxy.destroy();
            }
            if (client != null) {
                client.stop();
            }
            try {
                // Nulling this is what stops further POI searches after a stop.
                mPoiSearch = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            running = false;
        }
    }

    /**
     * Returns null on an empty string or when the JSON fails to parse; on success it also restores
     * poiList as a side effect.
     */
    private Location getInitialLocation() {
        //读取保存在SharedPref中的位置信息
        String locationInfo = LocalConfigUtil.getLocationString();
        LogUtil.d(locationInfo);
        Location location = null;
        if (!TextUtils.isEmpty(locationInfo)) {
            LocationBean locationBean = null;
            try {
                locationBean = mGson.fromJson(locationInfo, LocationBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (locationBean != null) {
                poiList = locationBean.pois;
                location = new AMapLocation(locationBean.provider);
                location.setLatitude(locationBean.lattitude);
                location.setLongitude(locationBean.longtitude);
                location.setAccuracy(locationBean.accuracy);
                location.setBearing(locationBean.bearing);
                LogUtil.d("lattitude" + locationBean.lattitude + ":longtitude" + locationBean.longtitude);
            }
        }
        return location;
    }

    private void saveLocationInfo() {
        // getPOIList never returns null, so the saved bean always carries a list, possibly empty.
        if (LocationUtil.isLocationValid(getCurrentLocation())) {//location有效时才保存
            LocationBean locationBean = new LocationBean(getCurrentLocation().getLongitude(),
                    getCurrentLocation().getLatitude(), getCurrentLocation().getProvider(), getCurrentLocation().getAccuracy(),
                    getCurrentLocation().getBearing(), getPOIList());
            String json = mGson.toJson(locationBean);
            LocalConfigUtil.putLocationString(json);
        }
    }


    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        LogUtil.d("onLocationChanged");
        handleLocation(aMapLocation);
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Only a zero status code with a result and its query is accepted; anything else leaves
        // poiList and the saved config unchanged.
        if (i == 0 && poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
            List<PoiItem> poiItemList = poiResult.getPois();
            if (poiItemList != null) {
                List<POIItemBean> POIBeanList = new ArrayList<>();
                for (PoiItem item : poiItemList) {
                    // Items past the twentieth are skipped, but the loop still walks the whole
                    // result.
                    if (POIBeanList.size() < POI_LIST_SIZE) {
                        POIBeanList.add(new POIItemBean(item));
                    }
                }
                LogUtil.d("get poi " + (POIBeanList.size() > 0 ? POIBeanList.get(0).name : "null"));
                poiList = POIBeanList;
                //获取了poi信息后更新信息到SharedPref中
                saveLocationInfo();
                BusProvider.getInstance().post(new CheckAreaEvent(getCurrentLocation()));
            }
        }
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int i) {

    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A latitude of exactly 0 is treated as a failed fix and dropped.
        if (location != null && location.getLatitude() != 0) {
            //定位成功并且过滤无效的点
            Location currentLocation = new Location("provider");
            currentLocation.setLatitude(location.getLatitude());
            currentLocation.setLongitude(location.getLongitude());
            LogUtil.d("baidu location " + currentLocation.getLatitude() + "--" + currentLocation.getLongitude());
            handleLocation(currentLocation);
        }
    }

    private void handleLocation(Location location) {

        LogUtil.d("logic location " + location);
        // Invalid fixes are dropped without touching the current location, the config or the bus.
        if (LocationUtil.isLocationValid(location)) {

            setCurrentLocation(location);
            //定位后及时获取POI
            if (getCurrentLocation() != null && mPoiSearch != null && System.currentTimeMillis() - lastPoiTime > POI_DELTA_TIME && running) {
                LogUtil.d("poi search begin");
                mPoiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(getCurrentLocation().getLatitude(),
                        getCurrentLocation().getLongitude()), POI_BOUNDARY, true));
                mPoiSearch.searchPOIAsyn();
                lastPoiTime = System.currentTimeMillis();
            }
            //位置改变即存入SharedPref
            saveLocationInfo();
            BusProvider.getInstance().post(new LocationChangeEvent(getCurrentLocation()));
            LogUtil.i("send location change event");
        }
    }


    public static List<POIItemBean> getPOIList() {
        // The empty list is new on each call and never stored, so adding to it does not change
        // poiList.
        return poiList == null ? new ArrayList<POIItemBean>() : poiList;
    }

    /**
     * Appends before checking the counter, so up to seven name|distance lines come back: amount
     * goes from 0 to 6 over six entries, and the seventh is appended before the break. An empty
     * list gives "", a null one gives "empty".
     */
    public static String getPOIInShort() {
        if (poiList != null) {
            String result = "";
            int amount = 0;
            for (POIItemBean bean : poiList) {
                result += bean.name + "|" + bean.distance + "\n";
                if (amount <= 5) {
                    amount++;
                } else {
                    break;
                }
            }
            return result;
        } else {
            return "empty";
        }
    }

    public static Location getCurrentLocation() {

        // In fake mode a new Location is built on each call from the configured fake coordinates;
        // mCurrentLocation itself stays unchanged.
        if (LocalConfigUtil.isFakeMode() && LocalConfigUtil.getFakeLocation() != null) {
            FakeLocation fakeLocation = LocalConfigUtil.getFakeLocation();
            Location location = new Location("provider");
            location.setLatitude(fakeLocation.latitude);
            location.setLongitude(fakeLocation.longitude);

            return location;
        }
        return mCurrentLocation;
    }

    public static void setCurrentLocation(Location mCurrentLocation) {
        LocationManager.mCurrentLocation = mCurrentLocation;
    }

    public static double getLongitude() {
        // Returns 0 when there is no location, the same value a real fix at longitude 0 would
        // give.
        return getCurrentLocation() == null ? 0 : getCurrentLocation().getLongitude();
    }

    public static double getLatitude() {
        return getCurrentLocation() == null ? 0 : getCurrentLocation().getLatitude();
    }
}
