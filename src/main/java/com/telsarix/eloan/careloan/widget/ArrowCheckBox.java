/*
 * A checkbox that paints a check icon in its top-right corner when checked and switches between a
 * normal and a blue background. Its height is fixed at 1.8 times the icon's height.
 */
package com.telsarix.eloan.careloan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import com.telsarix.eloan.careloan.R;

public class ArrowCheckBox extends AppCompatCheckBox {

    private Bitmap rightIcon;

    //正方形绘制宽高
    private final int iconHeight;
    private final Drawable normalBg, checkBg;

    public ArrowCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        //选中对号图片
        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.right_icon);
        rightIcon = drawable.getBitmap();

        //正方形绘制宽高
        iconHeight = rightIcon.getHeight();

        normalBg = getResources().getDrawable(R.drawable.bg_linear4);
        checkBg = getResources().getDrawable(R.drawable.bg_blue_linear4);

        setBackgroundDrawable(normalBg);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height ignores the measure spec; for example, a 40 px icon gives a (int)(40 * 1.8) =
        // 72 px tall box.
        setMeasuredDimension(widthMeasureSpec, (int) (iconHeight * 1.8));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is chosen inside onDraw, so it follows the checked state as of each draw
        // rather than being set by the checked-change itself.
        if (isChecked()) {
            drawBgChecked(canvas);
        } else {
            setBackgroundDrawable(normalBg);
        }
    }

    private void drawBgChecked(Canvas canvas){
        // 绘制右上角对号并切换选中背景
        canvas.drawBitmap(rightIcon, getWidth() - rightIcon.getWidth(), 0, getPaint());
        setBackgroundDrawable(checkBg);
    }
}
