/*
 * Fragment form for an installment plan. The user picks a manufacturer on
 * ManufacturerSelectActivity, picks a period from the comma-separated options given by
 * setPeriodInfo, and types a price. Every price edit sends a signed repayment-trial request; the
 * currBal of its first result fills the monthly-pay view and goes to MonthPayListener. The next
 * button checks the price range and the host FormBaseActivity's validity check, then hands the
 * fields to SubmitListener. The host must be a FormBaseActivity, and setPeriodInfo must run before
 * the price changes because queryMonthPay splits rateRange.
 */
package com.telsarix.eloan.careloan.ui.certification.maintenance;

import okhttp3.RequestBody;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseActivity;
import com.telsarix.eloan.careloan.base.BindingBaseFragment;
import com.telsarix.eloan.careloan.base.FormBaseActivity;
import com.telsarix.eloan.careloan.bean.DriveInfo;
import com.telsarix.eloan.careloan.bean.Event;
import com.telsarix.eloan.careloan.config.AppConstants;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.response.MyJsonArrayResponse;
import com.telsarix.eloan.careloan.util.CommonUtils;
import com.telsarix.eloan.careloan.util.PickerData;
import com.telsarix.eloan.careloan.util.PickerFactory;
import com.telsarix.eloan.careloan.util.RequestSigner;
import com.telsarix.eloan.careloan.validator.AmountValidator;
import com.telsarix.eloan.careloan.validator.SelectionValidator;
import com.telsarix.eloan.careloan.widget.CashierInputFilter;
import com.telsarix.eloan.careloan.widget.ValidateEditText;
import com.telsarix.eloan.frame.toast.ToastUtils;
import com.telsarix.facedetect.util.StringUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class MaintenancePeriodInfoFragment extends BindingBaseFragment {
    @BindView(R.id.tv_drive_name)
    ValidateEditText mTvDriveName;
    @BindView(R.id.tv_period)
    ValidateEditText mTvPeriod;
    @BindView(R.id.et_period_price)
    ValidateEditText mEtPeriodPrice;
    @BindView(R.id.tv_month_pay)
    TextView mTvMonthPay;
    @BindView(R.id.btn_next)
    AppCompatTextView mBtnNext;

    /**
     * Host activity, cast in initViews; it enables and disables the button, reads trimmed text and
     * registers the fields of this form.
     */
    FormBaseActivity activity;
    /**
     * Rebuilt on every period tap; the select callback reads its items list, so it must hold the
     * picker that was shown.
     */
    private PickerData<String> periodPicker;
    MonthPayListener monthPayListener;
    private SubmitListener submitListener;
    /**
     * Id of the chosen manufacturer. It is set by fillDriveInfo or by the 1001 result from
     * ManufacturerSelectActivity, and is sent on submit.
     */
    private String driveId;
    /**
     * Comma-separated period choices; for example "6,12,24" gives three picker rows.
     */
    private String periodOptions;
    /**
     * Expected as two comma-separated rates; only an equal pair sets yearRate.
     */
    private String rateRange;
    private String returnType;
    /**
     * Starts empty and is overwritten only when rateRange holds two equal rates, so an unequal
     * range keeps the previous value.
     */
    String yearRate = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_maintenance_period_info;
    }

    private void addPriceWatcher() {
        mEtPeriodPrice.addTextChangedListener(new PriceTextWatcher());
    }

    public void enableNextButton() {
        activity.enableButton(mBtnNext);
    }

    public void disableNextButton() {
        activity.disableButton(mBtnNext);
    }

    /**
     * Ignores null info or info with no total period. The period is written before the price
     * because setText on the price fires PriceTextWatcher, which queries only once a period is
     * shown. That query may later replace the payMoney shown here.
     */
    public void fillDriveInfo(DriveInfo driveInfo) {
        if (driveInfo != null && !StringUtils.isEmpty(driveInfo.getTotalPeriod())) {
            mTvPeriod.setText(String.format("%s期", driveInfo.getTotalPeriod()));
            mTvDriveName.setText(driveInfo.getDriveName());
            mEtPeriodPrice.setText(driveInfo.getTotalMoney());
            // Moves the cursor to the end of the restored amount.
            mEtPeriodPrice.setSelection(mEtPeriodPrice.getText().length());
            mTvMonthPay.setText(driveInfo.getPayMoney());
            driveId = driveInfo.getId();
            enableNextButton();
        }
    }

    public void setMonthPayListener(MonthPayListener monthPayListener) {
        this.monthPayListener = monthPayListener;
    }

    public void setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    /**
     * Must be called before the user can edit the price, since queryMonthPay splits rateRange.
     */
    public void setPeriodInfo(String periodOptions, String rateRange, String returnType) {
        this.periodOptions = periodOptions;
        this.rateRange = rateRange;
        this.returnType = returnType;
    }

    /**
     * An empty value sends nothing. firstRestRate is "3" only when returnType is "3", otherwise
     * empty; loanTerm is the numeric period, so "12期" becomes 12; businessSum is the typed amount.
     */
    public void queryMonthPay(String value) {
        if (!TextUtils.isEmpty(value)) {
            HashMap<String, String> params = new HashMap<>();
            String firstRestRate = "";
            if ("3".equals(returnType)) {
                firstRestRate = "3";
            }
            // Example: "0.1,0.1" sets yearRate to "0.1", while "0.08,0.12" or a single value
            // leaves it as it was.
            String[] rates = rateRange.split(",");
            if (rates.length == 2) {
                if (rates[0].equals(rates[1])) {
                    yearRate = rates[0];
                }
            }
            params.put("firstRestRate", firstRestRate);
            params.put("loanTerm", String.valueOf(parsePeriod(activity.getTextTrimmed(mTvPeriod))));
            params.put("yearRate", yearRate);
            params.put("businessSum", value);
            params.put("returnType", returnType);
            RequestBody body = RequestSigner.sign(params);
            ((BaseActivity) getActivity()).subscribeWithFlag(ApiManager.getInstance().repayPlanTrial2(body), new Action1() {
                @Override
                public void call(Object o) {
                    handleMonthPay((MyJsonArrayResponse) o);
                }

                public void handleMonthPay(MyJsonArrayResponse myJsonArrayResponse) {
                    // Only result code "1" is handled; the monthly amount is currBal of the first
                    // array element, shown and then passed to the listener.
                    if (myJsonArrayResponse != null && "1".equals(myJsonArrayResponse.getResultCode())) {
                        String monthPay = myJsonArrayResponse.getData().get(0).getAsJsonObject().get("currBal").getAsString();
                        mTvMonthPay.setText(monthPay);
                        if (monthPayListener != null) {
                            monthPayListener.onMonthPayChanged(monthPay);
                        }
                    }
                }
            }, false);
        }
    }

    /**
     * All three views are routed here by the debouncing click listeners of the generated binding.
     */
    @OnClick({R.id.tv_drive_name, R.id.tv_period, R.id.btn_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_drive_name:
                // The chosen name and id come back to onActivityResult under the same 1001 code.
                startActivityForResult(new Intent(getActivity(), ManufacturerSelectActivity.class), 1001);
                break;
            case R.id.tv_period:
                //选择车辆分期期限
                if (!TextUtils.isEmpty(periodOptions)) {
                    List<String> periods = Arrays.asList(periodOptions.split(","));
                    periodPicker = PickerFactory.createListPicker(context, periods, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // options1 is the picked row; the suffix added here is what
                            // parsePeriod strips.
                            mTvPeriod.setText(String.format("%s期", periodPicker.items.get(options1)));
                        }
                    });
                    periodPicker.picker.show();
                } else {
                    // With no options loaded, shows a toast instead of a picker and posts an event
                    // carrying AppConstants.requestCodeFourth and an empty string.
                    Event event4=new Event(AppConstants.requestCodeFourth,new String());
                    EventBus.getDefault().post(event4);
                    ToastUtils.show(getContext(), "未获取到后台分期信息");
                }
                break;
            case R.id.btn_next:
                // Bounds are inclusive: 1000 and 30000 pass, while 999.99 and 30000.01 are
                // rejected before the form validity check runs.
                double price = CommonUtils.parseDouble(activity.getTextTrimmed(mEtPeriodPrice));
                if (price < 1000 || price > 30000) {
                    activity.showToast("请输入1000到30000的分期金额");
                } else {
                    if (activity.isAllValid()) {
                        if (submitListener != null) {
                            // The period goes out as a bare number without its suffix, and
                            // monthPay is whatever the last successful trial wrote.
                            submitListener.onSubmit(activity.getTextTrimmed(mTvDriveName), driveId, activity.getTextTrimmed(mEtPeriodPrice), String.valueOf(parsePeriod(activity.getTextTrimmed(mTvPeriod))), activity.getTextTrimmed(mTvMonthPay),yearRate);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for code 1001 is used; the extras are the driver_name and id put by
        // ManufacturerSelectActivity.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                mTvDriveName.setText(data.getStringExtra("driver_name"));
                driveId = data.getStringExtra("id");
            }
        }
    }

    /**
     * Drops the last character, the suffix written with every period, and parses the rest: "24期"
     * gives 24. Expects text that ends in that suffix.
     */
    private int parsePeriod(String value) {
        return CommonUtils.parseInt((Object) value.substring(0, value.length() - 1));
    }

    @Override
    protected void initViews() {
        // Must run first; every later method in this class uses activity.
        activity = (FormBaseActivity) getActivity();
        // The two picker-filled fields use SelectionValidator, while the typed price uses
        // AmountValidator; all three are registered with the activity.
        mTvDriveName.setValidator(new SelectionValidator());
        activity.addEditText(mTvDriveName);
        mTvPeriod.setValidator(new SelectionValidator());
        activity.addEditText(mTvPeriod);
        mEtPeriodPrice.setValidator(new AmountValidator());
        // Phone input type brings up a numeric keypad, and CashierInputFilter then limits what the
        // field accepts.
        mEtPeriodPrice.setInputType(InputType.TYPE_CLASS_PHONE);
        InputFilter[] filters = {new CashierInputFilter()};
        mEtPeriodPrice.setFilters(filters);
        activity.addEditText(mEtPeriodPrice);
        // From here on, every text change runs the watcher, including the setText in
        // fillDriveInfo.
        addPriceWatcher();
    }

    /**
     * Runs a monthly-pay trial on each price change once a period is shown; with no period it only
     * shows a toast, so no request goes out.
     */
    private class PriceTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A period counts as chosen when the field is neither empty nor the placeholder prompt
            // text.
            if (!TextUtils.isEmpty(activity.getTextTrimmed(mTvPeriod)) && !"请选择".equals(activity.getTextTrimmed(mTvPeriod))) {
                queryMonthPay(activity.getTextTrimmed(mEtPeriodPrice));
            } else {
                ToastUtils.show(getActivity(), "请先选择分期期限");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Called after each successful trial with the new monthly amount.
     */
    public interface MonthPayListener {
        void onMonthPayChanged(String monthPay);
    }

    /**
     * Receives the submitted form: name, manufacturer id, price, numeric period, monthly amount,
     * and the yearRate used for the trial.
     */
    public interface SubmitListener {
        void onSubmit(String driveName, String driverId, String price, String period, String monthPay,String yearRate);
    }
}
