/*
 * Drives the company section of a certification form: four text fields (work address, address
 * detail, company name, company phone), two upload-status rows, and a header row that shows or
 * hides the section with padding animations. initViews sets validators, measures the info
 * container once after its first layout to decide whether to open it, and adds two kinds of text
 * watchers. One kind updates the header's filled label; the other asks the hosting
 * CertBaseInfoActivity whether the whole form is complete after every edit. That activity is cast
 * in initViews and is used by many methods for trimming, tags and toasts, so initViews must run
 * before them. Saved data arrives through fillFromInfo, upload results through onActivityResult,
 * and the getters expose trimmed values.
 */
package com.telsarix.eloan.careloan.ui.certification;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BindingBaseFragment;
import com.telsarix.eloan.careloan.bean.PersonInfo;
import com.telsarix.eloan.careloan.util.CommonUtils;
import com.telsarix.eloan.careloan.util.PaddingAnimator;
import com.telsarix.eloan.careloan.util.PickerFactory;
import com.telsarix.eloan.careloan.validator.AddressValidator;
import com.telsarix.eloan.careloan.validator.CustomAddressValidator;
import com.telsarix.eloan.careloan.validator.NotEmptyValidator;
import com.telsarix.eloan.careloan.validator.SelectionValidator;
import com.telsarix.eloan.careloan.validator.Validator;
import com.telsarix.eloan.careloan.widget.AddressPickerView;
import com.telsarix.eloan.careloan.widget.ValidateEditText;

public class CompanyInfoFragment extends BindingBaseFragment {

    @BindView(R.id.ll_company)
    LinearLayoutCompat mLCompany;

    @BindView(R.id.ll_company_info)
    LinearLayoutCompat mLCompanyInfo;

    @BindView(R.id.tv_contact_right)
    TextView mTvContactRight;

    @BindView(R.id.et_company_name)
    ValidateEditText mEtCompanyName;

    @BindView(R.id.et_company_phone)
    ValidateEditText mEtCompanyPhone;

    @BindView(R.id.tv_company_addr)
    ValidateEditText mTvWorkAddr;

    @BindView(R.id.et_work_detail)
    ValidateEditText mEtWorkDetail;

    @BindView(R.id.tv_work_card)
    ValidateEditText mTvWorkCard;

    @BindView(R.id.tv_work_no)
    ValidateEditText mTvWorkNo;

    @BindDrawable(R.drawable.right_arrow)
    Drawable rightArrow;

    @BindDrawable(R.drawable.down_up)
    Drawable downArrow;

    /**
     * Host activity, assigned in initViews and null until then.
     */
    CertBaseInfoActivity activity;

    /**
     * Starts false; set true by expand and expandQuick and false by collapse, and onClick reads it
     * to choose the toggle direction.
     */
    private boolean expanded;
    /**
     * Height of mLCompanyInfo captured on its first global layout and passed to every padding
     * animation; it stays 0 if a toggle runs before that layout.
     */
    private int contentHeight;
    /**
     * Built on the first address-row click and reused afterwards, so its selection listener is
     * attached once.
     */
    private AddressPickerView addressPicker;

    /**
     * The six fields that get a completeness watcher, in the order they are listed here.
     */
    ValidateEditText[] fields;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_company;
    }

    @Override
    protected void initViews() {
        // Throws ClassCastException if the fragment is hosted by any other activity.
        activity = (CertBaseInfoActivity) getActivity();
        mTvWorkAddr.setValidator(new SelectionValidator());
        mEtWorkDetail.setValidator(new AddressValidator());
        mEtCompanyName.setValidator(new CustomAddressValidator("单位名称格式不正确"));
        mEtCompanyPhone.setValidator(new NotEmptyValidator("单位电话格式不正确"));
        // The height is read after layout because getHeight returns 0 before the view is measured;
        // the listener removes itself so the measuring and the open-or-label decision happen once.
        mLCompanyInfo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 获得高度
                contentHeight = mLCompanyInfo.getHeight();
                // removeOnGlobalLayoutListener() 在低版本中会抛出错误
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mLCompanyInfo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mLCompanyInfo.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // A complete section only gets the 已填写 label and is not expanded; otherwise it
                // opens without animation so the empty inputs are visible.
                if (isCompanyFilled()) {
                    mTvContactRight.setText("已填写");
                } else {
                    expandQuick();
                }
            }
        });

        // Only the four text fields affect the header label; the upload rows do not.
        bindFilledWatchers();

        // Upload rows take their validation message from R.string.please_upload.
        mTvWorkCard.setValidator(new SelectionValidator(getString(R.string.please_upload)));
        mTvWorkNo.setValidator(new SelectionValidator(getString(R.string.please_upload)));

        fields = new ValidateEditText[]{
            mTvWorkAddr, mEtWorkDetail, mEtCompanyName, mEtCompanyPhone, mTvWorkCard, mTvWorkNo
        };

        // Must follow the assignment of fields, since bindValidationWatchers iterates that array.
        bindValidationWatchers();
    }

    /**
     * Each edit to any of the six fields, including setText calls from fillFromInfo and
     * onActivityResult, makes the activity re-check the whole form and report it complete or
     * incomplete.
     */
    private void bindValidationWatchers() {
        ValidateEditText[] fields = this.fields;
        for (ValidateEditText field : fields) {
            field.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (activity.isAllFilled()) {
                        activity.onFormComplete();
                    } else {
                        activity.onFormIncomplete();
                    }
                }
            });
        }
    }

    /**
     * Each field gets its own FilledWatcher instance.
     */
    private void bindFilledWatchers() {
        mEtCompanyName.addTextChangedListener(new FilledWatcher());
        mEtCompanyPhone.addTextChangedListener(new FilledWatcher());
        mEtWorkDetail.addTextChangedListener(new FilledWatcher());
        mTvWorkAddr.addTextChangedListener(new FilledWatcher());
    }

    /**
     * Needs all four text fields non-empty after trimming and at least one upload row accepted by
     * CommonUtils.isStatusMatched; for example, all text filled with only the work card row
     * matching returns true.
     */
    public boolean hasRequiredInfo() {
        return !TextUtils.isEmpty(activity.getTextTrimmed(mTvWorkAddr))
            && !TextUtils.isEmpty(activity.getTextTrimmed(mEtWorkDetail))
            && !TextUtils.isEmpty(activity.getTextTrimmed(mEtCompanyName))
            && !TextUtils.isEmpty(activity.getTextTrimmed(mEtCompanyPhone))
            && (CommonUtils.isStatusMatched(mTvWorkCard.getText().toString())
            || CommonUtils.isStatusMatched(mTvWorkNo.getText().toString()));
    }

    /**
     * Checks the address, detail, name and phone fields in that order and stops at the first
     * failing validator, toasting its message; with both address and phone invalid, only the
     * address message appears. Upload rows are checked separately by hasInvalidCertification.
     */
    public boolean isValid() {
        boolean valid = false;
        ValidateEditText[] fields = new ValidateEditText[]{
            mTvWorkAddr, mEtWorkDetail, mEtCompanyName, mEtCompanyPhone
        };

        for (ValidateEditText field : fields) {
            Validator validator = field.getValidator();
            if (!validator.validate(activity.getTextTrimmed(field))) {
                activity.showToast(validator.getMessage());
                return valid;
            }
        }
        return true;
    }

    @OnClick({
        R.id.ll_company, R.id.ll_company_addr, R.id.tv_work_card, R.id.tv_work_no
    })
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_company:
                // While a toggle animation runs, addToggleListener makes this row unclickable, so
                // expanded cannot be flipped again mid-animation.
                if (expanded) {
                    collapse();
                } else {
                    expand();
                }
                break;
            case R.id.ll_company_addr:
                // The first click only builds the picker; later clicks call show on the stored
                // instance. A selection stores the readable address as text and its code as the
                // tag, which getWorkAddrCode and isCompanyFilled read back.
                if (addressPicker == null) {
                    addressPicker = PickerFactory.createAddressPicker(context,
                        new AddressPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(String address, String code, View v) {
                                mTvWorkAddr.setText(address);
                                mTvWorkAddr.setTag(code);
                            }
                        },
                        new PickerFactory.PickerCloseListener() {
                            @Override
                            public void onClose() {
                                addressPicker.show();
                            }
                        }
                    );
                } else {
                    addressPicker.show();
                }
                break;
            case R.id.tv_work_card:
                intent = new Intent(activity, WorkCardActivity.class);
                // Request codes 1 and 2 let onActivityResult tell the work card result from the
                // work number result.
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_work_no:
                intent = new Intent(activity, WorkNoActivity.class);
                startActivityForResult(intent, 2);
                break;
        }
    }

    /**
     * Puts rightArrow on the header while open and starts the animation built from contentHeight.
     */
    private void expand() {
        mTvContactRight.setCompoundDrawablesWithIntrinsicBounds(null, null, rightArrow, null);
        addToggleListener(PaddingAnimator.animatePaddingOut(mLCompanyInfo, contentHeight)).start();
        expanded = true;
    }

    /**
     * Same as expand but uses the instant animator; it is called only from the first-layout
     * callback.
     */
    private void expandQuick() {
        mTvContactRight.setCompoundDrawablesWithIntrinsicBounds(null, null, rightArrow, null);
        addToggleListener(PaddingAnimator.animatePaddingInstant(mLCompanyInfo, contentHeight)).start();
        expanded = true;
    }

    /**
     * Puts downArrow on the header while closed.
     */
    private void collapse() {
        mTvContactRight.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
        addToggleListener(PaddingAnimator.animatePaddingIn(mLCompanyInfo, contentHeight)).start();
        expanded = false;
    }

    /**
     * Disables the header row when the animator starts and re-enables it when it ends; cancel and
     * repeat do nothing.
     */
    private ValueAnimator addToggleListener(ValueAnimator animator) {
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mLCompany.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mLCompany.setClickable(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        return animator;
    }

    /**
     * Each setText here fires the watchers above. The address keeps its code in the tag and its
     * display name in the text.
     */
    public void fillFromInfo(PersonInfo info) {
        mEtCompanyName.setText(info.getUnitName());
        mEtCompanyPhone.setText(info.getUnitMobile());
        activity.showSelectedItems(info.getGzLocationCn(), mTvWorkAddr);
        mTvWorkAddr.setTag(info.getGzLocation());
        mTvWorkAddr.setText(info.getGzLocationCn());
        mEtWorkDetail.setText(info.getGzLocationDetail());

        PersonInfo.UserCertification userCertification = info.getUserCertification();
        // "TG" shows 已认证 and "BTG" shows 未认证; any other value, or no certification object, shows
        // 请上传. The work number row follows the same rule.
        if (userCertification != null && "TG".equals(userCertification.getBusinessCard())) {
            mTvWorkCard.setText("已认证");
        } else if (userCertification != null && "BTG".equals(userCertification.getBusinessCard())) {
            mTvWorkCard.setText("未认证");
        } else {
            mTvWorkCard.setText("请上传");
        }

        if (userCertification != null && "TG".equals(userCertification.getWorkCert())) {
            mTvWorkNo.setText("已认证");
        } else if (userCertification != null && "BTG".equals(userCertification.getWorkCert())) {
            mTvWorkNo.setText("未认证");
        } else {
            mTvWorkNo.setText("请上传");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 取消操作的回调可以不要
        if (resultCode != Activity.RESULT_CANCELED) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                // 根据requestCode来识别是哪一个启动的Activity返回数据
                switch (requestCode) {
                    case 1:
                        boolean workCardScanned = extras.getBoolean("is_work_proof_upload", false);
                        if (workCardScanned) {
                            mTvWorkCard.setText(getString(R.string.already_cert));
                        }
                        break;
                    case 2:
                        boolean workNoScanned = extras.getBoolean("is_work_proof_upload", false);
                        if (workNoScanned) {
                            mTvWorkNo.setText(getString(R.string.already_cert));
                        }
                        break;
                }
            }
        }
    }

    /**
     * True when either upload row fails its SelectionValidator; false only when both pass.
     */
    public boolean hasInvalidCertification() {
        return !(mTvWorkCard.getValidator().validate(activity.getTextTrimmed(mTvWorkCard))
            && mTvWorkNo.getValidator().validate(activity.getTextTrimmed(mTvWorkNo)));
    }

    /**
     * These getters return trimmed values through the activity for submission.
     */
    public String getCompanyPhone() {
        return activity.getTextTrimmed(mEtCompanyPhone);
    }

    public String getCompanyName() {
        return activity.getTextTrimmed(mEtCompanyName);
    }

    public String getWorkAddrCode() {
        // Returns the tag set by the picker or fillFromInfo, not the displayed text.
        return activity.getTagTrimmed(mTvWorkAddr);
    }

    public String getWorkAddr() {
        return activity.getTextTrimmed(mTvWorkAddr);
    }

    public String getWorkDetail() {
        return activity.getTextTrimmed(mEtWorkDetail);
    }

    /**
     * Sets the header to 已填写 once isCompanyFilled holds; it only ever sets the label, so the label
     * stays after a field is emptied.
     */
    private class FilledWatcher implements TextWatcher {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (isCompanyFilled()) {
                mTvContactRight.setText("已填写");
            }
        }

        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Unlike hasRequiredInfo, this reads the address tag instead of its text, treats a tag equal
     * to 请选择 as unselected, and ignores the upload rows.
     */
    public boolean isCompanyFilled() {
        return !TextUtils.isEmpty(activity.getTextTrimmed(mEtCompanyName))
            && !TextUtils.isEmpty(activity.getTextTrimmed(mEtCompanyPhone))
            && (!"请选择".equals(activity.getTagTrimmed(mTvWorkAddr))
            && !TextUtils.isEmpty(activity.getTagTrimmed(mTvWorkAddr)))
            && !TextUtils.isEmpty(activity.getTextTrimmed(mEtWorkDetail));
    }
}
