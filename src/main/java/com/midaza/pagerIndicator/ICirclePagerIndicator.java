/*
 * Pager indicator contract drawn as a row of dots, where selected and unselected dots each take
 * their own drawable and radius, plus gap and bottom padding settings.
 */
package com.midaza.pagerIndicator;

import android.graphics.drawable.Drawable;

public interface ICirclePagerIndicator extends IPagerIndicator
{
	// 被选中的点的资源
	void setSelectedCircleDrawable(Drawable drawable);

	// 没有被选中的点的资源
	void setUnselectedCircleDrawable(Drawable drawable);

	// 每个点之间的间隔距离
	void setCircleGapWidth(int circleGapWidth);

	// 点的paddingBottom
	void setCirclePaddingBottom(int circlePaddingBottom);

	// 被选中的点的半径
	void setSelectedCircleRadius(int selectedCircleRadius);

	// 没有被选中的点的半径
	void setUnselectedCircleRadius(int unselectedCircleRadius);

}
