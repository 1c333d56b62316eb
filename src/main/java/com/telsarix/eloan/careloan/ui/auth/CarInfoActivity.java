/*
 * Collects car details through six tap-only fields and submits them to start a loan. Age, price,
 * mileage and loan state come from lazily built option pickers. The location arrives as an
 * auto_address extra in onNewIntent, which also derives cityCode. The car-location lookup needs
 * that cityCode before it can run. Every field carries a SelectionValidator and is registered with
 * the base form, whose completion hooks enable or disable the next button. A valid submit opens
 * BorrowMoneyActivity with the id the server returns.
 */
package com.telsarix.eloan.careloan.ui.auth;

import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.FormBaseActivity;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.util.PickerData;
import com.telsarix.eloan.careloan.util.PickerFactory;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.careloan.validator.SelectionValidator;
import com.telsarix.eloan.careloan.network.response.AddCarInfoResponse;
import com.telsarix.eloan.careloan.network.response.AutoAddressResponse;
import com.telsarix.eloan.careloan.network.response.CarBelongResponse;
import com.telsarix.eloan.careloan.ui.address.ProvinceActivity;
import com.telsarix.eloan.careloan.ui.pay.BorrowMoneyActivity;
import com.telsarix.eloan.careloan.widget.ValidateEditText;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class CarInfoActivity extends FormBaseActivity {

    @BindView(R.id.tv_car_age) ValidateEditText mTvCarAge;
    @BindView(R.id.tv_car_price) ValidateEditText mTvCarPrice;
    @BindView(R.id.tv_drive_distance) ValidateEditText mTvDriveDistance;
    @BindView(R.id.tv_loan_info) ValidateEditText mTvLoanInfo;
    @BindView(R.id.tv_location) ValidateEditText mTvLocation;
    @BindView(R.id.tv_car_location) ValidateEditText mTvCarLocation;
    @BindView(R.id.btn_next) AppCompatTextView mBtnNext;

    @Override
    protected void initForm() {
        // Keeps the button from reacting before the form's completion hooks have run; enableButton
        // and disableButton control it from then on.
        mBtnNext.setClickable(false);
        // All six fields are filled by selection rather than typing, so each one gets the same
        // SelectionValidator and is handed to addEditText for the base form's checks.
        ValidateEditText[] editTexts = {mTvCarAge, mTvCarPrice, mTvDriveDistance, mTvLoanInfo, mTvLocation, mTvCarLocation};
        for (ValidateEditText editText : editTexts) {
            editText.setValidator(new SelectionValidator());
            addEditText(editText);
        }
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
        setTitleWithBack(getString(R.string.title_car_info));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_info;
    }

    @OnClick({R.id.tv_car_age, R.id.tv_car_price, R.id.tv_drive_distance, R.id.tv_loan_info, R.id.tv_location, R.id.tv_car_location, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_car_age:
                // Each picker is built on the first tap and cached in its field, so later taps
                // reuse it. The selected row options1 indexes that picker's own items list; for
                // example, row 2 writes items.get(2) into the field.
                if (ageOptions == null) {
                    ageOptions = PickerFactory.createCarAgePicker(context, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            String age = ageOptions.items.get(options1);
                            mTvCarAge.setText(age);
                        }
                    });
                }
                ageOptions.picker.show();
                break;
            case R.id.tv_car_price:
                // Uses the same lazy pattern, but the car price draws on the factory's loan-amount
                // list.
                if (priceOptions == null) {
                    priceOptions = PickerFactory.createLoanAmountPicker(context, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            mTvCarPrice.setText(priceOptions.items.get(options1));
                        }
                    });
                }
                priceOptions.picker.show();
                break;
            case R.id.tv_drive_distance:
                // Builds the mileage picker once, then reuses it on later taps.
                if (driveDistanceOptions == null) {
                    driveDistanceOptions = PickerFactory.createMileagePicker(context, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            mTvDriveDistance.setText(driveDistanceOptions.items.get(options1));
                        }
                    });
                }
                driveDistanceOptions.picker.show();
                break;
            case R.id.tv_loan_info:
                // Builds the loan-state picker once; its listener names the selected index i.
                if (loanInfoOptions == null) {
                    loanInfoOptions = PickerFactory.createLoanStatePicker(context, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int i, int i1, int i2, View view) {
                            mTvLoanInfo.setText(loanInfoOptions.items.get(i));
                        }
                    });
                }
                loanInfoOptions.picker.show();
                break;

            case R.id.tv_car_location:
                // The lookup needs cityCode, which is set only when a location arrives in
                // onNewIntent. Until then, a toast asks the user to choose the city first and no
                // request is sent.
                if (TextUtils.isEmpty(cityCode)) {
                    showToast("请先选择所在城市");
                    break;
                }
                // A new single-item picker is built on every tap from the one value the server
                // returns, so index 0 is the only choice. It is not cached because the value
                // depends on the current city.
                subscribeQuiet(ApiManager.getInstance().getCarBelong2(cityCode), new Action1<CarBelongResponse>() {
                    @Override
                    public void call(CarBelongResponse carBelongResponse) {
                        final List<String> carBelongs = new ArrayList<>();
                        carBelongs.add(carBelongResponse.getCarBelong());
                        PickerFactory.createListPicker(context, new OptionsPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int i, int i1, int i2, View view) {
                                mTvCarLocation.setText(carBelongs.get(i));
                            }
                        }, carBelongs).picker.show();
                    }
                });
                break;

            case R.id.tv_location:
                // This only opens ProvinceActivity. The location field itself is written in
                // onNewIntent.
                Navigator.startActivity(activity, ProvinceActivity.class);
                break;
            case R.id.btn_next:
                // Submits only when every registered field passes its validator.
                if (isAllValid()) {
                    submitInfo();
                }
                break;
        }
    }

    private void submitInfo() {
        // Sends the trimmed text of the other fields, but for the location it sends the tag, which
        // is the address id stored in onNewIntent, not the displayed province, city and county.
        subscribeQuiet(ApiManager.getInstance().addCarInfo2(
                getTextTrimmed(mTvCarAge),
                getTextTrimmed(mTvCarPrice),
                getTagTrimmed(mTvLocation),
                getTextTrimmed(mTvLoanInfo),
                getTextTrimmed(mTvCarLocation),
                getTextTrimmed(mTvDriveDistance)), new Action1<AddCarInfoResponse>() {
            @Override
            public void call(AddCarInfoResponse addCarInfoResponse) {
                // A response without data still navigates, passing an empty string as car_info_id.
                String id = (addCarInfoResponse.getData() == null) ? "" : addCarInfoResponse.getData().getId();
                Navigator.startActivityWithExtra(activity, BorrowMoneyActivity.class, "car_info_id", id);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent that carries an auto_address extra changes anything. The field text joins
        // province, city and county with single spaces.
        AutoAddressResponse.AutoAddressInfo autoAddress = (AutoAddressResponse.AutoAddressInfo) intent.getSerializableExtra("auto_address");
        if (autoAddress != null) {
            mTvLocation.setText(String.format("%s %s %s", autoAddress.getProvince(), autoAddress.getCity(), autoAddress.getCounty()));

            // The car location was looked up for the previous city, so it is cleared and must be
            // picked again under the new cityCode.
            mTvCarLocation.setText("");
            String id = autoAddress.getId();
            // The address id is kept as the tag for submitInfo. The city code is then derived from
            // it: an id of 123456 drops its last two characters and gains 00, giving 123400.
            mTvLocation.setTag(id);
            // 城市编码：区县编码末两位替换为 00
            cityCode = id.substring(0, id.length() - 2) + "00";
        }
    }

    /**
     * Pickers cached after the first tap on their field; null until then.
     */
    private PickerData<String> ageOptions;
    private PickerData<String> priceOptions;
    private PickerData<String> driveDistanceOptions;
    private PickerData<String> loanInfoOptions;
    /**
     * Stays null until a location arrives in onNewIntent. While it is empty, the car-location
     * lookup is blocked.
     */
    private String cityCode;
}
