/*
 * Hosts the app's four-tab home screen: a pager of timeline, explore, message and me fragments,
 * with a toolbar title, score display and per-tab badge dots. Startup runs through afterInjected:
 * it applies the theme, registers on the event bus, schedules update and push setup, and wires
 * widgets. If the device is not yet authenticated, it fetches a secret, derives a key and
 * authenticates; otherwise it fills content once a valid location exists. Until then the pager
 * shows a single hint page. Bus events drive badges, score, area title and area checks, and a
 * handler repeats status refreshes every 30 seconds while the activity is started.
 */
package me.suan.mie.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.InjectView;

import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.PushService;
import com.google.gson.Gson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.squareup.otto.Subscribe;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import me.suan.mie.R;
import me.suan.mie.component.MieMieApplication;
import me.suan.mie.data.MainJumpModel;
import me.suan.mie.data.event.BusProvider;
import me.suan.mie.data.event.ReadAllMessagesEvent;
import me.suan.mie.data.event.StatusGetEvent;
import me.suan.mie.data.event.StatusRefreshEvent;
import me.suan.mie.data.event.TabClickEvent;
import me.suan.mie.data.event.ThemeChangeEvent;
import me.suan.mie.data.event.badge.BadgeEvent;
import me.suan.mie.data.event.badge.BadgeModel;
import me.suan.mie.data.event.location.AreaChangedEvent;
import me.suan.mie.data.event.location.AreaGetEvent;
import me.suan.mie.data.event.location.CheckAreaEvent;
import me.suan.mie.data.event.log.EventLogUtil;
import me.suan.mie.io.http.BaseFormResult;
import me.suan.mie.io.http.requests.AuthenticationRequest;
import me.suan.mie.io.http.requests.CheckAreaRequest;
import me.suan.mie.io.http.requests.ChooseAreaRequest;
import me.suan.mie.io.http.requests.GetAuthSecretRequest;
import me.suan.mie.io.http.requests.InitialiseClientRequest;
import me.suan.mie.location.LocationManager;
import me.suan.mie.push.PushMessageManager;
import me.suan.mie.theme.ThemeManager;
import me.suan.mie.theme.Themeable;
import me.suan.mie.ui.adapter.pager.FragmentPagerAdapter;
import me.suan.mie.ui.dialog.AreaSelectDialog;
import me.suan.mie.ui.fragment.ExploreFragment;
import me.suan.mie.ui.fragment.HintFragment;
import me.suan.mie.ui.fragment.MeFragment;
import me.suan.mie.ui.fragment.MessageFragment;
import me.suan.mie.ui.fragment.TimelineFragment;
import me.suan.mie.ui.mvvm.model.UserAccountModel;
import me.suan.mie.ui.widget.PhotoViewer;
import me.suan.mie.ui.widget.SViewPager;
import me.suan.mie.ui.widget.TipHolder;
import me.suan.mie.ui.widget.share.ShareHolder;
import me.suan.mie.util.DialogUtil;
import me.suan.mie.util.LocationUtil;
import me.suan.mie.util.LogUtil;
import me.suan.mie.util.MieUtil;
import me.suan.mie.util.TipUtil;
import me.suan.mie.util.UserStatisticsUtil;
import me.suan.mie.util.ViewUtil;
import me.suan.mie.util.ZhugeUtil;
import me.suan.mie.util.config.LocalConfigUtil;
import me.suan.mie.util.helper.SharePreferenceUtil;
import me.garvinor.common.util.helper.SystemHelper;
import me.suan.mie.util.helper.UserHelper;

/**
 * Besides the injected views, tab state is held in currentIndex, which is the pager position, and
 * currentTab, which is the tab last reported on the bus. contentFilled records whether the four
 * content fragments replaced the hint page.
 */
public class MainActivity extends BaseToolbarActivity implements Themeable {

    /**
     * Math.round(30 * 1000f) gives 30000 ms; the location check runs once, this long after
     * onStart.
     */
    private static final long LOCATE_FAILED_CHECK_DELAY = Math.round(30 * 1000f); //check once after 30s
    /**
     * Delay in ms between status refreshes; refreshData reposts itself with it, so the refresh
     * repeats until onStop removes it.
     */
    private static final long REFRESH_STATUS_DELTA = Math.round(30 * 1000f); //check every 30s

    /**
     * These indices are both pager positions and the order in which initContent adds the four
     * content fragments, so they must stay in step with that list.
     */
    public static final int INDEX_ROAR = 0;
    public static final int INDEX_EXPLORE = 1;
    public static final int INDEX_MESSAGE = 2;
    public static final int INDEX_ME = 3;

    /**
     * Starts at INDEX_ROAR, so the first selectItem(INDEX_ROAR) in initWidgets counts as a double
     * click.
     */
    private int currentIndex = 0;
    /**
     * Null until the first selectItem; each TabClickEvent carries this previous value before it is
     * overwritten.
     */
    private TabClickEvent.TabType currentTab;

    @InjectView(R.id.tab_main_roar)
    View roarTab;
    @InjectView(R.id.tab_main_message)
    View messageTab;
    @InjectView(R.id.tab_main_explore)
    View exploreTab;
    @InjectView(R.id.tab_main_me)
    View meTab;

    @InjectView(R.id.viewpager_main)
    SViewPager viewpagerMain;
    @InjectView(R.id.main_activity_tab)
    View tabLayout;

    @InjectView(R.id.text_toolbar_score)
    TextSwitcher scoreText;

    @InjectView(R.id.toolbar)
    Toolbar toolbarMain;

    @InjectView(R.id.text_toolbar_title)
    TextView titleText;

    @InjectView(R.id.but_toolbar_mie)
    View newMieBut;

    @InjectView(R.id.but_read_all_messages)
    View readAllMessages;

    @InjectView(R.id.dot_tab_near)
    TextView dotNear;
    @InjectView(R.id.dot_tab_explore)
    TextView dotExplore;
    @InjectView(R.id.dot_tab_message)
    TextView dotMessage;
    @InjectView(R.id.dot_tab_me)
    TextView dotMe;

    @InjectView(R.id.dot_tab_near_small)
    View dotNearSmall;
    @InjectView(R.id.dot_tab_explore_small)
    View dotExploreSmall;
    @InjectView(R.id.dot_tab_message_small)
    View dotMessageSmall;
    @InjectView(R.id.dot_tab_me_small)
    View dotMeSmall;

    private FragmentPagerAdapter fragmentPagerAdapter;

    /**
     * Area name from the last AreaGetEvent; when empty, the timeline title falls back to the
     * stored area string.
     */
    private String area;

    /**
     * One running counter per tab, changed only through logicBadge.
     */
    private BadgeModel nearBadge = new BadgeModel();
    private BadgeModel exploreBadge = new BadgeModel();
    private BadgeModel messageBadge = new BadgeModel();
    private BadgeModel meBadge = new BadgeModel();

    /**
     * Becomes true only inside the delayed runnable in initContent, after the four real fragments
     * are in the adapter; the title double-tap cast to TimelineFragment relies on it.
     */
    private boolean contentFilled = false;

    /**
     * Last known score; onStatusGet compares new values with it to pick the up or down animation.
     */
    private int score;
    /**
     * Click counters for the title; they are not timed, so any two title clicks on the filled
     * timeline count, however far apart.
     */
    private int titleClickTime = 0;
    private int meClickTime = 0;

    private TipHolder mTipHolder;

    private Runnable locationCheckRunnable;

    /**
     * Runs the lock screen when the user lock is on and opens the intro on first launch; the rest
     * of the setup happens in afterInjected once the views are bound.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useDefaultAnimation = true;
        if (LocalConfigUtil.userLockIsOn()) {
            lockScreen();
        }
        if (LocalConfigUtil.isFirstLaunch()) {
            initIntro();
        }
    }

    private void initIntro() {
        Intent intent = new Intent(this, IntroActivity.class);
        // NEW_TASK is added to the intro intent; MainActivity itself stays created underneath and
        // keeps running its setup.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * The order matters. initData creates mHandler before initWidgets, which may call initContent
     * and post on it. initWidgets installs the score view factory before scoreText.setText is
     * called. getData runs last so the tab it selects overrides the default INDEX_ROAR.
     */
    @Override
    protected void afterInjected(Bundle savedInstanceState) {
        ThemeManager.initTheme(getApplicationContext());
        acceptThemeStyles();
        BusProvider.getInstance().register(this);
        mTipHolder = new TipHolder(this);
        initData();
        initWidgets();
        score = LocalConfigUtil.getUserScore();
        scoreText.setText(score + "");
        getData(getIntent());

        // Only an already authenticated device registers its push installation id and statistics
        // here; a new device gets authenticated from initWidgets instead.
        if (LocalConfigUtil.isAuthenticated()) {
            initialise();
            UserStatisticsUtil.updateUserStatistics(this);
        }
    }

    /**
     * Sends the push installation id and device id to the server; the result is ignored and
     * failures are only printed.
     */
    private void initialise() {
        InitialiseClientRequest request = new InitialiseClientRequest(AVInstallation.getCurrentInstallation().getInstallationId(),
                SystemHelper.getDeviceId());
        executeRequest(request, new me.garvinor.common.io.http.SpiceCommonListener<BaseFormResult>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                spiceException.printStackTrace();
            }

            @Override
            public void onRequestSuccess(BaseFormResult o) {

            }
        });
    }

    /**
     * Reads a JSON MainJumpModel from the KEY_DATA extra, or from the intent action when that
     * extra is empty. It can select a tab (-1 means none), open a post by id, and open the post
     * composer. Called at startup and from onNewIntent.
     */
    private void getData(Intent intent) {
        if (intent != null) {
            String data = intent.getStringExtra(MainJumpModel.KEY_DATA);
            String action = intent.getAction();
            if (TextUtils.isEmpty(data)) {
                data = action;
            }
            if (!TextUtils.isEmpty(data)) {
                Gson gson = new Gson();
                // The fallback action is often not JSON; the parse error is caught and printed so
                // a plain action string does nothing.
                try {
                    MainJumpModel jumpModel = gson.fromJson(data, MainJumpModel.class);
                    if (jumpModel != null) {
                        if (jumpModel.getOpenTab() != -1) {
                            selectItem(jumpModel.getOpenTab());
                        }
                        if (jumpModel.isJumpMie() && !TextUtils.isEmpty(jumpModel.getMieId())) {
                            startActivity(MieUtil.getMieIntentFromId(this, jumpModel.getMieId()));
                        }
                        if (jumpModel.isJumpPost()) {
                            startActivity(new Intent(this, PostMieActivity.class));
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    private Handler mHandler;
    /**
     * Runs 2 s after initData: starts the update check, registers the update listener, and starts
     * push. Push messages without their own target reopen MainActivity. PushMessageManager is
     * started only when the user has push enabled.
     */
    private Runnable asyncRunnable = new Runnable() {
        @Override
        public void run() {
            UmengUpdateAgent.setUpdateOnlyWifi(false);
            UmengUpdateAgent.update(MainActivity.this);
            UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                @Override
                public void onUpdateReturned(int updateStatus, UpdateResponse updateResponse) {
                    // On update status 0 all stored preferences are cleared through
                    // SharePreferenceUtil.
                    if (updateStatus == 0){
                        SharePreferenceUtil.clearAll();
                    }
                }
            });
            PushService.setDefaultPushCallback(MainActivity.this, MainActivity.class);
            if (LocalConfigUtil.getPushOn()) {
                PushMessageManager.start();
            }
        }
    };

    private void initData() {
        // The handler is bound to the main looper, so every posted runnable here runs on the UI
        // thread and may touch views.
        mHandler = new Handler(getMainLooper());
        mHandler.postDelayed(asyncRunnable, 2000);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    /**
     * Sets up the title easter-egg clicks, the score switcher, the toolbar and the four tab
     * buttons. It then either starts authentication or shows content or a locating hint, depending
     * on the stored state.
     */
    private void initWidgets() {
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second counted title click on the filled timeline scrolls it to its header
                // and resets the counter. The cast is valid because index 0 of the filled adapter
                // is the TimelineFragment.
                if (currentIndex == INDEX_ROAR && contentFilled) {
                    titleClickTime++;

                    if (titleClickTime > 1) {
                        titleClickTime = 0;
                        ((TimelineFragment) fragmentPagerAdapter.getItem(currentIndex)).scrollToHeader();
                    }
                }
                if (currentIndex == INDEX_ME) {
                    meClickTime++;

                    // The fifth title click on the me tab shows a short form of the current
                    // location in a toast and resets the counter.
                    if (meClickTime > 4) {
                        Toast.makeText(MainActivity.this, LocationManager.getPOIInShort(), Toast.LENGTH_LONG).show();
                        meClickTime = 0;
                    }
                }
            }
        });
        // A limit of 3 keeps all four content fragments alive, so switching tabs does not recreate
        // them.
        viewpagerMain.setOffscreenPageLimit(3);
        scoreText.setFactory(viewFactory);
        scoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhugeUtil.viewScore("" + LocalConfigUtil.getUserScore());
                startActivity(new Intent(MainActivity.this, ScoreNativeActivity.class));
            }
        });
        setupActionBar();
        selectItem(INDEX_ROAR);

        // A device that is not authenticated shows the initial hint and begins the secret and key
        // exchange. An authenticated one shows content if the location is valid, or a locating
        // hint otherwise.
        if (!LocalConfigUtil.isAuthenticated()) {
            setHintContent(getString(R.string.initial));
            authenticate();
        } else {
            ZhugeUtil.identify(this, UserHelper.getCurrentUserToken());
            if (LocationUtil.isLocationValid(LocationManager.getCurrentLocation())){
                initContent();
            } else {
                setHintContent(getString(R.string.locating));
            }
        }
        // Tapping the read-all button opens a confirm or cancel context menu instead of acting at
        // once.
        registerForContextMenu(readAllMessages);
        readAllMessages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openContextMenu(readAllMessages);
            }
        });
        roarTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(INDEX_ROAR);
            }
        });
        exploreTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(INDEX_EXPLORE);
            }
        });
        messageTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(INDEX_MESSAGE);
            }
        });
        meTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(INDEX_ME);
            }
        });
    }

    /**
     * Item id 1 is confirm and id 2 is cancel; onContextItemSelected depends on these ids.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(Menu.NONE, 1, Menu.NONE, R.string.ensure);
        menu.add(Menu.NONE, 2, Menu.NONE, R.string.cancel);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Only id 1 posts ReadAllMessagesEvent. Every item returns true, so the selection is
        // always consumed.
        switch (item.getItemId()) {
            case 1:
                BusProvider.getInstance().post(new ReadAllMessagesEvent());

                break;
            default:

                break;
        }

        return true;
    }

    /**
     * Back first closes the photo viewer, then the share page, and only then leaves. Both are
     * null-checked because they are created lazily through their getters.
     */
    @Override
    public void onBackPressed() {
        if (picViewer != null && picViewer.isVisible()) {
            picViewer.hide();
        } else if (shareHolder != null && shareHolder.isSharePageVisible()) {
            shareHolder.dismissShare();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sends the device id and derived key. On an OK status it stores the returned user with its
     * token and marks the device authenticated, then fills content or waits for location the same
     * way initWidgets does. A failure or non-OK status only shows a warning tip.
     */
    public void doAuthentication(String authKey) {

        AuthenticationRequest request = new AuthenticationRequest(SystemHelper.getDeviceId(), authKey);
        executeRequest(request, new me.garvinor.common.io.http.SpiceCommonListener<UserAccountModel.FormResult>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                mTipHolder.showWarningTip(TipUtil.getExceptionContent(spiceException));
            }

            @Override
            public void onRequestSuccess(UserAccountModel.FormResult result) {

                if (result.isStatusOK()) {
                    UserAccountModel accountModel = result.content.user;
                    accountModel.token = result.content.token;
                    ZhugeUtil.identify(MainActivity.this, accountModel.token);
                    UserHelper.saveUser(accountModel);
                    LocalConfigUtil.setAuthenticated(true);
                    if (LocationUtil.isLocationValid(LocationManager.getCurrentLocation())) {
                        initContent();
                    } else {
                        setHintContent(getString(R.string.locating));
                    }
                } else {
                    mTipHolder.showWarningTip(TipUtil.getStatusExceptionContent(result));
                }
            }
        });


    }

    /**
     * Asks the server for a secret tied to the device id and turns it into an auth key for
     * doAuthentication. Failures show a warning tip; a missing digest algorithm is only printed,
     * and authentication then stops.
     */
    private void authenticate() {
        GetAuthSecretRequest request = new GetAuthSecretRequest(SystemHelper.getDeviceId());
        executeRequest(request, new me.garvinor.common.io.http.SpiceCommonListener<GetAuthSecretRequest.FormResult>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                mTipHolder.showWarningTip(TipUtil.getExceptionContent(spiceException));
            }

            @Override
            public void onRequestSuccess(GetAuthSecretRequest.FormResult result) {
                String secret = result.content.secret;
                try {
                    // Each digest input is the secret joined with a fixed string, one appended and
                    // one prepended.
                    String mSeed = secret + "billy";
                    String sSeed = "van" + secret;
                    byte[] m = MessageDigest.getInstance("MD5").digest(mSeed.getBytes());
                    byte[] s = MessageDigest.getInstance("SHA-1").digest(sSeed.getBytes());
                    StringBuilder mHex = new StringBuilder(m.length * 2);
                    // Each byte becomes two lowercase hex digits, with a zero added below 0x10;
                    // for example byte 0x0A gives "0a". MD5 therefore yields 32 chars and SHA-1 40
                    // chars, so every index below stays in range, the highest being 24 and 30.
                    for (byte b : m) {
                        if ((b & 0xFF) < 0x10)
                            mHex.append("0");

                        mHex.append(Integer.toHexString(b & 0xFF));
                    }
                    StringBuilder sHex = new StringBuilder(s.length * 2);
                    for (byte b : s) {
                        if ((b & 0xFF) < 0x10)
                            sHex.append("0");

                        sHex.append(Integer.toHexString(b & 0xFF));
                    }
                    char[] mKey = mHex.toString().toCharArray();
                    char[] sKey = sHex.toString().toCharArray();
                    // the auth key is picked char by char from the hex digests of the server secret
                    String key = "" + mKey[1] + mKey[15] + mKey[20] + sKey[4] + sKey[16] + sKey[25] + mKey[2] + mKey[7] + mKey[24] + mKey[19] + sKey[15] + sKey[27] + sKey[8] + sKey[30] + mKey[11] + sKey[12];
                    doAuthentication(key);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Makes the views the score TextSwitcher swaps between; it must be set before any setText on
     * scoreText.
     */
    private ViewSwitcher.ViewFactory viewFactory = new ViewSwitcher.ViewFactory() {
        @Override
        public View makeView() {
            return ViewUtil.createScoreTextView(MainActivity.this, 18);
        }
    };

    /**
     * Replaces the hint page with the four content fragments and sets up the post button. The
     * adapter swap is posted 5 ms later on the handler; contentFilled is set only in that
     * runnable. A second call after filling is only logged with a stack trace.
     */
    private void initContent() {
        if (contentFilled) {
            LogUtil.e("try to init content after it's filled!");
            new Exception().printStackTrace();
        } else {
            newMieBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posting requires the rules to be accepted first; otherwise the rules screen
                    // opens. A long press does the same but asks the composer to start with the
                    // camera.
                    if (LocalConfigUtil.getAgreeRule()) {
                        startActivity(new Intent(MainActivity.this, PostMieActivity.class));
                    } else {
                        startActivity(new Intent(MainActivity.this, RuleActivity.class));
                    }
                }
            });
            newMieBut.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (LocalConfigUtil.getAgreeRule()) {
                        Intent jumpIntent = new Intent(MainActivity.this, PostMieActivity.class);
                        jumpIntent.putExtra(PostMieActivity.KEY_CAMERA_SHORTCUT, true);
                        startActivity(jumpIntent);
                    } else {
                        startActivity(new Intent(MainActivity.this, RuleActivity.class));
                    }
                    return true;
                }
            });
            // Hidden until selectItem(INDEX_ROAR) or a valid AreaGetEvent shows it again.
            newMieBut.setVisibility(View.GONE);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    contentFilled = true;
                    List<Fragment> contentFragmentList = new ArrayList<Fragment>();
                    contentFragmentList.add(new TimelineFragment());
                    contentFragmentList.add(new ExploreFragment());
                    contentFragmentList.add(new MessageFragment());
                    contentFragmentList.add(new MeFragment());

                    fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), contentFragmentList);

                    viewpagerMain.setAdapter(fragmentPagerAdapter);
                    viewpagerMain.setOnPageChangeListener(pageChangeListener);
                    // Restores the tab chosen while the hint page was shown; only after this does
                    // the pager hold that many pages.
                    if (currentIndex != viewpagerMain.getCurrentItem()) {
                        viewpagerMain.setCurrentItem(currentIndex);
                    }
                }
            }, 5);
        }
    }

    /**
     * Replaces the pager content with one HintFragment showing the text. No page listener is
     * attached, so swipes here do not change tabs.
     */
    private void setHintContent(String hint) {
        List<Fragment> contentFragmentList = new ArrayList<Fragment>();

        HintFragment fragment = new HintFragment();
        fragment.setText(hint);

        contentFragmentList.add(fragment);

        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), contentFragmentList);

        viewpagerMain.setAdapter(fragmentPagerAdapter);
    }

    /**
     * doubleClick is computed before currentIndex changes, and the event carries the previous
     * currentTab. Each case marks one tab selected and sets the title and button visibility. For
     * example, a repeat tap on explore posts EXPLORE with doubleClick true and the previous tab
     * EXPLORE.
     */
    private void selectItem(int index) {
        boolean doubleClick;
        doubleClick = currentIndex == index;
        currentIndex = index;
        switch (index) {
            case INDEX_ROAR:
                BusProvider.getInstance().post(new TabClickEvent(TabClickEvent.TabType.TIMELINE, doubleClick, currentTab));
                roarTab.setSelected(true);
                exploreTab.setSelected(false);
                messageTab.setSelected(false);
                meTab.setSelected(false);
                currentTab = TabClickEvent.TabType.TIMELINE;
                newMieBut.setVisibility(View.VISIBLE);
                readAllMessages.setVisibility(View.GONE);
                String areaString;
                // The title prefers the last area from the bus, then the stored area string, and
                // finally the generic near label.
                if (TextUtils.isEmpty(area)) {
                    areaString = LocalConfigUtil.getAreaString();
                } else {
                    areaString = area;
                }
                if (TextUtils.isEmpty(areaString)) {
                    titleText.setText(getString(R.string.tab_text_near));
                } else {
                    titleText.setText(areaString);
                }
                break;
            case INDEX_EXPLORE:
                BusProvider.getInstance().post(new TabClickEvent(TabClickEvent.TabType.EXPLORE, doubleClick, currentTab));
                roarTab.setSelected(false);
                exploreTab.setSelected(true);
                messageTab.setSelected(false);
                meTab.setSelected(false);
                currentTab = TabClickEvent.TabType.EXPLORE;
                newMieBut.setVisibility(View.GONE);
                titleText.setText(getString(R.string.tab_text_explore));
                readAllMessages.setVisibility(View.GONE);
                break;
            case INDEX_MESSAGE:
                BusProvider.getInstance().post(new TabClickEvent(TabClickEvent.TabType.MESSAGE, doubleClick, currentTab));
                roarTab.setSelected(false);
                exploreTab.setSelected(false);
                messageTab.setSelected(true);
                meTab.setSelected(false);
                currentTab = TabClickEvent.TabType.MESSAGE;
                newMieBut.setVisibility(View.GONE);
                titleText.setText(getString(R.string.tab_text_message));
                readAllMessages.setVisibility(View.VISIBLE);
                break;
            case INDEX_ME:
                BusProvider.getInstance().post(new TabClickEvent(TabClickEvent.TabType.ME, doubleClick, currentTab));
                roarTab.setSelected(false);
                exploreTab.setSelected(false);
                messageTab.setSelected(false);
                meTab.setSelected(true);
                currentTab = TabClickEvent.TabType.ME;
                newMieBut.setVisibility(View.GONE);
                readAllMessages.setVisibility(View.GONE);
                titleText.setText(getString(R.string.tab_text_me));
                break;
        }
        // currentIndex is already updated, so the onPageSelected this may trigger sees an equal
        // position and does not call selectItem again.
        if (viewpagerMain.getCurrentItem() != index) {
            viewpagerMain.setCurrentItem(index);
        }
        LogUtil.e("set current index to", index);
    }

    /**
     * Routes each badge event to the model and dots of its tab; targets not listed are ignored.
     */
    @Subscribe
    public void onBadgeEvent(BadgeEvent event) {
        switch (event.target) {
            case NEAR:
                logicBadge(event, nearBadge, dotNear, dotNearSmall);
                break;
            case EXPLORE:
                logicBadge(event, exploreBadge, dotExplore, dotExploreSmall);
                break;
            case MESSAGE:
                logicBadge(event, messageBadge, dotMessage, dotMessageSmall);
                break;
            case ME:
                logicBadge(event, meBadge, dotMe, dotMeSmall);
                break;
        }
    }

    /**
     * EVENT_CLEAR resets the count; any other value is added, so negative values lower it. For
     * example, count 2 plus value 3 gives 5, shown as "5".
     */
    private void logicBadge(BadgeEvent event, BadgeModel model, TextView numberDot, View smallDot) {
        if (event.value == BadgeEvent.EVENT_CLEAR) {
            model.badgeCount = 0;
        } else {
            model.badgeCount += event.value;
        }

        refreshBadge(numberDot, smallDot, model);
    }

    /**
     * A count of zero or less hides both dots. A positive count below 1 shows only the small dot;
     * this can only happen if the field holds fractions. Otherwise the number dot shows the count
     * cast to int.
     */
    private void refreshBadge(TextView text, View smallDot, BadgeModel model) {
        if (model.badgeCount <= 0) {
            text.setVisibility(View.INVISIBLE);
            smallDot.setVisibility(View.INVISIBLE);
        } else if (model.badgeCount < 1) {
            text.setVisibility(View.INVISIBLE);
            smallDot.setVisibility(View.VISIBLE);
        } else {
            text.setVisibility(View.VISIBLE);
            smallDot.setVisibility(View.INVISIBLE);
            text.setText("" + (int) model.badgeCount);
        }
    }

    private void setupActionBar() {
        setSupportActionBar(toolbarMain);
    }

    /**
     * The text changes only when the score differs, for example 10 to 8 uses the down animations
     * and shows "8". The new score is always cached and stored, even when equal.
     */
    @Subscribe
    public void onStatusGet(StatusGetEvent event) {
        if (event != null) {
            if (score > event.getContent().score) {
                scoreText.setInAnimation(this, R.anim.vote_down_in_animation);
                scoreText.setOutAnimation(this, R.anim.vote_down_out_animation);
                scoreText.setText("" + event.getContent().score);
            } else if (score < event.getContent().score) {
                scoreText.setInAnimation(this, R.anim.vote_up_in_animation);
                scoreText.setOutAnimation(this, R.anim.vote_up_out_animation);
                scoreText.setText("" + event.getContent().score);
            }
            score = event.getContent().score;
            LocalConfigUtil.putUserScore(score);
        }
    }

    /**
     * Each start reinitializes analytics, registers the component, starts the repeating status
     * refresh and logs a launch. If the location is invalid now, one check is scheduled 30 s later
     * and opens the invalid-location screen if it is still invalid.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ZhugeSDK.getInstance().init(getApplicationContext());
        MieMieApplication.registerComponent(this);
        refreshData();
        EventLogUtil.log("launch", LocationUtil.getLocationStatus(), true);
        if (!LocationUtil.isLocationValid(LocationManager.getCurrentLocation())){
            locationCheckRunnable =  new Runnable() {
                @Override
                public void run() {
                    if (!LocationUtil.isLocationValid(LocationManager.getCurrentLocation())) {
                        EventLogUtil.log("first_locate_failed", LocationUtil.getLocationStatus(), true);
                        startActivity(new Intent(MainActivity.this, InvalidLocationActivity.class));
                    }
                }
            };
            mHandler.postDelayed(locationCheckRunnable, LOCATE_FAILED_CHECK_DELAY);
        }
    }

    /**
     * Removing both runnables stops the refresh loop and the pending location check while the
     * activity is stopped; onStart posts them again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        MieMieApplication.unregisterComponent(this);
        if (refreshRunnable != null){
            mHandler.removeCallbacks(refreshRunnable);
        }
        if (locationCheckRunnable != null){
            mHandler.removeCallbacks(locationCheckRunnable);
        }
    }

    /**
     * Removes the delayed setup if the activity dies within its 2 s delay, and leaves the bus so
     * no more events reach this instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZhugeSDK.getInstance().flush(getApplicationContext());
        mHandler.removeCallbacks(asyncRunnable);
        BusProvider.getInstance().unregister(this);
    }

    /**
     * The post button shows only for a valid area while the timeline is current. The title is
     * updated only on the timeline, because other tabs show fixed labels.
     */
    @Subscribe
    public void onAreaGet(AreaGetEvent event) {
        area = event.getArea();

        if (event.isValid() && currentIndex == INDEX_ROAR) {
            newMieBut.setVisibility(View.VISIBLE);
        } else {
            newMieBut.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(area) && currentIndex == INDEX_ROAR) {
            titleText.setText(area);
        }
    }

    /**
     * Content is filled on an area change only for an authenticated device.
     */
    @Subscribe
    public void onAreaChanged(AreaChangedEvent event) {
        if (LocalConfigUtil.isAuthenticated()){
            LogUtil.e("enter!!");
            initContent();
        }
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshData();
        }
    };

    /**
     * Posts a status refresh and reschedules itself, forming a 30 s loop until onStop removes the
     * callback.
     */
    private void refreshData(){
        BusProvider.getInstance().post(new StatusRefreshEvent(false));
        mHandler.postDelayed(refreshRunnable, REFRESH_STATUS_DELTA);
    }

    /**
     * Syncs a swipe back into selectItem. The inequality check avoids a second call when
     * selectItem itself moved the pager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (position != currentIndex) {
                LogUtil.e("haha", position, currentIndex);
                selectItem(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * An intent delivered to the running activity gets the same jump handling as the launch
     * intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getData(intent);
    }

    /**
     * Asks the server whether the area is settled. Type 0 posts AreaChangedEvent when the area
     * changed or content is not yet filled. Type 1 does the same after the user closes a message
     * dialog. Type 2 lets the user pick between two areas. Other types and failures are only
     * logged.
     */
    @Subscribe
    public void onCheckArea(CheckAreaEvent event) {
        CheckAreaRequest request = new CheckAreaRequest();
        executeRequest(request, new me.garvinor.common.io.http.SpiceCommonListener<CheckAreaRequest.FormResult>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                LogUtil.e("CheckArea failed", spiceException.getMessage(), spiceException.getCause());
            }

            @Override
            public void onRequestSuccess(final CheckAreaRequest.FormResult result) {
                if (!result.isStatusOK()) {
                    LogUtil.e(result.getDescription());
                } else {
                    LogUtil.e("checkArea success, type is", result.content.type, " areaChanged:", result.content.areaChanged);
                    //确认ok
                    switch (result.content.type) {
                        case 0:
                            if (result.content.areaChanged || !contentFilled) {
                                LogUtil.e("refresh data for area has changed!");
                                BusProvider.getInstance().post(new AreaChangedEvent());
                            }
                            break;
                        case 1:
                            DialogUtil.showMessageDialog(MainActivity.this, "天了噜", result.content.message, new DialogUtil.Callback() {
                                @Override
                                public void run() {
                                    LogUtil.e("refresh data for area has changed!");
                                    if (result.content.areaChanged || !contentFilled) {
                                        BusProvider.getInstance().post(new AreaChangedEvent());
                                    }
                                }
                            });
                            break;
                        case 2:
                            showChooseAreaDialog(result.content);
                            break;
                    }

                }
            }
        });
    }


    /**
     * Expects at least two areas, with the old one at index 0 and the new one at index 1; fewer
     * throws from List.get.
     */
    private void showChooseAreaDialog(CheckAreaRequest.FormResult.Content data) {
        CheckAreaRequest.FormResult.AreaObject oldArea = data.areas.get(0);
        CheckAreaRequest.FormResult.AreaObject newArea = data.areas.get(1);

        LogUtil.e("old", oldArea.id, oldArea.name);
        LogUtil.e("new", newArea.id, newArea.name);

        DialogUtil.showAreaSelectDialog(this, data.message,
                oldArea.id, oldArea.name,
                newArea.id, newArea.name,
                new AreaSelectDialog.OnAreaSelectedListener() {
                    @Override
                    public void onAreaSelected(String selectedAreaId, final Boolean isNewArea) {
                        ChooseAreaRequest chooseAreaRequest = new ChooseAreaRequest(selectedAreaId);
                        executeRequest(chooseAreaRequest, new me.garvinor.common.io.http.SpiceCommonListener<ChooseAreaRequest.FormResult>() {
                            @Override
                            public void onRequestFailure(SpiceException spiceException) {
                                LogUtil.e(spiceException.toString());
                            }

                            @Override
                            public void onRequestSuccess(ChooseAreaRequest.FormResult result) {
                                if (!result.isStatusOK()) {
                                    LogUtil.e(result.getDescription());
                                } else {
                                    // The server choice is always sent, but content is refilled
                                    // only when the new area was picked and the device is
                                    // authenticated.
                                    if (isNewArea && LocalConfigUtil.isAuthenticated()) {
                                        initContent();
                                    }
                                }
                            }
                        });
                    }
                });
    }

    private ShareHolder shareHolder;
    private PhotoViewer picViewer;

    /**
     * Created on first request only, so onBackPressed must allow for null.
     */
    public ShareHolder getShareHolder(){
        if (shareHolder == null){
            shareHolder = new ShareHolder(this);
        }
        return shareHolder;
    }

    public PhotoViewer getPicViewer(){
        if (picViewer == null) {
            picViewer = new PhotoViewer(this);
        }
        return picViewer;
    }

    /**
     * Styles the tab bar with the "main_tab" key before the base class applies its own styles; it
     * also runs on every theme change event.
     */
    @Override
    public boolean acceptThemeStyles() {
        ThemeManager.updateViewStyle(tabLayout, "main_tab");
        return super.acceptThemeStyles();
    }

    @Override
    @Subscribe
    public void onThemeChanged(ThemeChangeEvent event) {
        acceptThemeStyles();
    }
}
