/*
 * Base indicator contract: implementations receive ViewPager page-change events themselves and are
 * bound to a ViewPager, optionally starting at a given index.
 */
package com.midaza.pagerIndicator;

import android.support.v4.view.ViewPager;

public interface IPagerIndicator extends ViewPager.OnPageChangeListener
{

	void setViewPager(ViewPager viewPager);

	void setViewPager(ViewPager viewPager, int initialIndex);

	void setCurrentItem(int currentIndex);

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

}
