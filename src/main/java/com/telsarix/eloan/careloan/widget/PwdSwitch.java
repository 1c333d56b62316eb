/*
 * Builds a password field in code: a weighted edit text with a left drawable and a 20-character
 * limit, followed by an icon that toggles masking. ButterKnife fills the resource fields when the
 * first child is added, so init adds the edit text before styling it with dp15, dp10 and
 * leftDrawable. The hint comes from the view's first styled attribute, or else from a default
 * string. Characters in U+4E00 to U+9FA5 are removed from any input.
 */
package com.telsarix.eloan.careloan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telsarix.eloan.careloan.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 密码框
 */
public class PwdSwitch extends LinearLayoutCompat {


    /**
     * Holds the subTextSize dimension in pixels, used for padding and margins.
     */
    @BindDimen(R.dimen.subTextSize)
    int dp15;
    @BindDimen(R.dimen.dp10)
    int dp10;

    @BindDrawable(R.drawable.bg_linear)
    Drawable bg;
    @BindDrawable(R.drawable.password)
    Drawable leftDrawable;

    /**
     * True while the text is shown unmasked; it starts false, and init masks the field.
     */
    private boolean isShow = false;
    public ValidateEditText et;
    private AppCompatImageView ivSwitch;


    String hintPwd ;

    private Unbinder mUnbinder;

    public PwdSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PwdSwitch);
        // Index 0 is the first attribute of the PwdSwitch styleable; an empty value falls back to
        // the hint_pwd string.
        String hint =  ta.getString(0);
        if(!TextUtils.isEmpty(hint)){
            hintPwd = hint;
        } else hintPwd = context.getString(R.string.hint_pwd);
        init();
        ta.recycle();
    }


    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Runs for every added child, so binding repeats for the icon too; the first call, from
        // adding the edit text, gives dp15, dp10 and the drawables their values.
        mUnbinder = ButterKnife.bind(this);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The cast requires the parent to supply MarginLayoutParams. Side margins are reset to
        // dp15 on each measure, replacing any margins set in layout XML.
        MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();

        lp.leftMargin = dp15;
        lp.rightMargin = dp15;
        setLayoutParams(lp);
    }

    private void init() {

        if(isInEditMode()){

        }
        et = new ValidateEditText(getContext());
        et.setBackgroundDrawable(null);

        LayoutParams etLp =
                new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        etLp.weight = 1;
        // Adding the edit text triggers onViewAdded and the resource binding, so dp15, dp10 and
        // leftDrawable hold real values only from here on.
        addView(et,etLp);
        et.setPadding(dp15, dp15,  0, dp15);
        et.setTextAppearance(getContext(), R.style.commonEdit);
        et.setCompoundDrawablePadding(dp10);
        // setFilters replaces any existing filters and caps input at 20 characters.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        et.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
        et.setHint(hintPwd);


        ivSwitch = new AppCompatImageView(getContext());
        ivSwitch.setId(R.id.iv_show_pwd);
        ivSwitch.setImageResource(R.drawable.pwd_invisible);
        LayoutParams ivLp =
                new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        etLp.rightMargin = dp15;
        addView(ivSwitch,ivLp);

        // Starts masked, with the invisible icon.
        hidePwd();

        setOrientation(LinearLayoutCompat.HORIZONTAL);
        setGravity(Gravity.CENTER);
        setPadding(0, 0, dp15, 0);


        ivSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isShow){
                    hidePwd();
                }else{
                    showPwd();
                }
            }
        });
        setEdNoChinaese(et);

    }


    /**
     * 显示密码
     */
    private void showPwd() {
        // After the input type changes, the cursor is moved to the end so typing continues after
        // the existing text.
        isShow = true;
        ivSwitch.setImageResource(R.drawable.pwd_visible);
        et.setInputType(EditorInfo.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        et.setSelection(et.getText().length());
    }


    /**
     * 隐藏密码
     */
    private void hidePwd() {
        isShow = false;
        ivSwitch.setImageResource(R.drawable.pwd_invisible);
        et.setInputType(EditorInfo.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et.setSelection(et.getText().length());
    }

    /**
     * 密码框禁止输入中文
     */
    public static void setEdNoChinaese(EditText et) {
        // On any character in U+4E00 to U+9FA5, the matched character is dropped. setText fires
        // this watcher again, so removal continues until none remain: "ab中" becomes "ab", and
        // "中ab" becomes "ab".
        et.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                char[] chars = s.toString().toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    String aa = String.valueOf(chars[i]);
                    Pattern pat = Pattern.compile("[\u4e00-\u9fa5]");
                    Matcher mat = pat.matcher(aa);
                    if (mat.matches()) {
                        et.setText(et.getText().toString().substring(0, i)
                                + et.getText().toString().substring(i + 1));
                        // The cursor is left where the removed character was.
                        et.setSelection(i);
                        break;
                    }
                }
            }
        });
    }
    public String getText(){
        // Leading and trailing whitespace is removed, so spaces typed at either end are not part
        // of the result.
        return  et.getText().toString().trim();
    }

    public ValidateEditText getEditText(){
        return et;
    }

}
