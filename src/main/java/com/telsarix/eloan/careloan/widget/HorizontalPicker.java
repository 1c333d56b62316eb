/*
 * A ViewPager used as a horizontal picker, where side pages overlap the center page and the
 * selected page's label is colored. The attributes choose how many items show, which sets the
 * divisor for the negative page margin computed in onMeasure. setAdapter keeps every page alive.
 * onSizeChanged then collects each page's TextView with its position tag, and the page-change
 * listener colors the matching label blue and the others black. CarouselViewAdapter inflates one
 * view per PickerItem, showing either an image or text, and tags it with its position.
 */
package com.telsarix.eloan.careloan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.util.ListUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class HorizontalPicker extends ViewPager {

    /**
     * Soft references to the labels of all pages, filled once in onSizeChanged.
     */
    private List<SoftReference<TextView>> textList;
    /**
     * Page margin is the measured width divided by this, negated.
     */
    private float divisor;
    /**
     * Position highlighted each time the size changes.
     */
    private int fromIndex;
    private int itemsVisible = 3;
    private ViewPager.SimpleOnPageChangeListener mOnPageChangeListener;

    public HorizontalPicker(Context context) {
        this(context, null);
    }

    public HorizontalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        init();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalPicker);

            // Index 1 gives the visible count and index 0 the starting index; fromIndex stays 0
            // when there are no attributes.
            itemsVisible = a.getInteger(1, itemsVisible);
            fromIndex = a.getInteger(0, 0);

            // Counts 3, 5 and 7 read float dimension resources, and any other count uses a divisor
            // of 3.
            switch (itemsVisible) {
                case 3:
                    TypedValue tvthree = new TypedValue();
                    // Passing true resolves references; the resource must hold a float for
                    // getFloat.
                    getResources().getValue(R.dimen.three_items, tvthree, true);
                    divisor = tvthree.getFloat();
                    break;

                case 5:
                    TypedValue tvfive = new TypedValue();
                    getResources().getValue(R.dimen.five_items, tvfive, true);
                    divisor = tvfive.getFloat();
                    break;

                case 7:
                    TypedValue tvseven = new TypedValue();
                    getResources().getValue(R.dimen.seven_items, tvseven, true);
                    divisor = tvseven.getFloat();
                    break;

                default:
                    divisor = 3;
                    break;
            }


            a.recycle();
        } else {
            TypedValue tvthree = new TypedValue();
            getResources().getValue(R.dimen.three_items, tvthree, true);
            divisor = tvthree.getFloat();
        }
    }

    private void init() {
        textList = new ArrayList<SoftReference<TextView>>();
        // Pages scale down with distance from the center.
        setPageTransformer(false, new CustomPageTransformer(getContext()));
        mOnPageChangeListener = new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < textList.size(); i++) {
                    TextView tv = textList.get(i).get();
                    // The first cleared reference ends the loop, so later labels keep their old
                    // color.
                    if (tv == null) {
                        break;
                    }
                    // The tag is the Integer page position copied in onSizeChanged.
                    if ((int) tv.getTag() == position) {
                        tv.setTextColor(getResources().getColor(R.color.guide_blue));
                    } else {
                        tv.setTextColor(getResources().getColor(R.color.tip_black));
                    }
                }
            }
        };
        addOnPageChangeListener(mOnPageChangeListener);
        // Unclipped children let the overlapping neighbours draw outside their page bounds.
        setClipChildren(false);
        setFadingEdgeLength(0);
    }

    @Override
    public void setCurrentItem(final int item) {
        super.setCurrentItem(item);
        // The posted call recolors the labels for item directly, so the highlight does not depend
        // on the listener callback from super.
        post(new Runnable() {
            @Override
            public void run() {
                mOnPageChangeListener.onPageSelected(item);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxChildHeight = 0;
        int childHeight = 0;
        // Each child is measured with the pager's width spec and an unspecified height; for
        // children of 40, 56 and 48 px the pager's height becomes exactly 56.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            childHeight = child.getMeasuredHeight();
            if (childHeight > maxChildHeight) {
                maxChildHeight = childHeight;
            }
        }

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        // For a width of 900 and a divisor of 3 the margin is −300 px, so the pages overlap and
        // the neighbours show on both sides.
        int pageMargin = (int) (-width / divisor);
        setPageMargin(pageMargin);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // A limit equal to the page count keeps every page attached, and onSizeChanged relies on
        // that to find all labels; adapter must not be null.
        setOffscreenPageLimit(adapter.getCount());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Collected only while the list is empty, so this runs once; each child must be a
        // ViewGroup that holds R.id.tv.
        if (ListUtils.isEmpty(textList)) {
            for (int i = 0; i < getChildCount(); i++) {
                ViewGroup vg = (ViewGroup) getChildAt(i);
                TextView tv = (TextView) vg.findViewById(R.id.tv);
                // Tag = the page position that instantiateItem stored on the page view.
                tv.setTag(vg.getTag());
                SoftReference<TextView> sr = new SoftReference<TextView>(tv);
                textList.add(sr);
            }
        }

        mOnPageChangeListener.onPageSelected(fromIndex);
    }

    public static interface PickerItem {

        String getText();

        @DrawableRes
        int getDrawable();

        boolean hasDrawable();

    }

    public static class TextItem implements PickerItem {

        /**
         * Size in dp; instantiateItem applies it only when it is not 0.
         */
        private String text;
        private int textSize = 10;

        public TextItem(String text) {
            this.text = text;
        }

        @Override
        public String getText() {
            return text;
        }

        @Override
        public int getDrawable() {
            return 0;
        }

        @Override
        public boolean hasDrawable() {
            return false;
        }


        public int getTextSize() {
            return textSize;
        }
    }

    public static class DrawableItem implements PickerItem {

        private @DrawableRes
        int drawable;

        public DrawableItem(@DrawableRes int drawable) {
            this.drawable = drawable;
        }

        @Override
        public String getText() {
            return null;
        }

        @Override
        public @DrawableRes
        int getDrawable() {
            return drawable;
        }

        @Override
        public boolean hasDrawable() {
            return true;
        }

    }

    public static class CarouselViewAdapter extends PagerAdapter {

        Context context;
        /**
         * Replaced by the constructor's list; the adapter keeps that list itself, so later changes
         * to it change the pages.
         */
        List<PickerItem> items = new ArrayList<HorizontalPicker.PickerItem>();
        /**
         * A layout resource id. 0 selects layout_horizontal_picker.
         */
        int layoutId;

        public CarouselViewAdapter(Context context, List<PickerItem> items, int layoutId) {
            this.context = context;
            this.layoutId = layoutId;
            this.items = items;

            if (this.layoutId == 0) {
                this.layoutId = R.layout.layout_horizontal_picker;
            }
        }

        public CarouselViewAdapter(Context context, List<PickerItem> items) {
            this(context, items, 0);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A null root means the layout's own root layout params are dropped, and the ViewPager
            // assigns its own; the layout needs both R.id.iv and R.id.tv.
            View view = LayoutInflater.from(context).inflate(layoutId, null);
            ImageView iv = (ImageView) view.findViewById(R.id.iv);
            TextView tv = (TextView) view.findViewById(R.id.tv);

            PickerItem it = items.get(position);

            iv.setVisibility(View.VISIBLE);
            if (it.hasDrawable()) {
                iv.setVisibility(View.VISIBLE);
                tv.setVisibility(View.GONE);
                iv.setImageResource(it.getDrawable());
            } else {
                // Items with text and no drawable must be TextItem, or the cast below throws; with
                // neither text nor drawable, the image stays visible and empty.
                if (it.getText() != null) {
                    iv.setVisibility(View.GONE);
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(it.getText());
                    if (((TextItem) it).getTextSize() != 0) {
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(((TextItem) it).getTextSize()));
                    }
                }
            }


            // onSizeChanged reads this position back from the page view.
            view.setTag(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            container.removeView((View) obj);
        }

        private int dpToPx(int dp) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Uses the screen's x pixel density over 160, so at 320 xdpi, 10 dp gives 20 px.
            int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
            return px;
        }
    }
}
