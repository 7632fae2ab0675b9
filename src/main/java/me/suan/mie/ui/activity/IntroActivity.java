/*
 * Runs a full-screen, four-page introduction: a ViewPager over four IntroFragments, with four
 * circle views marking the current page. afterInjected builds the pages and adds a page-change
 * listener that maps positions 0–3 to circles 1–4. activeStepCircle keeps lastActiveCircle so it
 * can clear the old highlight before setting the new one. The activity registers with
 * MieMieApplication in onCreate, unregisters in onDestroy, and ignores the back button.
 */
package me.suan.mie.ui.activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;

import butterknife.InjectView;

import java.util.ArrayList;
import java.util.List;

import me.suan.mie.R;
import me.suan.mie.component.MieMieApplication;
import me.suan.mie.ui.adapter.pager.FragmentPagerAdapter;
import me.suan.mie.ui.fragment.IntroFragment;
import me.suan.mie.util.LogUtil;

public class IntroActivity extends BaseMieMieActivity {
    @InjectView(R.id.pager)
    ViewPager pager;

    @InjectView(R.id.step_circle_1)
    View circle1;
    @InjectView(R.id.step_circle_2)
    View circle2;
    @InjectView(R.id.step_circle_3)
    View circle3;
    @InjectView(R.id.step_circle_4)
    View circle4;
    /**
     * Circle that currently carries the highlight filter; null until the first activeStepCircle
     * call.
     */
    View lastActiveCircle;

    /**
     * Used as the pager's offscreen limit, so it should match the four fragments and four circles
     * built below.
     */
    public static final int PAGE_COUNT = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate, so the window already has it when the
        // base class runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        MieMieApplication.registerComponent(this);
    }

    @Override
    protected void afterInjected(Bundle savedInstanceState) {
        FragmentPagerAdapter fragmentPagerAdapter;
        List<Fragment> contentFragmentList;

        contentFragmentList = new ArrayList<Fragment>();
        IntroFragment fragment1 = new IntroFragment();
        // Each page gets its image and its 1-based page number.
        fragment1.init(R.drawable.intro_1, 1);
        IntroFragment fragment2 = new IntroFragment();
        fragment2.init(R.drawable.intro_2, 2);
        IntroFragment fragment3 = new IntroFragment();
        fragment3.init(R.drawable.intro_3, 3);
        IntroFragment fragment4 = new IntroFragment();
        fragment4.init(R.drawable.intro_4, 4);
        contentFragmentList.add(fragment1);
        contentFragmentList.add(fragment2);
        contentFragmentList.add(fragment3);
        contentFragmentList.add(fragment4);
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(),
                contentFragmentList);
        pager.setAdapter(fragmentPagerAdapter);
        // A limit of 4 with only four pages keeps every page alive, so swiping never tears one
        // down.
        pager.setOffscreenPageLimit(PAGE_COUNT);

        // The first page starts out selected, so its circle is highlighted here rather than
        // waiting for a page change.
        activeStepCircle(circle1);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        activeStepCircle(circle1);
                        break;
                    case 1:
                        activeStepCircle(circle2);
                        break;
                    case 2:
                        activeStepCircle(circle3);
                        break;
                    case 3:
                        activeStepCircle(circle4);
                        break;
                    default:
                        // Positions outside 0–3 only log and leave the current highlight in place.
                        LogUtil.e("invalid position", position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void activeStepCircle(View stepCircle) {
        if (lastActiveCircle != null)
            lastActiveCircle.getBackground().setColorFilter(null);
        // Example: moving from page 1 to page 2 clears circle1's filter, applies this LIGHTEN
        // filter to circle2, and then makes circle2 the lastActiveCircle.
        stepCircle.getBackground().setColorFilter(
                Color.parseColor("#44000000"), PorterDuff.Mode.LIGHTEN);
        lastActiveCircle = stepCircle;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_intro;
    }

    @Override
    public void onBackPressed() {}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the application stops tracking this activity
        // once it is destroyed.
        MieMieApplication.unregisterComponent(this);
    }
}
