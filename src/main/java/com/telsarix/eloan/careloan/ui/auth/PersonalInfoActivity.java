/*
 * Collects the borrower's personal details and chosen qualities, saves them to the server, then
 * moves on to the auth pages for the checked qualities. On start, initView fetches the saved info
 * and fills the fields. Each location's display name goes in the field text and its code in the
 * view tag, and submitPersonInfo later reads both back from the same views. initForm gives every
 * field a validator and registers it with the form, while onFormComplete and onFormIncomplete
 * toggle the next button. Each picker is built on first tap and reused after that. On next, a
 * quality must be checked and the form must be valid before anything is sent, and on success
 * collectQualities decides which pages follow.
 */
package com.telsarix.eloan.careloan.ui.auth;

import okhttp3.RequestBody;

import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.config.AppConstants;
import com.telsarix.eloan.careloan.config.AuthFlags;
import com.telsarix.eloan.careloan.base.FormBaseActivity;
import com.telsarix.eloan.careloan.bean.PersonInfo;
import com.telsarix.eloan.careloan.bean.User;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.response.GetPersonInfoResponse;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.careloan.util.PickerData;
import com.telsarix.eloan.careloan.util.PickerFactory;
import com.telsarix.eloan.careloan.util.RequestSigner;
import com.telsarix.eloan.careloan.validator.NameValidator;
import com.telsarix.eloan.careloan.validator.SelectionValidator;
import com.telsarix.eloan.careloan.widget.AddressPickerView;
import com.telsarix.eloan.careloan.widget.ValidateEditText;
import com.telsarix.eloan.frame.net.ApiResponse;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.HashMap;

public class PersonalInfoActivity extends FormBaseActivity {

    @BindView(R.id.et_name)
    ValidateEditText mEtName;
    @BindView(R.id.tv_age)
    ValidateEditText mTvAge;
    @BindView(R.id.tv_sex)
    ValidateEditText mTvSex;
    @BindView(R.id.tv_marry)
    ValidateEditText mTvMarry;
    @BindView(R.id.tv_register)
    ValidateEditText mTvRegister;
    @BindView(R.id.tv_work)
    ValidateEditText mTvWork;
    @BindView(R.id.btn_next)
    TextView mBtnNext;

    @BindView(R.id.rg_qualities)
    RadioGroup mRgQualities;
    @BindView(R.id.cb_business_licence)
    CheckBox mCbBusinessLicence;
    @BindView(R.id.cb_house)
    CheckBox mCbHouse;
    @BindView(R.id.cb_social_security)
    CheckBox mCbSocialSecurity;
    @BindView(R.id.cb_salary)
    CheckBox mCbSalary;

    @BindView(R.id.ll_marry)
    LinearLayoutCompat llMarry;
    @BindView(R.id.ll_register_address)
    LinearLayoutCompat llRegisterAddress;
    @BindView(R.id.ll_work_address)
    LinearLayoutCompat llWorkAddress;


    @BindView(R.id.ll_sex)
    LinearLayoutCompat llSex;
    /**
     * Null until its row or field is first tapped; onClick then creates it once and keeps it for
     * later taps.
     */
    private PickerData<String> marryPicker;

    @BindView(R.id.ll_age)
    LinearLayoutCompat llAge;

    /**
     * Same lazy rule as marryPicker; the age picker holds Integer items, which are turned into
     * text when one is chosen.
     */
    private PickerData<String> sexPicker;
    private PickerData<Integer> agePicker;
    /**
     * Address pickers report both a display text and a code, and the code is stored as the field's
     * tag.
     */
    private AddressPickerView registerAddressPicker;
    private AddressPickerView workAddressPicker;


    @Override
    protected void initView() {
        super.initView();

        // Loads the saved personal info and fills in the form. The request carries no parameters
        // besides what RequestSigner.sign adds.
        HashMap<String, String> params = new HashMap<>();
        RequestBody body = RequestSigner.sign(params);
        subscribeQuiet(ApiManager.getInstance().getPersonalInfo2(body),
                new Action1<GetPersonInfoResponse>() {
                    @Override
                    public void call(GetPersonInfoResponse getPersonInfoResponse) {
                        handleResponse(getPersonInfoResponse);
                    }

                    public void handleResponse(GetPersonInfoResponse response) {
                        PersonInfo info = response.getData();
                        // A response with no data leaves every field as the layout set it.
                        if (info == null) {
                            return;
                        }
                        showSelectedItems(info.getMaritalStatus(), mTvMarry);
                        showAgeRange(info.getAge(), mTvAge);
                        showSelectedItems(info.getGender(), mTvSex);
                        showSelectedItems(info.getHkLocationCn(), mTvRegister);
                        // The tag holds the location code that submitPersonInfo sends as
                        // hkLocation, while the text is sent as hkLocationCn; the work location
                        // below follows the same split.
                        mTvRegister.setTag(info.getHkLocation());
                        showSelectedItems(info.getGzLocationCn(), mTvWork);
                        mTvWork.setTag(info.getGzLocation());
                        mEtName.setText(info.getName());
                    }
                });
    }

    @Override
    protected void initForm() {
        // The button starts unclickable; onFormComplete is the hook that enables it again through
        // enableButton.
        mBtnNext.setClickable(false);
        // The name uses NameValidator, and the five picker-filled fields use SelectionValidator;
        // addEditText registers each field with the form.
        mEtName.setValidator(new NameValidator());
        addEditText(mEtName);
        mTvAge.setValidator(new SelectionValidator());
        addEditText(mTvAge);
        mTvSex.setValidator(new SelectionValidator());
        addEditText(mTvSex);
        mTvMarry.setValidator(new SelectionValidator());
        addEditText(mTvMarry);
        mTvRegister.setValidator(new SelectionValidator());
        addEditText(mTvRegister);
        mTvWork.setValidator(new SelectionValidator());
        addEditText(mTvWork);
    }

    @Override
    protected void onFormIncomplete() {
        disableButton(mBtnNext);
    }

    @Override
    protected void onFormComplete() {
        enableButton(mBtnNext);
    }

    @Override
    protected void initData() {
        setTitleWithBack(getString(R.string.title_personal_info));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @OnClick({
            R.id.btn_next,
            R.id.ll_age,
            R.id.ll_sex,
            R.id.ll_marry,
            R.id.ll_register_address,
            R.id.ll_work_address,
            R.id.tv_age,
            R.id.tv_sex,
            R.id.tv_marry,
            R.id.tv_register,
            R.id.tv_work,
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // The quality check runs first, so with no checkbox ticked a toast is shown and
                // neither validation nor the request runs.
                if (noQualityChecked()) {
                    showToast("请至少选择一个资质进行认证");
                } else if (isAllValid()) {
                    submitPersonInfo();
                }
                break;
            // Each row and its field share one case, so tapping either opens the same picker.
            case R.id.ll_age:
            case R.id.tv_age:
                // The listener reads agePicker.items, and the field is already assigned by the
                // time a selection can fire.
                if (agePicker == null) {
                    agePicker = PickerFactory.createAgePicker(context,
                            new OptionsPickerView.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                    // Age items are Integers, so the chosen one is turned into
                                    // text; for example, an item of 30 sets the field to "30".
                                    mTvAge.setText(String.valueOf(agePicker.items.get(options1)));
                                }
                            });
                }
                agePicker.picker.show();
                break;
            case R.id.ll_sex:
            case R.id.tv_sex:
                if (sexPicker == null) {
                    sexPicker = PickerFactory.createSexPicker(context,
                            new OptionsPickerView.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                    mTvSex.setText(sexPicker.items.get(options1));
                                }
                            });
                }
                sexPicker.picker.show();
                break;
            case R.id.ll_marry:
            case R.id.tv_marry:
                if (marryPicker == null) {
                    marryPicker = PickerFactory.createMarriageStatePicker(context,
                            new OptionsPickerView.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                    mTvMarry.setText(marryPicker.items.get(options1));
                                }
                            });
                }
                marryPicker.picker.show();
                break;
            case R.id.ll_register_address:
            case R.id.tv_register:
                // On the first tap only the factory call runs here; later taps call show on the
                // kept picker.
                if (registerAddressPicker == null) {
                    registerAddressPicker = PickerFactory.createAddressPicker(context,
                            new AddressPickerView.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(String text, String code, View v) {
                                    // The text is the readable address and the tag is its code,
                                    // and both are read back on submit.
                                    mTvRegister.setText(text);
                                    mTvRegister.setTag(code);
                                }
                            }, new PickerFactory.PickerCloseListener() {
                                @Override
                                public void onClose() {
                                    registerAddressPicker.show();
                                }
                            });
                } else {
                    registerAddressPicker.show();
                }
                break;
            case R.id.ll_work_address:
            case R.id.tv_work:
                if (workAddressPicker == null) {
                    workAddressPicker = PickerFactory.createAddressPicker(context,
                            new AddressPickerView.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(String text, String code, View v) {
                                    mTvWork.setText(text);
                                    mTvWork.setTag(code);
                                }
                            }, new PickerFactory.PickerCloseListener() {
                                @Override
                                public void onClose() {
                                    workAddressPicker.show();
                                }
                            });
                } else {
                    workAddressPicker.show();
                }
                break;
        }
    }

    @Override
    protected boolean isAllFilled() {
        // Reports the form as filled once the trimmed name is non-empty, whatever the other fields
        // hold.
        return !TextUtils.isEmpty(getTextTrimmed(mEtName));
    }

    private void submitPersonInfo() {
        HashMap<String, String> params = new HashMap<>();
        // userId comes from the stored User, not from the form.
        params.put("userId", User.getUserId());
        params.put("name", getTextTrimmed(mEtName));
        params.put("age", getTextTrimmed(mTvAge));
        params.put("gender", getTextTrimmed(mTvSex));
        params.put("maritalStatus", getTextTrimmed(mTvMarry));
        // Each location is sent twice: the tag as the code key and the text as the Cn key,
        // matching how initView filled them.
        params.put("hkLocation", getTagTrimmed(mTvRegister));
        params.put("hkLocationCn", getTextTrimmed(mTvRegister));
        params.put("gzLocation", getTagTrimmed(mTvWork));
        params.put("gzLocationCn", getTextTrimmed(mTvWork));
        // Signing the map produces the request body.
        RequestBody body = RequestSigner.sign(params);
        subscribeQuiet(ApiManager.getInstance().updatePersonalInfo2(body),
                new Action1<ApiResponse>() {
                    @Override
                    public void call(ApiResponse apiResponse) {
                        handleResponse(apiResponse);
                    }

                    public void handleResponse(ApiResponse response) {
                        // The response content is not inspected; once this callback runs,
                        // navigation goes on with the pages from collectQualities.
                        Navigator.gotoNextQuality(activity, collectQualities());
                    }
                });
    }

    private boolean noQualityChecked() {
        // True only when all four quality checkboxes are unticked.
        return !mCbBusinessLicence.isChecked()
                && !mCbHouse.isChecked()
                && !mCbSocialSecurity.isChecked()
                && !mCbSalary.isChecked();
    }

    /**
     * Builds the list of auth pages for the checked qualities and updates the auth flags.
     */
    private ArrayList<String> collectQualities() {
        // Holds class names; the first entry is always this activity, followed by one entry per
        // checked quality in the order of the group's children.
        ArrayList checkdActivities = new ArrayList();
        // Flags are reset first, then each position is set or cleared to match its child in the
        // loop.
        AuthFlags.resetFlags();
        checkdActivities.add("com.telsarix.eloan.careloan.ui.auth.PersonalInfoActivity");
        // Index i counts every child of mRgQualities, so authActivityNames and flagBits must list
        // their entries in the same order as the children. For example, with the second and fourth
        // boxes ticked, the result is this activity, then authActivityNames[1], then
        // authActivityNames[3], with flagBits[1] and flagBits[3] set and the others cleared.
        for (int i = 0; i < mRgQualities.getChildCount(); i++) {
            View child = mRgQualities.getChildAt(i);
            if (child instanceof CheckBox && ((CheckBox) child).isChecked()) {
                checkdActivities.add(AppConstants.authActivityNames[i]);
                AuthFlags.setFlags(AuthFlags.flagBits[i]);
            } else {
                AuthFlags.clearFlags(AuthFlags.flagBits[i]);
            }
        }
        return checkdActivities;
    }
}
