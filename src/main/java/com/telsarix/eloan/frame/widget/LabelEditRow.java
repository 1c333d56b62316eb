/*
 * A form row with a label, an edit field, an optional password-visibility checkbox and unit text,
 * configured from XML attributes and drawing its own divider lines. initViews finds the child
 * views by id, and applyAttributes writes into them, so it relies on those views being found
 * first. Attributes are read from two styleable groups: the shared LabelTextRow set, then the
 * edit-specific LabelEditRow set. onDraw uses the inherited dividerPaint to draw either a full
 * border in search style or optional top and bottom lines.
 */
package com.telsarix.eloan.frame.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsarix.eloan.frame.R;
import com.telsarix.eloan.frame.activity.ActivityStack;

/***
 * desc: 带图标的一个label与一个edittext
 */
public class LabelEditRow extends LabelTextRow {

    private EditText editText;
    private TextView labelView;
    /**
     * dividerIndent is the left x of the bottom divider. bottomDivider defaults to true and
     * topDivider to false when read from XML.
     */
    private int dividerIndent;
    private boolean bottomDivider, topDivider, searchStyle;
    private CheckBox pwdCheck;
    private TextView unitView;

    public LabelEditRow(Context context) {
        this(context, null);
    }

    public LabelEditRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.base_label_edit_row;
    }

    @Override
    protected void initViews() {
        labelView = (TextView) findViewById(R.id.row_label);
        editText = (EditText) findViewById(R.id.row_value);
        pwdCheck = (CheckBox) findViewById(R.id.pwdCheck);
        unitView = (TextView) findViewById(R.id.unit);
        // White is applied only when XML gave no background.
        if (getBackground() == null) {
            this.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    protected void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LabelTextRow);
            CharSequence txt = a.getText(R.styleable.LabelTextRow_labelText);

            if (!TextUtils.isEmpty(txt)) {
                labelView.setText(txt);
                // The minimum width is set only when label text is given; labelExactlyWidth below
                // can replace it.
                labelView.setMinWidth(getResources().getDimensionPixelSize(R.dimen.label_edit_min_width));
            }

            if (a.getBoolean(R.styleable.LabelTextRow_labelValueMargin, false)) {
                // This cast requires the edit field's parent to be a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) editText.getLayoutParams();
                params.leftMargin = 0;
                editText.setLayoutParams(params);
            }

            txt = a.getText(R.styleable.LabelTextRow_labelValue);
            editText.setText(txt);

            // -1 marks an absent attribute.
            int iconId = a.getResourceId(R.styleable.LabelTextRow_labelIcon, -1);
            if (iconId != -1) {
                Drawable icon = getResources().getDrawable(iconId);
                labelView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            }
            // Forced to a 20dp square. Because it runs later, it replaces any labelIcon set just
            // above.
            iconId = a.getResourceId(R.styleable.LabelTextRow_labelScaleIcon, -1);
            if (iconId != -1) {
                Drawable icon = getResources().getDrawable(iconId);
                int scale = ActivityStack.dip2px(getContext(), 20.0F);
                icon.setBounds(0, 0, scale, scale);
                labelView.setCompoundDrawables(icon, null, null, null);
            }

            // A color is applied only when the attribute is present in XML.
            int color = a.getColor(R.styleable.LabelTextRow_labelTextColor, -1);
            if (a.hasValue(R.styleable.LabelTextRow_labelTextColor)) {
                labelView.setTextColor(color);
            }

            color = a.getColor(R.styleable.LabelTextRow_labelValueColor, -1);
            if (a.hasValue(R.styleable.LabelTextRow_labelValueColor)) {
                editText.setTextColor(color);
            }

            color = a.getColor(R.styleable.LabelTextRow_labelHintColor, -1);
            if (a.hasValue(R.styleable.LabelTextRow_labelHintColor)) {
                editText.setHintTextColor(color);
            }

            // With no attribute the size is 14 pixels, not 14sp, because getDimension returns
            // pixels and the size is applied as px to all three views.
            float textSize = a.getDimension(R.styleable.LabelTextRow_labelTextSize, 14);
            if (textSize != -1) {
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                unitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

            // Runs after labelTextSize, so it decides the value field's size; when unset the
            // size from labelTextSize is kept.
            textSize = a.getDimension(R.styleable.LabelTextRow_labelValueSize, -1);
            if (textSize != -1) {
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

            txt = a.getText(R.styleable.LabelTextRow_labelHint);
            editText.setHint(txt);

            // Runs after the min width at 292, so a positive exact width replaces it; it still
            // sets only a minimum.
            int exWidth = a.getDimensionPixelSize(R.styleable.LabelTextRow_labelExactlyWidth, 0);
            if (exWidth > 0) {
                labelView.setMinWidth(exWidth);
            }

            dividerIndent = a.getDimensionPixelSize(R.styleable.LabelTextRow_labelDividerIndent, 0);
            bottomDivider = a.getBoolean(R.styleable.LabelTextRow_labelBottomDivider, true);
            topDivider = a.getBoolean(R.styleable.LabelTextRow_labelTopDivider, false);
            // Without the attribute, the inherited dividerColor falls back to the line_color
            // resource.
            color = a.getColor(R.styleable.LabelTextRow_labelDividerColor, -1);
            if (a.hasValue(R.styleable.LabelTextRow_labelDividerColor)) {
                dividerColor = color;
            } else {
                dividerColor = getResources().getColor(R.color.line_color);
            }
            // When true, onDraw draws a full border in place of the top and bottom dividers.
            searchStyle = a.getBoolean(R.styleable.LabelTextRow_labelSearchStyle, false);
            a.recycle();

            a = getContext().obtainStyledAttributes(attrs, R.styleable.LabelEditRow);
            // The field defaults to plain text input.
            int inputType = a.getInt(R.styleable.LabelEditRow_android_inputType, InputType.TYPE_CLASS_TEXT);
            editText.setInputType(inputType);
            // The color variable is reused to hold the gravity. The default is vertically centered
            // and left-aligned.
            color = a.getInt(R.styleable.LabelEditRow_android_gravity, Gravity.CENTER_VERTICAL | Gravity.LEFT);
            editText.setGravity(color);

            editText.setEnabled(a.getBoolean(R.styleable.LabelEditRow_labelEditEnable, true));
            // Password mode overrides the input type set above. Only an exact TYPE_CLASS_NUMBER
            // becomes a numeric password; for example, numberDecimal carries an extra flag, fails
            // the equality check, and stays a text password.
            if (a.getBoolean(R.styleable.LabelEditRow_labelPasswordMode, false)) {
                editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                if (inputType == InputType.TYPE_CLASS_NUMBER) {
                    editText.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
                }
                // The toggle is shown by default in password mode. Its listener runs only on
                // changes, so the field starts masked by the password input type.
                if (a.getBoolean(R.styleable.LabelEditRow_labelPwdCheck, true)) {
                    pwdCheck.setVisibility(VISIBLE);
                    pwdCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {//显示密码
                                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            } else {//隐藏密码
                                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            }
                            // Moves the cursor to the end of the text after the display switch.
                            editText.setSelection(editText.getText().length());
                        }
                    });
                    pwdCheck.setButtonDrawable(R.drawable.selector_pwd_show_and_hide);
                }
            }

            int maxLength = a.getInt(R.styleable.LabelEditRow_android_maxLength, -1);
            if (maxLength != -1) {
                // Replaces any filters the field already had with a single length limit.
                InputFilter[] fs = {new android.text.InputFilter.LengthFilter(maxLength)};
                editText.setFilters(fs);
            }

            int unitColor = a.getColor(R.styleable.LabelEditRow_labelUnitColor, -1);
            if (a.hasValue(R.styleable.LabelEditRow_labelUnitColor)) {
                unitView.setTextColor(unitColor);
            }
            CharSequence unitTxt = a.getText(R.styleable.LabelEditRow_labelUnit);
            // The unit view is made visible only when unit text is given; otherwise it keeps the
            // layout's visibility.
            if (!TextUtils.isEmpty(unitTxt)) {
                unitView.setText(unitTxt);
                unitView.setVisibility(VISIBLE);
            }
            a.recycle();
        }
    }

    @Override
    public void setText(CharSequence txt) {
        // Null or empty text is ignored, so this never clears the field; the previous text stays.
        if (!TextUtils.isEmpty(txt)) {
            editText.setText(txt);
        }
    }

    @Override
    public Editable getText() {
        // Returns the field's live Editable, so edits to it change the field directly.
        return editText.getText();
    }

    @Override
    public void setLabel(String label) {
        labelView.setText(label);
    }

    @Override
    public String getLabel() {
        return labelView.getText().toString();
    }

    @Override
    public void setDividerIndent(int dividerIndent) {
        // These divider setters only store values and do not request a redraw; the change shows on
        // the next draw.
        this.dividerIndent = dividerIndent;
    }

    @Override
    public void setDrawBottomDivider(boolean bottomDivider) {
        this.bottomDivider = bottomDivider;
    }

    @Override
    public void setDrawTopDivider(boolean topDivider) {
        this.topDivider = topDivider;
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public EditText getEditText() {
        return editText;
    }

    public void setUnit(CharSequence ch) {
        unitView.setText(ch);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Overrides the labelEditEnable value from XML for the field.
        editText.setEnabled(enabled);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (searchStyle) {
            // Coordinates end at width-1 and height-1 so the border stays inside the last pixel
            // column and row.
            canvas.drawLine(0, 0, getWidth() - 1, 0, dividerPaint);//上
            canvas.drawLine(0, 0, 0, getHeight() - 1, dividerPaint);//左
            canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - 1, dividerPaint);//右
            canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1, dividerPaint);
        } else {
            if (bottomDivider) {
                // The bottom line sits 12px above the bottom edge; for example, height 100 gives
                // y=88. It runs from dividerIndent to getRight(), the view's right edge in parent
                // coordinates.
                int off = getHeight() - 12;
                canvas.drawLine(dividerIndent, off, getRight(), off, dividerPaint);
            }
            if (topDivider) {
                // The top line ignores dividerIndent and starts at x=0.
                canvas.drawLine(0, 0, getRight(), 0, dividerPaint);
            }
        }
    }
}
