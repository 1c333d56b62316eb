/*
 * Shows a modal spinner dialog with no title, whose whole content is a plain progress bar over a
 * window background set to transparent.
 */
package com.pingan.ocft.ocrlib.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

public class LoadingDialog extends Dialog {
	
	public LoadingDialog(Context context) {
		// Theme 0 lets Dialog fall back to the context's default dialog theme.
		this(context, 0);
	}

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}
	
	private void init(Context context) {
		// Must run before setContentView on the next line, or the window rejects the feature
		// request.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(createProgressBar(context));
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// The back key cannot dismiss it, so calling code must dismiss it.
		setCancelable(false);
	}
	
	private ProgressBar createProgressBar(Context context){
		ProgressBar pb = new ProgressBar(context);
		return pb;
	}
	
}
