/*
 * A ViewPager with two PointF fields and the two standard constructors; scrolling behaves as in
 * ViewPager.
 */
package com.telsarix.eloan.careloan.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class NoScrollViewPager extends ViewPager {

	PointF downP = new PointF();
	PointF curP = new PointF();

	public NoScrollViewPager(Context context) {
		super(context);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
