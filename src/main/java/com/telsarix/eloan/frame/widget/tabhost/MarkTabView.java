/*
 * A tab view that adds a marker TextView (id text2) to the title and two icons its parent class
 * finds after inflation. The tab widget reaches it through TabMarkable, and refreshMarker turns
 * the marker into an empty 5dp square.
 */
package com.telsarix.eloan.frame.widget.tabhost;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 包含一个标记View的选项卡
 * 
 */
public class MarkTabView extends ShoveTabView implements TabMarkable {

	private TextView markerView;

	public MarkTabView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MarkTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Throws IllegalStateException unless the inflated layout has a TextView with id text2.
		View view = findViewById(android.R.id.text2);
		if ( view instanceof TextView ) {
			markerView = (TextView) view;
		} else {
			throw new IllegalStateException("layoutId中必须包含id为android.R.id.text2的TextView");
		}
	}

	/**
	 * Needs onFinishInflate to have run, since markerView is only assigned there.
	 */
	public void setMarkerText(CharSequence text) {
		markerView.setText(text);
	}

	@Override
	public void refreshMarker() {

		// Clearing the text and fixing both sides at 5dp (10px at density 2) leaves a small dot;
		// requestLayout makes the new size take effect.
		markerView.setText("");
		int size = dpToPx(5);
		ViewGroup.LayoutParams mIpLp = markerView.getLayoutParams();
		mIpLp.height = size;
		mIpLp.width = size;
		markerView.requestLayout();
	}

}
