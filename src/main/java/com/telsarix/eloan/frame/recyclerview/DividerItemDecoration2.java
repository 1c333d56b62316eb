/*
 * Separates the rows of a linear RecyclerView with a drawable. getItemOffsets reserves dividerSize
 * pixels after each item, and before the first item when asked. onDraw paints the drawable into
 * exactly that reserved gap, outside each child's margins. Both methods use the same before/after
 * rules, so the space and the drawing stay in step.
 */
package com.telsarix.eloan.frame.recyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * desc: 列表分隔线。VERTICAL 列表在每项下方画 dividerSize 高的 drawable，HORIZONTAL 列表在每项右侧画。
 * 默认第一项前不画，最后一项后不画。
 */
public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int orientation;
    private final int dividerSize;
    private final boolean showFirstDivider;
    private final boolean showLastDivider;

    public DividerItemDecoration2(Drawable divider, int orientation, int dividerSize) {
        this(divider, orientation, dividerSize, false, false);
    }

    /**
     * 分隔线粗细取 drawable 的固有尺寸（没有时为 1px）
     */
    public DividerItemDecoration2(Drawable divider, int orientation, boolean showFirstDivider, boolean showLastDivider) {
        // Drawables with no intrinsic size report -1, which the private constructor turns into
        // 1px.
        this(divider, orientation, orientation == LinearLayoutManager.VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth(),
                showFirstDivider, showLastDivider);
    }

    private DividerItemDecoration2(Drawable divider, int orientation, int dividerSize, boolean showFirstDivider, boolean showLastDivider) {
        this.divider = divider;
        this.orientation = orientation;
        // Any size of zero or less becomes 1, so a divider always takes at least one pixel.
        this.dividerSize = dividerSize > 0 ? dividerSize : 1;
        this.showFirstDivider = showFirstDivider;
        this.showLastDivider = showLastDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position, such as ones being removed, get no offset.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // state.getItemCount counts every adapter row, including headers and the empty view. E.g.
        // with 5 rows and the defaults, positions 0 to 3 get dividerSize below and position 4 gets
        // none; showLastDivider adds one below position 4 too.
        int count = state.getItemCount();
        boolean before = showFirstDivider && position == 0;
        boolean after = position < count - 1 || showLastDivider;
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, before ? dividerSize : 0, 0, after ? dividerSize : 0);
        } else {
            outRect.set(before ? dividerSize : 0, 0, after ? dividerSize : 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            // The divider starts at the child's edge plus its margin, where the gap reserved by
            // getItemOffsets begins.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Vertical dividers span the list's width inside its padding.
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                if (showFirstDivider && position == 0) {
                    int bottom = child.getTop() - params.topMargin;
                    // Drawn in the gap just above the first child's top margin.
                    draw(c, left, bottom - dividerSize, right, bottom);
                }
                if (position < count - 1 || showLastDivider) {
                    int top = child.getBottom() + params.bottomMargin;
                    draw(c, left, top, right, top + dividerSize);
                }
            } else {
                // Horizontal dividers span the list's height inside its padding.
                int top = parent.getPaddingTop();
                int bottom = parent.getHeight() - parent.getPaddingBottom();
                if (showFirstDivider && position == 0) {
                    int right = child.getLeft() - params.leftMargin;
                    draw(c, right - dividerSize, top, right, bottom);
                }
                if (position < count - 1 || showLastDivider) {
                    int left = child.getRight() + params.rightMargin;
                    draw(c, left, top, left + dividerSize, bottom);
                }
            }
        }
    }

    private void draw(Canvas c, int left, int top, int right, int bottom) {
        // One drawable serves every divider, so its bounds are reset before each draw.
        divider.setBounds(left, top, right, bottom);
        divider.draw(c);
    }
}
