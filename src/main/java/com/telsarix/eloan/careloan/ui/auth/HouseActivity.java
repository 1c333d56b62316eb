/*
 * Records whether the user owns a home and its amount, prefilling both from the server's quality
 * record. One radio group chooses between a local-house option and an all-house option, each with
 * its own amount input. A listener keeps only the selected input enabled. The home address comes
 * from a cached address picker, and its id is kept in the field's tag. Only the home field is
 * registered with the base form. On next, the selected amount input is validated by hand, then the
 * form, and the choice is posted before Navigator moves on.
 */
package com.telsarix.eloan.careloan.ui.auth;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.FormBaseActivity;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.util.PickerFactory;
import com.telsarix.eloan.careloan.util.AppPrefs;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.careloan.validator.SelectionValidator;
import com.telsarix.eloan.careloan.validator.AmountValidator;
import com.telsarix.eloan.careloan.network.response.GetQualityResponse;
import com.telsarix.eloan.careloan.widget.AddressPickerView;
import com.telsarix.eloan.careloan.widget.ValidateEditText;
import com.telsarix.eloan.frame.net.ApiResponse;

import rx.functions.Action1;

public class HouseActivity extends FormBaseActivity {

    @BindView(R.id.tv_home) ValidateEditText mTvHome;
    @BindView(R.id.et_all_house)ValidateEditText mEtAllHouse;
    @BindView(R.id.et_loc_house) ValidateEditText mEtLocHouse;
    @BindView(R.id.btn_next) AppCompatTextView mBtnNext;
    @BindView(R.id.rb_all_house) RadioButton mRbAllHouse;
    @BindView(R.id.rb_loc_house) RadioButton mRbLocHouse;
    @BindView(R.id.rg_house) RadioGroup mRgHouse;

    @Override
    protected void initView() {
        super.initView();
        // Checking an option enables and focuses its own amount input, and disables and empties
        // the other, so only one amount holds text at a time.
        mRgHouse.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_all_house:
                        mEtAllHouse.setEnabled(true);
                        mEtAllHouse.requestFocus();
                        mEtLocHouse.setEnabled(false);
                        mEtLocHouse.setText("");
                        break;

                    case R.id.rb_loc_house:
                        mEtLocHouse.setEnabled(true);
                        mEtLocHouse.requestFocus();
                        mEtAllHouse.setEnabled(false);
                        mEtAllHouse.setText("");
                        break;
                }
            }
        });
        // isLocalHouse 1 selects the local option and fills its amount; 2 selects the all option
        // and fills that amount. Any other value still checks the all option but fills nothing.
        // check() runs first, so the listener has already enabled the matching input when its text
        // is set. The record id is saved through AppPrefs.
        subscribeQuiet(ApiManager.getInstance().getQualityInfo2(), new Action1<GetQualityResponse>() {
            @Override
            public void call(GetQualityResponse getQualityResponse) {
                GetQualityResponse.QualityInfo qualityInfo = getQualityResponse.getData();
                if (qualityInfo != null) {
                    mRgHouse.check(qualityInfo.getIsLocalHouse() == 1 ? R.id.rb_loc_house : R.id.rb_all_house);
                    if (qualityInfo.getIsLocalHouse() == 1) {
                        mEtLocHouse.setText(qualityInfo.getHouseLimit());
                    } else if (qualityInfo.getIsLocalHouse() == 2) {
                        mEtAllHouse.setText(qualityInfo.getHouseLimit());
                    }
                    AppPrefs.saveQualityId(qualityInfo.getId());
                }
            }
        });
        mBtnNext.setText(Navigator.needCommit(getIntent()) ? getString(R.string.commit) : getString(R.string.next));
    }

    @Override
    protected void initForm() {
        // Only the home field joins the base form's checks. The two amount inputs get
        // AmountValidators but are validated in onClick, depending on which option is selected.
        mTvHome.setValidator(new SelectionValidator());
        addEditText(mTvHome);

        mEtLocHouse.setValidator(new AmountValidator());
        mEtAllHouse.setValidator(new AmountValidator());
    }

    /**
     * Reports the form as filled no matter what the fields hold.
     */
    @Override
    protected boolean isAllFilled() {
        return true; // 房产金额输入框在 onClick 中单独校验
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
        setTitleWithBack(getString(R.string.house));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_house;
    }

    @OnClick({R.id.tv_home, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_home:
                // On the first tap, the picker is built and cached. The factory's close callback
                // calls show() on that same picker, and later taps show the cached instance
                // directly.
                if (addressPicker == null) {
                    addressPicker = PickerFactory.createAddressPicker(context, new AddressPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(String addressDesc, String subjectId, View view) {
                            // The readable address goes into the field and the subject id into its
                            // tag, which submitInfo sends.
                            mTvHome.setText(addressDesc);
                            mTvHome.setTag(subjectId);
                        }
                    }, new PickerFactory.PickerCloseListener() {
                        @Override
                        public void onClose() {
                            addressPicker.show();
                        }
                    });
                } else {
                    addressPicker.show();
                }
                break;
            case R.id.btn_next:
                // Validates only the amount input that matches the selected option. On failure,
                // the toast shows that validator's message and break leaves the switch without
                // submitting.
                if (mRbLocHouse.isChecked()) {
                    if (!mEtLocHouse.getValidator().validate(getTextTrimmed(mEtLocHouse))) {
                        showToast(mEtLocHouse.getValidator().getMessage());
                        break;
                    }
                } else {
                    if (!mEtAllHouse.getValidator().validate(getTextTrimmed(mEtAllHouse))) {
                        showToast(mEtAllHouse.getValidator().getMessage());
                        break;
                    }
                }
                // The registered home field must also pass before anything is sent.
                if (isAllValid()) {
                    submitInfo();
                }
                break;
        }
    }

    private void submitInfo() {
        // The all option sends 2 and anything else sends 1, matching the prefill codes. For
        // example, the local option with 150 entered sends 1, the home tag and "150".
        subscribeQuiet(ApiManager.getInstance().updateHouseInfo(
                mRbAllHouse.isChecked() ? 2 : 1,
                getTagTrimmed(mTvHome),
                mRbAllHouse.isChecked() ? getTextTrimmed(mEtAllHouse) : getTextTrimmed(mEtLocHouse)
        ), new Action1<ApiResponse>() {
            @Override
            public void call(ApiResponse apiResponse) {
                Navigator.navigateNext(activity);
            }
        });
    }

    /**
     * Null until the home field is first tapped; the close callback shows this same instance
     * again.
     */
    private AddressPickerView addressPicker;
}
