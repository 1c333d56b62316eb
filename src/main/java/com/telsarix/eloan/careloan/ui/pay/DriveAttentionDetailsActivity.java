/*
 * Shows the details and progress of one loan taken from a BorrowAllResponse.LoanInfos passed under
 * AppConstants.driveInfoKey. initView hands the loan to the embedded DriveDetailsFragment and
 * toggles the order-number row by application number. It then fills the vertical step bar from the
 * loan's StepInfo. initData sets the period_details title.
 */
package com.telsarix.eloan.careloan.ui.pay;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseTitleActivity;
import com.telsarix.eloan.careloan.bean.StepInfo;
import com.telsarix.eloan.careloan.config.AppConstants;
import com.telsarix.eloan.careloan.network.response.BorrowAllResponse;
import com.telsarix.eloan.careloan.widget.VerticalStepView;

public class DriveAttentionDetailsActivity extends BaseTitleActivity {
    @BindView(R.id.step_view)
    VerticalStepView mStepView;
    @BindView(R.id.tv_order_no)
    TextView mTvOrderNo;
    @BindView(R.id.ll_order_no)
    LinearLayoutCompat mLlOrderNo;

    @Override
    protected void initView() {
        // The cast assumes that the fragment declared as fragment_drive in this layout is a
        // DriveDetailsFragment.
        DriveDetailsFragment driveDetailsFragment = (DriveDetailsFragment)
                getSupportFragmentManager()
                .findFragmentById(R.id.fragment_drive);
        BorrowAllResponse.LoanInfos loanInfo = (BorrowAllResponse.LoanInfos) getIntent
                ().getSerializableExtra(AppConstants.driveInfoKey);
        // The loan is passed to the fragment even when the extra is missing and loanInfo is null.
        driveDetailsFragment.showLoanInfo(loanInfo);
        // A null loan, or a null or empty appNo, hides the order-number row with GONE.
        if(loanInfo != null && !TextUtils.isEmpty(loanInfo.getAppNo())){
            mLlOrderNo.setVisibility(View.VISIBLE);
            mTvOrderNo.setText(loanInfo.getAppNo());
        } else {
            mLlOrderNo.setVisibility(View.GONE);
        }
        // Only loanInfo is checked here, so any loan passed in must carry a non-null StepInfo.
        if (loanInfo != null) {
            //设置步骤条
            StepInfo stepInfo = loanInfo.getStepInfo();
            // The step from getStep() becomes the highlighted position. Both line colours are
            // divide_black, so completed steps differ only by orange text versus tip_black.
            mStepView.setStepsViewIndicatorComplectingPosition(stepInfo.getStep())
                    .reverseDraw(false)//设置是否倒序画
                    .setTextSize(15)
                    .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(context, R
                            .color.divide_black))//StepsViewIndicator完成线的颜色
                    .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(context, R
                            .color.divide_black))//StepsViewIndicator未完成线的颜色
                    .setStepViewComplectedTextColor(ContextCompat.getColor(context, R.color
                            .orange))//StepsView text完成线的颜色
                    .setStepViewUnComplectedTextColor(ContextCompat.getColor(context, R.color
                            .tip_black))//StepsView text未完成线的颜色
                    .setStepViewTexts(stepInfo.getStepList());
            mTvOrderNo.setText(loanInfo.getAppNo());
        }
    }


    @Override
    protected void initData() {
        setTitleWithBack(getString(R.string.period_details));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drive_attention_details;
    }
}
