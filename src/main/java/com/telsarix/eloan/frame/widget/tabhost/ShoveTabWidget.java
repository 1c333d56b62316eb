/*
 * A TabWidget drawn with no bottom strip and no dividers, which can ask one tab to refresh its
 * marker by index.
 */
package com.telsarix.eloan.frame.widget.tabhost;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabWidget;

public class ShoveTabWidget extends TabWidget {

	public ShoveTabWidget(Context context) {
		this(context, null);
	}

	public ShoveTabWidget(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.tabWidgetStyle);
	}

	public ShoveTabWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setStripEnabled(false);
		setDividerDrawable(null);
	}

	public void setMarkerPoint(int index) {
		// Tabs that don't implement TabMarkable are skipped silently; a null view for an
		// out-of-range index also fails the check.
		View view = getChildTabViewAt(index);
		if ( view instanceof TabMarkable ) {
			TabMarkable markable = (TabMarkable) view;
			markable.refreshMarker();
		}
	}
}
