/*
 * Shows the details and progress of one borrow request from the BorrowInfo passed in the intent.
 * initView hands that object to the embedded BorrowDetailsFragment for the money fields. It shows
 * or hides the order-number row based on the application number, and configures the vertical step
 * bar from the object's StepInfo. initData only sets the back-enabled title.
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
import com.telsarix.eloan.careloan.bean.BorrowInfo;
import com.telsarix.eloan.careloan.bean.StepInfo;
import com.telsarix.eloan.careloan.widget.VerticalStepView;

public class AttentionDetailsActivity extends BaseTitleActivity {
    @BindView(R.id.step_view)
    VerticalStepView mStepView;
    @BindView(R.id.tv_order_no)
    TextView mTvOrderNo;
    @BindView(R.id.ll_order_no)
    LinearLayoutCompat mLlOrderNo;

    @Override
    protected void initView() {
        // The cast assumes that the fragment declared under fragment_borrow2 in this activity's
        // layout is a BorrowDetailsFragment.
        BorrowDetailsFragment fragment = (BorrowDetailsFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_borrow2);
        BorrowInfo borrowInfo = (BorrowInfo) getIntent().getSerializableExtra("borrow_info");
        // showBorrowInfo ignores a null argument, so a missing "borrow_info" extra leaves the
        // fragment's text views as the layout defines them.
        fragment.showBorrowInfo(borrowInfo);
        // The order-number row is visible only when an application number exists. A null
        // BorrowInfo, or a null or empty appNo, sets the row to GONE so it takes no space.
        if(borrowInfo != null && !TextUtils.isEmpty(borrowInfo.getAppNo())){
            mLlOrderNo.setVisibility(View.VISIBLE);
            mTvOrderNo.setText(borrowInfo.getAppNo());
        } else {
            mLlOrderNo.setVisibility(View.GONE);
        }
        if (borrowInfo != null) {
            //设置步骤条
            StepInfo stepInfo = borrowInfo.getStepInfo();
            // A borrow without StepInfo leaves the step view unconfigured.
            if(stepInfo != null){
                // The highlighted step comes from stepInfo.getStep(). Completed and uncompleted
                // lines share divide_black, so only the text colour (orange or tip_black) tells
                // finished steps from pending ones.
                mStepView.setStepsViewIndicatorComplectingPosition(stepInfo.getStep())
                        .reverseDraw(false)//设置是否倒序画
                        .setTextSize(15)
                        .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(context, R.color.divide_black))//StepsViewIndicator完成线的颜色
                        .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(context, R.color.divide_black))//StepsViewIndicator未完成线的颜色
                        .setStepViewComplectedTextColor(ContextCompat.getColor(context, R.color.orange))//StepsView text完成线的颜色
                        .setStepViewUnComplectedTextColor(ContextCompat.getColor(context, R.color.tip_black))//StepsView text未完成线的颜色
                        .setStepViewTexts(stepInfo.getStepList());
                mTvOrderNo.setText(borrowInfo.getAppNo());
            }
        }
    }

    @Override
    protected void initData() {
        setTitleWithBack(getString(R.string.borrow_details));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_borrow_attention_details;
    }
}
