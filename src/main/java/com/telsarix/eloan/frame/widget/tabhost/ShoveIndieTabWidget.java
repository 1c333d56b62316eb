/*
 * A tab widget that reports tab clicks by index to a single TabSelectedListener. Setting the
 * listener attaches a new click handler to each child present at that moment, so tabs added later
 * get none until the listener is set again.
 */
package com.telsarix.eloan.frame.widget.tabhost;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ShoveIndieTabWidget extends ShoveTabWidget {

	public ShoveIndieTabWidget(Context context) {
		this(context, null);
	}

	public ShoveIndieTabWidget(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.tabWidgetStyle);
	}

	public ShoveIndieTabWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public static interface TabSelectedListener {
		public void onTabSelected(int position);
	}

	private class TabClickListener implements android.view.View.OnClickListener {

		private TabClickListener(int tabIndex) {
			this.tabIndex = tabIndex;
		}

		public void onClick(View v) {
			// With a null listener the handlers stay attached but clicks do nothing.
			if ( listener != null ) {
				listener.onTabSelected(tabIndex);
			}
		}

		private final int tabIndex;
	}

	private TabSelectedListener listener;

	public void setOnTabSelectedListener(TabSelectedListener listener) {
		this.listener = listener;
		attachClickListeners();
	}

	private void attachClickListeners() {
		for (int i = 0; i < getChildCount(); i++) {
			// Each handler keeps its own index i, matching child order when attached; it replaces
			// whatever click listener the child had before.
			getChildAt(i).setOnClickListener(new TabClickListener(i));
		}
	}

}
