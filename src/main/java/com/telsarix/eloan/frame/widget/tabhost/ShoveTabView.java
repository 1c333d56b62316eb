/*
 * A RelativeLayout tab whose inflated layout must supply a title TextView (text1) and two
 * ImageViews (icon and icon1). onFinishInflate looks them up in that order and throws
 * IllegalStateException at the first one that is missing or of the wrong type. Subclasses call
 * super first and then add their own lookups, and can use dpToPx to size child views in
 * density-independent units.
 */
package com.telsarix.eloan.frame.widget.tabhost;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 主要用于{@link ShoveTabWidget}自动搜索需要的View
 * 
 */
public class ShoveTabView extends RelativeLayout {

	private TextView titleView;
	private ImageView iconView;
	private ImageView secondIconView;

	public ShoveTabView(Context context) {
		this(context, null);
	}

	public ShoveTabView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShoveTabView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {

		super.onFinishInflate();
		// The instanceof check is also false for null, so an absent id throws just as a wrong view
		// type does.
		View view = findViewById(android.R.id.text1);
		if ( view instanceof TextView ) {
			titleView = (TextView) view;
		} else {
			throw new IllegalStateException("layoutId中必须包含id为android.R.id.text1的TextView");
		}
		view = findViewById(android.R.id.icon);
		if ( view instanceof ImageView ) {
			iconView = (ImageView) view;
		} else {
			throw new IllegalStateException("layoutId中必须包含id为android.R.id.icon的ImageView");
		}
		view = findViewById(android.R.id.icon1);
		if ( view instanceof ImageView ) {
			secondIconView = (ImageView) view;
		} else {
			throw new IllegalStateException("layoutId中必须包含id为android.R.id.icon的ImageView");
		}
	}
	
	/**
	 * 实现简单的dip转pix,这样在不同分辨率手机上显示效果相近
	 */
	protected int dpToPx(int dp) {

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// applyDimension multiplies dp by the display density and the cast truncates, e.g. 5dp at
		// density 1.5 gives 7.5, returned as 7.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
	}

}
