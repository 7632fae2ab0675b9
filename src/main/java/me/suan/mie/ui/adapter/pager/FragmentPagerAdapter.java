/*
 * Pager adapter that serves a fixed list of fragments, with one page per list entry.
 */
package me.suan.mie.ui.adapter.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 以固定的Fragment列表作为页面的适配器
 */
public class FragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private List<Fragment> fragments;

    public FragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The caller's list is stored by reference, so later changes to it show up in getItem and
        // getCount.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * 同一个ViewPager会换上新的Fragment列表(如提示页换成内容页)，按Fragment区分页面，避免复用旧的Fragment
     */
    @Override
    public long getItemId(int position) {
        // The id comes from the fragment object's hash, so a new fragment at the same position
        // gets a new id.
        return fragments.get(position).hashCode();
    }
}
