/*
 * Salary quality page that asks whether the user has a salary and, if so, the monthly amount.
 * initView first runs the base setup, which installs the yes/no listener. It then loads the saved
 * quality info to preselect the answer, fill the amount and store the quality id, and labels the
 * button commit or next depending on the intent. onClick checks the amount, sends the answer and
 * moves on to the next page.
 */
package com.telsarix.eloan.careloan.ui.auth;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.response.GetQualityResponse;
import com.telsarix.eloan.careloan.util.AppPrefs;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.careloan.validator.AmountValidator;
import com.telsarix.eloan.careloan.widget.ValidateEditText;
import com.telsarix.eloan.frame.net.ApiResponse;
import rx.functions.Action1;

public class SalaryActivity extends QuaylityYesNoActivity {

    @BindView(R.id.et_salary)
    ValidateEditText mEtSalary;

    @Override
    protected void initView() {
        super.initView();

        subscribeQuiet(ApiManager.getInstance().getQualityInfo2(),
                new Action1<GetQualityResponse>() {
                    @Override
                    public void call(GetQualityResponse getQualityResponse) {
                        handleResponse(getQualityResponse);
                    }

                    public void handleResponse(GetQualityResponse response) {
                        GetQualityResponse.QualityInfo data = response.getData();
                        if (data != null) {
                            // A hasSalary of 1 selects yes and any other value selects no, in
                            // which case the base listener runs onNoChecked and empties the
                            // amount.
                            mRgYesNo.check(data.getHasSalary() == 1 ? R.id.rb_yes : R.id.rb_no);
                            if (data.getHasSalary() == 1) {
                                mEtSalary.setText(data.getSalaryMonth());
                            }
                            AppPrefs.saveQualityId(data.getId());
                        }
                    }
                });

        // Navigator.needCommit reads the launching intent to pick the label, and only the label
        // changes.
        mBtnNext.setText(Navigator.needCommit(getIntent())
                ? getString(R.string.commit)
                : getString(R.string.next));
    }

    @Override
    protected void initData() {
        setTitleWithBack(getString(R.string.salary));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_salary;
    }

    @OnClick(R.id.btn_next)
    public void onClick() {
        // The amount is validated only when yes is selected; on failure the validator's message is
        // shown and nothing is sent.
        if (mRgYesNo.getCheckedRadioButtonId() == R.id.rb_yes) {
            AmountValidator validator = new AmountValidator();
            if (!validator.validate(getTextTrimmed(mEtSalary))) {
                showToast(validator.getMessage());
                return;
            }
        }

        // Yes is sent as 1 and anything else, including no selection at all, as 2; the trimmed
        // amount text is sent either way.
        subscribeQuiet(ApiManager.getInstance().updateSalaryInfo(
                (mRgYesNo.getCheckedRadioButtonId() == R.id.rb_yes) ? 1 : 2,
                getTextTrimmed(mEtSalary)
                ),
                new Action1<ApiResponse>() {
                    @Override
                    public void call(ApiResponse apiResponse) {
                        handleResponse(apiResponse);
                    }

                    public void handleResponse(ApiResponse response) {
                        Navigator.navigateNext(activity);
                    }
                });
    }

    @Override
    protected void onNoChecked() {
        // Empties the amount whenever no becomes checked, whether by the user or by initView's
        // preselect.
        mEtSalary.setText("");
    }
}
