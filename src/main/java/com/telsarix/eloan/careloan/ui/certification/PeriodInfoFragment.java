/*
 * Collects a selection, an installment period and an amount, and asks the server for a trial
 * monthly repayment whenever the amount changes. The host must be a FormBaseActivity: initViews
 * registers the three inputs with it, and the host's validity checks decide whether the next
 * button is enabled. The host supplies the period options, rate candidates and return type through
 * setPeriodParams, and its listeners through the setters. fillDriveInfo can prefill the form from
 * a DriveInfo. Clicking next checks the amount range and form validity, then passes the entered
 * values, the shown monthly amount and yearRate to the SubmitListener.
 */
package com.telsarix.eloan.careloan.ui.certification;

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

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

/**
 * A simple {@link Fragment} subclass.
 */
public class PeriodInfoFragment extends BindingBaseFragment {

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
     * Receives the monthly amount from each successful trial; when null, a trial result only
     * updates mTvMonthPay.
     */
    ButtonTextListener buttonTextListener;


    /**
     * Comma-separated choices for the period picker, e.g. "6,12" offers 6 and 12; while it is
     * empty, tapping the period field cannot open the picker.
     */
    private String periodOptions;
    /**
     * Comma-separated rate pair that loadMonthPay reads to fill yearRate.
     */
    private String rateCandidates;
    private String returnType;

    private PickerData<String> periodPicker;

    /**
     * Id of the chosen item, set by fillDriveInfo or by the selection screen's result, and passed
     * to onSubmit.
     */
    private String driveId;
    FormBaseActivity activity;
    private SubmitListener submitListener;
    /**
     * Kept across trials, because loadMonthPay only overwrites it when rateCandidates holds two
     * equal rates; in every other case the previous value, initially empty, is both sent and
     * submitted.
     */
    String yearRate = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_period_info;
    }

    @Override
    protected void initViews() {
        // The cast fails for any other host, and every method below uses activity, so all of them
        // depend on initViews having run first.
        activity = (FormBaseActivity) getActivity();

        mTvDriveName.setValidator(new SelectionValidator());
        activity.addEditText(mTvDriveName);

        mTvPeriod.setValidator(new SelectionValidator());
        activity.addEditText(mTvPeriod);

        // A phone-style keyboard and CashierInputFilter restrict what can be typed as an amount,
        // and the watcher added last starts a trial on each change.
        mEtPeriodPrice.setValidator(new AmountValidator());
        mEtPeriodPrice.setInputType(InputType.TYPE_CLASS_PHONE);
        InputFilter[] filters = {new CashierInputFilter()};
        mEtPeriodPrice.setFilters(filters);
        activity.addEditText(mEtPeriodPrice);
        addPriceWatcher();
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

    public void setNextButtonText(String nextText) {
        this.mBtnNext.setText(nextText);
    }

    public void fillDriveInfo(DriveInfo driveInfo) {
        // Nothing is filled when the info or its total period is missing, so the next button keeps
        // whatever state it had.
        if (driveInfo == null || StringUtils.isEmpty(driveInfo.getTotalPeriod())) return;
        // The period is written before the amount because setting the amount fires
        // PriceTextWatcher, which needs a chosen period to request a trial instead of showing a
        // toast.
        mTvPeriod.setText(String.format("%s期", driveInfo.getTotalPeriod()));
        mTvDriveName.setText(driveInfo.getDriveName());
        mEtPeriodPrice.setText(driveInfo.getTotalMoney());
        // Moves the cursor to the end of the prefilled amount.
        mEtPeriodPrice.setSelection(mEtPeriodPrice.getText().length());
        mTvMonthPay.setText(driveInfo.getPayMoney());
        driveId = driveInfo.getId();
        enableNextButton();

    }

    public void setButtonTextListener(ButtonTextListener listener) {
        this.buttonTextListener = listener;
    }


    public void setSubmitListener(SubmitListener submitListeners) {
        this.submitListener = submitListeners;

    }

    /**
     * Must be called before a period is picked or an amount is typed, because both the picker and
     * the trial request read these values.
     */
    public void setPeriodParams(String periodOptions, String rateCandidates, String returnType) {
        this.periodOptions = periodOptions;
        this.rateCandidates = rateCandidates;
        this.returnType = returnType;

    }

    /**
     * Builds a trial request from the current period, amount, return type and rate, signs it with
     * RequestSigner and subscribes through the host activity; an empty price sends nothing.
     */
    public void loadMonthPay(String price) {
        if (TextUtils.isEmpty(price)) return;
        HashMap<String, String> params = new HashMap<>();
        String firstRestRate = "";
        // firstRestRate is "3" only when returnType is "3" and is empty otherwise.
        if ("3".equals(returnType))
            firstRestRate = "3";
        if (rateCandidates != null) {

            String[] rateScopes = rateCandidates.split(",");
            // For example, "0.12,0.12" sets yearRate to "0.12", while "0.10,0.12" or a single
            // value leaves it unchanged.
            if (rateScopes.length == 2) {
                if (rateScopes[0].equals(rateScopes[1])) {
                    yearRate = rateScopes[0];
                }
            }
        }
        params.put("firstRestRate", firstRestRate);
        // A period text such as "12期" is sent as 12 through parsePeriodMonths.
        params.put("loanTerm", String.valueOf(parsePeriodMonths(activity.getTextTrimmed(mTvPeriod))));
        params.put("yearRate", yearRate);

        params.put("businessSum", price);
        params.put("returnType", returnType);

        RequestBody body = RequestSigner.sign(params);

        ((BaseActivity) getActivity()).subscribeWithFlag(ApiManager.getInstance().repayPlanTrial2(body), new Action1() {

            @Override
            public void call(Object o) {
                onResponse(((MyJsonArrayResponse) o));
            }

            public void onResponse(MyJsonArrayResponse response) {
                // Only a resultCode of "1" counts as success; any other result leaves the shown
                // monthly amount as it was.
                if (response != null && "1".equals(response.getResultCode())) {
                    // The monthly amount is the currBal string of the first element in the data
                    // array.
                    String currBal = response.getData().get(0).getAsJsonObject().get("currBal").getAsString();
                    mTvMonthPay.setText(currBal);
                    if (buttonTextListener != null) {
                        buttonTextListener.applyButtonText(currBal);
                    }

                }
            }
        }, false);

    }


    /**
     * Requests a new trial on every edit of the amount, as long as a period has been chosen.
     */
    private class PriceTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void onTextChanged(CharSequence s, int start, int count, int after) {
            String period = activity.getTextTrimmed(mTvPeriod);
            // An empty period and the placeholder text both count as no selection, so a toast is
            // shown instead of a request.
            if (TextUtils.isEmpty(period) || "请选择".equals(activity.getTextTrimmed(mTvPeriod))) {
                ToastUtils.show(getActivity(), "请先选择分期期限");

            } else {
                loadMonthPay(activity.getTextTrimmed(mEtPeriodPrice));

            }


        }

        @Override
        public void afterTextChanged(Editable s) {


        }
    }

    /**
     * Dispatches clicks on the selection field, the period field and the next button by view id.
     */
    @OnClick({R.id.tv_drive_name, R.id.tv_period, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_drive_name:
                Intent intent = new Intent(getActivity(), CarSchoolSelectActivity.class);
                // Request code 1001 is matched in onActivityResult to read back the chosen name
                // and id.
                startActivityForResult(intent, 1001);

                break;
            case R.id.tv_period:
                // Without options, an Event carrying AppConstants.requestCodeFourth and an empty
                // string is posted on the default EventBus before the toast, and no picker opens.
                if (TextUtils.isEmpty(periodOptions)) {
                    Event<String> event = new Event<String>(AppConstants.requestCodeFourth, new String());
                    EventBus.getDefault().post(event);
                    ToastUtils.show(getContext(), "未获取到后台分期信息");
                    return;
                }
                String[] priceRateOptions = periodOptions.split(",");
                final List<String> priceRateList = Arrays.asList(priceRateOptions);
                // A new picker is built from the current options on every tap.
                periodPicker = PickerFactory.createListPicker(context, priceRateList, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // The chosen option gets the same one-character suffix that
                        // parsePeriodMonths later strips, e.g. "12" is shown as "12期".
                        mTvPeriod.setText(String.format("%s期", periodPicker.items.get(options1)));

                    }
                });
                periodPicker.picker.show();

                break;
            case R.id.btn_next:
                double price = CommonUtils.parseDouble(activity.getTextTrimmed(mEtPeriodPrice));
                // Amounts from 1000 to 20000 inclusive pass; for example, 999.5 or 20000.01 shows
                // the range toast and submits nothing.
                if (price < 1000 || price > 20000) {
                    activity.showToast("请输入1000到20000的分期金额");

                    return;
                }
                // Submission also requires every registered field to pass its validator, and the
                // month pay sent is whatever mTvMonthPay currently shows.
                if (activity.isAllValid()) {
                    if (submitListener != null) {

                        this.submitListener.onSubmit(activity.getTextTrimmed(mTvDriveName), driveId, activity.getTextTrimmed(mEtPeriodPrice), String.valueOf(parsePeriodMonths(activity.getTextTrimmed(mTvPeriod))), activity.getTextTrimmed(mTvMonthPay), yearRate);
                    }

                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Only a successful result for request 1001 updates the name and driveId, using the
            // "driver_name" and "id" extras.
            if (requestCode == 1001) {
                mTvDriveName.setText(data.getStringExtra("driver_name"));
                driveId = data.getStringExtra("id");
            }
        }


    }

    /**
     * Drops the last character and parses the rest, e.g. "12期" becomes "12" and then 12 through
     * CommonUtils.parseInt.
     */
    private int parsePeriodMonths(String period) {
        String months = period.substring(0, period.length() - 1);
        return CommonUtils.parseInt(months);
    }

    public interface SubmitListener {
        void onSubmit(String driveName, String driveId, String driveMoney, String period, String monthPay, String yearRate);
    }

    public interface ButtonTextListener {
        void applyButtonText(String monthPay);
    }
}
