/*
 * Shows mie lists for a RoarModel inside a ViewPager with a tab indicator. If the model's
 * singleRank flag is set, there is one time-ranked page; otherwise there are two pages,
 * time-ranked and hot-ranked. The model comes from getInstance or is restored in onCreate from
 * saved state, and afterInjected builds the widgets before applying theme styles. In two-page mode
 * the fragment waits until both children report init complete. It then runs the loaded callback,
 * restores cached data in order, and selects the latest list after a delay. Page swipes then keep
 * the shown child selected and the other unselected.
 */
package me.suan.mie.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.InjectView;

import com.midaza.pagerIndicator.BottomLinePagerIndicator;

import java.util.ArrayList;
import java.util.List;

import me.suan.mie.R;
import me.suan.mie.data.event.BusProvider;
import me.suan.mie.theme.ThemeManager;
import me.suan.mie.theme.Themeable;
import me.suan.mie.ui.adapter.pager.FragmentPagerAdapter;
import me.suan.mie.ui.mvvm.model.RoarModel;
import me.suan.mie.util.LogUtil;
import me.garvinor.common.ui.fragment.AbstractBaseFragment;

/**
 * Fragment for Roar, containing latest mies view pager and hottest mies view pager
 */
public class RoarFragment extends AbstractBaseFragment implements Themeable {
    /**
     * Page indexes follow the order in which initWidget adds children: the latest list first and
     * the hottest second, which lets onPageSelected map a position to a child.
     */
    private static final int VIEW_PAGER_POSITION_NEW = 0;
    private static final int VIEW_PAGER_POSITION_HOT = 1;

    /**
     * Key under which onSaveInstanceState stores the model and onCreate reads it back.
     */
    protected final String BUNDLE_KEY_ROAR = "bundleKeyRoar";

    /**
     * Must be set, through getInstance or restored state, before initWidget runs, since its
     * singleRank flag is read there without a null check.
     */
    protected RoarModel mRoarModel;

    /**
     * Children are created in initWidget; hottestMiesFragment stays null in single-rank mode,
     * which is why later calls check both for null.
     */
    public MieListFragment latestMiesFragment;
    public MieListFragment hottestMiesFragment;

    @InjectView(R.id.viewpager_roar) protected ViewPager mainPager;
    @InjectView(R.id.indicator_roar) protected BottomLinePagerIndicator indicator;
    @InjectView(R.id.header_place_holder) View headerPlaceHolder;
    protected FragmentPagerAdapter pagerAdapter;

    private boolean shouldUseDefaultStyle;
    private Runnable onMieListLoadedCallback;
    /**
     * Passed to each child list only when it is created, so changing it after initWidget doesn't
     * reach existing children.
     */
    private int listItemViewType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the model only when the saved bundle holds a non-null value, so a fresh start
        // keeps the model set through getInstance.
        if (savedInstanceState != null && savedInstanceState.getSerializable(BUNDLE_KEY_ROAR) != null) {
            mRoarModel = (RoarModel) savedInstanceState.getSerializable(BUNDLE_KEY_ROAR);
        }
    }

    /**
     * The model is held in a field rather than passed as an argument, and onSaveInstanceState
     * keeps it across recreation.
     */
    public static RoarFragment getInstance(RoarModel roarModel) {
        RoarFragment frag = new RoarFragment();
        frag.setRoarModel(roarModel);
        return frag;
    }

    protected void setRoarModel(RoarModel roarModel) {
        this.mRoarModel = roarModel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_roar;
    }

    @Override
    public void afterInjected(View contentView, Bundle savedInstanceState) {
        // Widgets are built before the theme is applied, because acceptThemeStyles styles
        // mainPager and indicator.
        initWidget(contentView);
        acceptThemeStyles();
    }

    @Override
    protected void onPrepareLoading() {
        //keep on blank
    }

    @Override
    protected void onStartLoading() {
        //keep on blank
    }

    protected void initWidget(View contentView) {
        /**
         * Init mie list fragments
         */
        List<Fragment> roarList = new ArrayList<>();
        // Single-rank mode shows only the time-ranked list and hides the tab indicator and header
        // space. It runs the loaded callback at once instead of waiting for the child to finish
        // initializing, so that callback must be set before this runs.
        if(mRoarModel.singleRank) {
            latestMiesFragment = MieListFragment.getInstance(mRoarModel, RoarModel.Rank.TIME);
            latestMiesFragment.setListItemViewType(listItemViewType);
            roarList.add(latestMiesFragment);
            indicator.setVisibility(View.GONE);
            headerPlaceHolder.setVisibility(View.GONE);
            // Clears any vertical offset on the pager, since no header space is shown above it in
            // this mode.
            mainPager.setTranslationY(0);
            if(onMieListLoadedCallback != null) {
                onMieListLoadedCallback.run();
            }
        } else {
            latestMiesFragment = MieListFragment.getInstance(mRoarModel, RoarModel.Rank.TIME);
            hottestMiesFragment = MieListFragment.getInstance(mRoarModel, RoarModel.Rank.HOT);
            latestMiesFragment.setListItemViewType(listItemViewType);
            hottestMiesFragment.setListItemViewType(listItemViewType);
            roarList.add(latestMiesFragment);
            roarList.add(hottestMiesFragment);
            indicator.setVisibility(View.VISIBLE);
            headerPlaceHolder.setVisibility(View.VISIBLE);
            // Marks the first tab as selected up front, matching the latest list shown at position
            // 0.
            indicator.getChildAt(0).setSelected(true);
            // Handling for callback listeners
            class CallbackHandler {
                int completed = 0;
                int tasksCount = 0;
                public Runnable onComplete = null;
                public Runnable getListener() {
                    tasksCount ++;
                    Runnable onTaskComplete = new Runnable() {
                        @Override
                        public void run() {
                            completed	++;
                            if(completed >= tasksCount) {
                                if(onComplete != null) {
                                    onComplete.run();
                                }
                            }
                        }
                    };
                    return onTaskComplete;
                }
            }
            final CallbackHandler initComplete = new CallbackHandler();
            latestMiesFragment.setInitCompleteListener(initComplete.getListener());
            hottestMiesFragment.setInitCompleteListener(initComplete.getListener());
            // Assigned after both listeners are handed out; the null check in the listener skips
            // it if a child completes before this line.
            initComplete.onComplete = new Runnable() {
                @Override
                public void run() {
                    if(onMieListLoadedCallback != null) {
                        onMieListLoadedCallback.run();
                    }
                    // Restores cached data in sequence: the hottest list is restored only from the
                    // latest list's completion callback, and only if the latest list had cached
                    // data.
                    if(latestMiesFragment.isDataCached()) {
                        latestMiesFragment.useCachedData(new Runnable() {
                            @Override
                            public void run() {
                                if(hottestMiesFragment.isDataCached()) {
                                    hottestMiesFragment.useCachedData(null);
                                }
                            }
                        });
                    }
                    // The Handler posts to the current thread's looper, so the latest list is
                    // selected with true 300 ms later; page swipes below pass false instead.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            latestMiesFragment.select(true);
                        }
                    }, 300);
                }
            };
        }

        /**
         * Init ViewPager and Indicator
         */
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager(), roarList);
        // The adapter gets one or two pages from roarList, and the indicator is attached only
        // after the pager has its adapter.
        mainPager.setAdapter(pagerAdapter);
        indicator.setViewPager(mainPager);
        indicator.setBottomLinePaddingBottom(getResources().getDimensionPixelSize(R.dimen.mie_bottom_padding));
        indicator.setBottomLineDrawable(getResources().getDrawable(R.drawable.bg_roar_tab_indicator));
        // On a page change, the shown child gets select(false) and the other gets unSelect.
        // Positions other than 0 and 1 are ignored, and null checks cover single-rank mode.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //do nothing
            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.e("on page selected", position);
                switch (position) {
                    case VIEW_PAGER_POSITION_NEW:
                        if(latestMiesFragment != null) {
                            latestMiesFragment.select(false);
                        }
                        if(hottestMiesFragment != null) {
                            hottestMiesFragment.unSelect();
                        }
                        break;
                    case VIEW_PAGER_POSITION_HOT:
                        if(latestMiesFragment != null) {
                            latestMiesFragment.unSelect();
                        }
                        if(hottestMiesFragment != null) {
                            hottestMiesFragment.select(false);
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //do nothing
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null model writes nothing, so onCreate then keeps whatever model getInstance set.
        if (mRoarModel != null) {
            outState.putSerializable(BUNDLE_KEY_ROAR, mRoarModel);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Paired with unregister in onDetach, so the fragment is on the bus only while attached.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Takes effect only if called before initWidget creates the child lists.
     */
    public void setListItemViewType(int type) {
        this.listItemViewType = type;
    }

    /**
     * In single-rank mode this is read once during initWidget; in two-page mode it is read when
     * both children finish, so it can be set later there.
     */
    public void setOnMieListLoadedCallback(Runnable onMieListLoadedCallback) {
        this.onMieListLoadedCallback = onMieListLoadedCallback;
    }

    /**
     * Forwards to whichever child lists exist.
     */
    public void scrollToHeader() {
        if(latestMiesFragment != null) {
            latestMiesFragment.scrollToHeader();
        }
        if(hottestMiesFragment != null) {
            hottestMiesFragment.scrollToHeader();
        }
    }

    @Override
    public boolean acceptThemeStyles() {
        // The default style only sets a gray background on the pager and leaves the indicator
        // unstyled. Otherwise both views get theme styles named panel and indicator. Always
        // returns true.
        if(shouldUseDefaultStyle) {
            mainPager.setBackground(getResources().getDrawable(R.color.bg_gray));
        } else {
            ThemeManager.updateViewStyle(mainPager, "panel");
            ThemeManager.updateViewStyle(indicator, "indicator");
        }
        return true;
    }

    /**
     * Display fragment with default style (plain gray background, no theme style)
     */
    public void useDefaultStyle() {
        // Only read in acceptThemeStyles, so it must be set before afterInjected for the gray
        // style to show.
        this.shouldUseDefaultStyle = true;
    }
}
