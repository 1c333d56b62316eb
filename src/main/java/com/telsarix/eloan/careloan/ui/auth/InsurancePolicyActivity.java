/*
 * Shows a screen where the user picks how an insurance premium is paid (year, quarter or month)
 * and types the amount into the one field that matches that choice. On start it loads saved
 * quality info, checks the saved option, fills that option's field and stores the record id in
 * AppPrefs. The radio listener keeps payType in step with the checked option and empties all three
 * fields on each change. On next, the amount for the checked option is validated and sent with
 * payType, and the reply moves on through Navigator.
 */
package com.telsarix.eloan.careloan.ui.auth;

import android.support.v7.widget.AppCompatEditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseTitleActivity;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.request.UpdateQualityRequest.UpdateInsurance;
import com.telsarix.eloan.careloan.network.response.GetQualityResponse;
import com.telsarix.eloan.careloan.util.AppPrefs;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.careloan.validator.AmountValidator;
import com.telsarix.eloan.frame.net.ApiResponse;

import rx.functions.Action1;

/**
 * Collects the insurance pay period and term amount. payType YEAR, QUARTER and MONTH match the
 * year, quarter and month options and are sent with the amount.
 */
public class InsurancePolicyActivity extends BaseTitleActivity {
    @BindView(R.id.rg_insurance)
    RadioGroup mRgInsurance;
    @BindView(R.id.et_year)
    AppCompatEditText mEtYear;
    @BindView(R.id.et_quarter)
    AppCompatEditText mEtQuarter;
    @BindView(R.id.et_month)
    AppCompatEditText mEtMonth;
    @BindView(R.id.btn_next)
    TextView mBtnNext;
    /**
     * Starts as YEAR and changes only in the radio listener.
     */
    private int payType = UpdateInsurance.YEAR;
    @Override
    protected void initView() {
        // Only the checked option's field stays enabled. Every switch clears all three fields
        // through clearAmounts, so an old value never carries over.
        mRgInsurance.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // An id other than the three buttons, such as -1 from clearCheck, leaves payType
                // and the enabled states unchanged but still clears the fields.
                switch (id) {
                    case R.id.rb_year:
                        payType = UpdateInsurance.YEAR;
                        mEtYear.setEnabled(true);
                        mEtYear.requestFocus();
                        mEtMonth.setEnabled(false);
                        mEtQuarter.setEnabled(false);
                        break;
                    case R.id.rb_quarter:
                        payType = UpdateInsurance.QUARTER;
                        mEtQuarter.setEnabled(true);
                        mEtQuarter.requestFocus();
                        mEtYear.setEnabled(false);
                        mEtMonth.setEnabled(false);
                        break;
                    case R.id.rb_month:
                        payType = UpdateInsurance.MONTH;
                        mEtMonth.setEnabled(true);
                        mEtMonth.requestFocus();
                        mEtYear.setEnabled(false);
                        mEtQuarter.setEnabled(false);
                        break;
                    default:
                        break;
                }
                // Runs after the enable switch on every change, including the change that
                // bindQuality triggers.
                clearAmounts();
            }
        });
        subscribeQuiet(ApiManager.getInstance().getQualityInfo2(), new Action1<GetQualityResponse>() {
            @Override
            public void call(GetQualityResponse response) {
                bindQuality(response);
            }

            public void bindQuality(GetQualityResponse response) {
                final GetQualityResponse.QualityInfo qualityInfo = response.getData();
                if (qualityInfo != null) {
                    // The check must come before setText, because checking fires the radio
                    // listener, which clears all three fields. Filling the field first would wipe
                    // it. For example, a saved QUARTER record checks rb_quarter, the listener
                    // empties the fields, and then the quarter field gets insurTermLimit.
                    switch (qualityInfo.getInsurPayType()) {
                        case UpdateInsurance.YEAR:
                            mRgInsurance.check(R.id.rb_year);
                            mEtYear.setText(qualityInfo.getInsurTermLimit());
                            break;
                        case UpdateInsurance.QUARTER:
                            mRgInsurance.check(R.id.rb_quarter);
                            mEtQuarter.setText(qualityInfo.getInsurTermLimit());
                            break;
                        case UpdateInsurance.MONTH:
                            mRgInsurance.check(R.id.rb_month);
                            mEtMonth.setText(qualityInfo.getInsurTermLimit());
                            break;
                        default:
                            break;
                    }
                    // Saved even when insurPayType matches none of the three options; in that case
                    // no option is checked.
                    AppPrefs.saveQualityId(qualityInfo.getId());
                }
            }
        });
        // The same button reads commit or next, depending on what Navigator reads from the
        // launching intent; onClick behaves the same either way.
        mBtnNext.setText(Navigator.needCommit(this.getIntent()) ? getString(R.string.commit) : getString(R.string.next));
    }

    /**
     * Clears every field, not only the disabled ones, so the newly enabled field also starts
     * empty.
     */
    private void clearAmounts() {
        mEtMonth.setText("");
        mEtQuarter.setText("");
        mEtYear.setText("");
    }

    @Override
    protected void initData() {
        setTitleWithBack(getString(R.string.title_insurance_policy));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_insurance_policy;
    }

    @OnClick(R.id.btn_next)
    public void onClick() {
        // Stays empty when no option is checked, and that empty string is then passed to the
        // validator.
        String amount = "";
        switch (mRgInsurance.getCheckedRadioButtonId()) {
            case R.id.rb_month:
                amount = getTextTrimmed(mEtMonth);
                break;
            case R.id.rb_quarter:
                amount = getTextTrimmed(mEtQuarter);
                break;
            case R.id.rb_year:
                amount = getTextTrimmed(mEtYear);
                break;
            default:
                break;
        }
        // If the check fails, the validator's message is shown and nothing is sent.
        AmountValidator validator = new AmountValidator();
        if (!validator.validate(amount)) {
            showToast(validator.getMessage());
            return;
        }
        // The amount sent is read again through payType rather than from the checked id; both
        // point to the same field because the radio listener sets them together.
        subscribeQuiet(ApiManager.getInstance().updateInsuranceInfo(getSelectedAmount(), payType), new Action1<ApiResponse>() {
            @Override
            public void call(ApiResponse response) {
                onPaySuccess(response);
            }

            public void onPaySuccess(ApiResponse response) {
                // Goes to the next screen through Navigator without reading the response.
                Navigator.navigateNext(activity);

            }
        });
    }

    /**
     * Returns null if payType is none of YEAR, QUARTER and MONTH.
     */
    private String getSelectedAmount() {
        String selectedAmount = null;
        switch (payType) {
            case UpdateInsurance.YEAR:
                selectedAmount = getTextTrimmed(mEtYear);
                break;
            case UpdateInsurance.QUARTER:
                selectedAmount = getTextTrimmed(mEtQuarter);
                break;
            case UpdateInsurance.MONTH:
                selectedAmount = getTextTrimmed(mEtMonth);
                break;
            default:
                break;
        }
        return selectedAmount;
    }
}
