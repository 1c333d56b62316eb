/*
 * Lets the user drag horizontally to pick a whole value between mMin and mMax (12 to 48), with
 * mScaleMargin pixels per step. The pending scroll target, mScroller's final X, is what every
 * conversion reads: value = round(finalX / margin) + mMidCountScale, where mMidCountScale is the
 * value at zero scroll. onMeasure must run before any conversion, because it sets mMidCountScale
 * from the measured width. Touch moves and scrollToScale both shift the final X through
 * smoothScrollBy, and computeScroll animates the view toward it. Lifting the finger snaps the
 * final X to an exact step within range.
 */
package com.telsarix.eloan.careloan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.telsarix.eloan.careloan.R;

public class PeriodScrollView extends View {
    protected int mRectWidth;
    protected int mRectHeight;
    protected int mScaleHeight;
    protected int mScaleMaxHeight;
    protected int mScaleScrollViewRange;
    protected int mScrollLastX;
    private Paint mPaint;
    /**
     * Inclusive bounds of the selectable value.
     */
    protected int mMax = 48;
    protected int mMin = 12;
    /**
     * Currently selected value; it is recomputed from the scroller on each move and on finger up.
     */
    protected int mCountScale;
    /**
     * Value at the view centre when the scroll offset is zero.
     */
    protected int mMidCountScale;
    /**
     * Value seen at the previous move; comparing it with mCountScale tells which way the value is
     * heading.
     */
    protected int mTempScale;
    /**
     * Pixels between adjacent values.
     */
    protected int mScaleMargin = 20;


    public PeriodScrollView(Context context) {
        super(context);
        init();
    }

    public PeriodScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mScroller = new Scroller(getContext());
        mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.tip_black));
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        mPaint.setTextAlign(Paint.Align.CENTER);

        // One step per value across the range: (48 - 12) * 20 = 720 px.
        mRectWidth = (mMax - mMin)  * mScaleMargin;;
        // Both heights derive from mScaleHeight, scaled by 5 and 2.
        mRectHeight = mScaleHeight * 5;
        mScaleMaxHeight = mScaleHeight * 2;

        setLayoutParams(new ViewGroup.MarginLayoutParams(
                mRectWidth, mRectHeight
        ));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        onDrawText();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 确定尺子的高度
        int heightMode = MeasureSpec.AT_MOST;

        // The height spec is always AT_MOST this value, whatever the parent offers.
        int heightSize = mRectHeight + 10;

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                heightSize, heightMode));

        // Width is read after super.onMeasure, so the value mapping follows the real measured
        // size; both values below are recomputed on every measure.
        mScaleScrollViewRange = getMeasuredWidth();
        // This is the scale value at the view centre. Width 720 and margin 20 give 720 / 20 / 2 +
        // 12 = 30.
        mTempScale = mScaleScrollViewRange / mScaleMargin / 2 + mMin;
        mMidCountScale = mScaleScrollViewRange / mScaleMargin / 2 + mMin;
    }

    private void onDrawText() {
    }

    public void setCurScale(int currScale) {
        // Out-of-range values are ignored, and the current position stays unchanged.
        if (currScale >= mMin && currScale <= mMax) {

            scrollToScale(currScale);
            postInvalidate();
        }
    }

    /**
     * Its final X is the scroll offset that every value conversion reads.
     */
    Scroller mScroller;

    @Override
    public void computeScroll() {
        super.computeScroll();

        // 判断Scroller是否执行完毕：
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            // 这一句必须要调用，否则不会刷新
            invalidate();
        }
    }

    /**
     * Starts from the previous final position rather than the current one, so calls made during an
     * animation add up: final X 40 plus dx 20 targets 60.
     */
    public void smoothScrollBy(int dx, int dy) {
        // 设置mScroller的滚动偏移量
        mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx, dy);
    }

    /**
     * 根据输入内容更改尺
     */
    public void scrollToScale(int sp) {
        // Target 24 from a current scale of 20 with margin 10 scrolls by 40 px.
        if (sp >= mMin && sp <= mMax) {
            // 移动距离 = 刻度偏差 * 刻度间距
            smoothScrollBy((sp - mMidCountScale) * mScaleMargin - mScroller.getFinalX(), 0);
            // Subtracting the final X makes the move absolute. With mid 30, margin 20 and final X
            // 40, value 36 scrolls by 6 * 20 - 40 = 80 to final X 120, which maps back to 36. The
            // value is recorded at once, before the animation reaches it.
            mCountScale = sp;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = true;
        int curX = (int) event.getX();

        switch (event.getAction()) {
            // abortAnimation jumps the scroller to its final position, so a new drag starts from
            // the committed target.
            case MotionEvent.ACTION_DOWN:
                if (mScroller != null) {
                    if (!mScroller.isFinished()) {
                        mScroller.abortAnimation();
                    }
                }
                mScrollLastX = curX;
                break;
            case MotionEvent.ACTION_MOVE:
                //　滑动时的偏移量 = 初始位置 - 当前位置
                int dx = mScrollLastX - curX;
                // Value implied by the target before this move is applied.
                mCountScale = Math.round((float) mScroller.getFinalX() / mScaleMargin) + mMidCountScale;

                // At a bound and dragging further out, the event goes to super and no scroll
                // happens. With mid 30 and margin 20, final X -360 gives 12; if the previous value
                // was 13 and dx is -5, nothing moves. When the value equals the previous one, no
                // bound check applies.
                if (mCountScale - mTempScale < 0) {
                    if (mCountScale <= mMin) {
                        if (dx <= 0) {
                            consumed = super.onTouchEvent(event);
                            break;
                        }
                    }
                } else if (mCountScale - mTempScale > 0) {
                    if (mCountScale >= mMax) {
                        if (dx >= 0) {
                            consumed = super.onTouchEvent(event);
                            break;
                        }
                    }
                }

                smoothScrollBy(dx, 0);
                mScrollLastX = curX;
                postInvalidate();
                // Keeps the value from before this move's scroll, and the next move compares
                // against it.
                mTempScale = mCountScale;
                break;
            case MotionEvent.ACTION_UP:
                // Snaps to the nearest step and clamps to range: final X -400 gives round(-20) +
                // 30 = 10, which is clamped to 12, so the target becomes (12 - 30) * 20 = -360.
                mCountScale = Math.round((float) mScroller.getFinalX() / mScaleMargin) + mMidCountScale;

                // 手指抬起后，刻度值超界，恢复刻度值
                if (mCountScale < mMin)
                    mCountScale = mMin;
                if (mCountScale > mMax)
                    mCountScale = mMax;
                // 手指抬起后，弹出（如果超界则缩回）
                int px = (mCountScale - mMidCountScale) * mScaleMargin;
                mScroller.setFinalX(px);
                postInvalidate();
                break;
            default:
                // Other actions go to the default handling without changing the value.
                consumed = super.onTouchEvent(event);
                break;
        }

        return consumed;
    }
}
