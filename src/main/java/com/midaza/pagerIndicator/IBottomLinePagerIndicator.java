/*
 * Pager indicator contract whose items come as drawables or views, marked by a separate
 * bottom-line drawable.
 */
package com.midaza.pagerIndicator;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.List;

public interface IBottomLinePagerIndicator extends IPagerIndicator
{
	void setDrawableItemIndicator(List<Drawable> itemList);

	void setViewItemIndicator(List<View> itemList);

	// 底线的Drawable
	void setBottomLineDrawable(Drawable drawable);

}
