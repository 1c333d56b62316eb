/*
 * Inflates a grid cell with a content image and a delete image into this vertical, centered
 * layout. The constructor calls getLayoutRes and findViews, so subclasses can change the layout
 * and the lookups. setOptionEnable switches between an enabled cell and a disabled cell that shows
 * the delete image.
 */
package com.telsarix.eloan.careloan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telsarix.eloan.careloan.R;

/**
 * <br> ClassName:   GridOptionView
 * <br> Description: GridView的item
 */
public class GridOptionView extends LinearLayout {

    private Context context;
    public LinearLayout mOptionRoot;
    public ImageView iv_grid_content;
    public ImageView iv_grid_delete;


    private static final int DEFAULT_TEXT_SIZE = 15;
    private static final int DEFAULT_TEXT_MARGIN_TOP = 15;
    private static final int INVALID = -1;

    public GridOptionView(Context context) {
        this(context, null);
    }

    public GridOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Overrides of getLayoutRes and findViews run inside this constructor, before any subclass
        // field initializers.
        View.inflate(context, this.getLayoutRes(), this);
        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER);
        findViews();
    }

    protected int getLayoutRes() {
        return R.layout.widget_grid_option;
    }

    protected void findViews() {
        mOptionRoot = (LinearLayout) findViewById(R.id.grid_option_root);
        iv_grid_content = (ImageView) findViewById(R.id.iv_grid_content);
        iv_grid_delete = (ImageView) findViewById(R.id.iv_grid_delete);
        // The click selector is applied only when no background was given, for example from XML.
        if (this.getBackground() == null) {
            this.setBackgroundResource(R.drawable.selector_item_click);
        }
    }

    public void setOptionEnable(boolean enable){
        if (enable) {
            iv_grid_delete.setVisibility(View.GONE);
            setEnabled(true);
        } else {
            // A disabled cell shows the delete image and is also set disabled itself.
            iv_grid_delete.setVisibility(View.VISIBLE);
            setEnabled(false);
        }
    }

}
