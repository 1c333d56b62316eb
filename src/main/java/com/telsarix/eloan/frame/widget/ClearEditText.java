/*
 * An EditText that shows a clear icon in its right compound-drawable slot only while it has focus
 * and holds text. Touching that icon clears both the text and any error. init registers the view
 * as its own focus listener and text watcher. Focus changes and text changes both drive
 * setClearIconVisible. A caller's focus listener is kept in focusListener and called after the
 * icon is updated.
 */
package com.telsarix.eloan.frame.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telsarix.eloan.frame.R;

/**
 * desc: 带有清除按钮的EditText
 */
public class ClearEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {
    private Drawable clearIcon;
    /**
     * Holds the caller's listener, because the view's real focus-listener slot is taken by this
     * view itself.
     */
    private OnFocusChangeListener focusListener;

    public ClearEditText(Context context) {
        this(context,null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClearEditText(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
        init(context);
    }

    private void init(Context cxt) {
        // In layout preview there is no icon and no listeners.
        if(isInEditMode()) return;//预览模式，不初始化
        clearIcon = cxt.getResources().getDrawable(R.drawable.ic_edit_clear);
        // Both sides use the intrinsic height, so the icon is square. Bounds must be set because
        // setCompoundDrawables does not size drawables itself.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicHeight(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        // Calls super directly; the override below would only store this view in focusListener
        // instead of registering it.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener focusChangeListener) {
        this.focusListener = focusChangeListener;
    }

    @Override
    public void onFocusChange(View view, boolean hasfocus) {
        if (hasfocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
        if(focusListener != null) {
            this.focusListener.onFocusChange(view, hasfocus);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Slot 2 is the right drawable, which is non-null only while the clear icon is shown.
        if (getCompoundDrawables()[2] != null) {
            int eventX = (int) event.getX();

            // The hit zone runs from 10px left of the icon to 10px past the right padding edge.
            // For example, width 600, paddingRight 20 and icon width 40 give x in (530, 590).
            boolean isInnerWidth = (eventX > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth() - 10)) && (eventX < (getWidth() - getPaddingRight() + 10));
            if (isInnerWidth) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setError(null);
                    setText("");
                }
            }
        }
        // The event still goes to super, so normal cursor and focus handling continue after
        // clearing.
        return super.onTouchEvent(event);
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text set while unfocused does not show the icon; onFocusChange handles that on focus
        // gain.
        if (isFocused()) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int begin, int end) {
    }

    @Override
    public void afterTextChanged(Editable e) {
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(drawables[0], drawables[1], (visible ? clearIcon : null), drawables[3]);
    }

}
