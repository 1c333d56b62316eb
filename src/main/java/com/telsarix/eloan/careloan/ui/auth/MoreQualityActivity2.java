/*
 * Shows a read-only summary of the user's quality info next to a list of selectable rows, and
 * passes the checked rows on to the next step. initView loads the info once and writes one text
 * per item; the rows themselves come from the layout. On next, isAnyChecked must pass before the
 * selection, led by this class name, goes to Navigator.
 */
package com.telsarix.eloan.careloan.ui.auth;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseTitleActivity;
import com.telsarix.eloan.careloan.config.AppConstants;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.response.GetQualityResponse;
import com.telsarix.eloan.careloan.util.AmountFormatter;
import com.telsarix.eloan.careloan.util.CommonUtils;
import com.telsarix.eloan.careloan.util.Navigator;

import rx.functions.Action1;

import java.util.ArrayList;

/**
 * 优质认证
 */
public class MoreQualityActivity2 extends BaseTitleActivity {

    @BindView(R.id.rb_more_quality)
    RadioGroup mRbMoreQuality;
    @BindView(R.id.tv_bl)
    AppCompatTextView mTvBl;
    @BindView(R.id.tv_house)
    AppCompatTextView mTvHouse;
    @BindView(R.id.tv_social)
    AppCompatTextView mTvSocial;
    @BindView(R.id.tv_salary)
    AppCompatTextView mTvSalary;
    @BindView(R.id.tv_insurance)
    AppCompatTextView mTvInsurance;
    @BindView(R.id.tv_fund)
    AppCompatTextView mTvFund;
    @BindString(R.string.yes)
    String yes;
    @BindString(R.string.no)
    String no;


    @Override
    protected void initView() {
        subscribeQuiet(ApiManager.getInstance().getQualityInfo2(), new Action1<GetQualityResponse>() {
            @Override
            public void call(GetQualityResponse response) {
                bindQuality(response);
            }

            // A null data object leaves all six texts as laid out.
            public void bindQuality(GetQualityResponse response) {
                final GetQualityResponse.QualityInfo qualityInfo = response.getData();
                if (qualityInfo != null) {
                    // A flag equal to 1 shows a fixed label; any other value shows an empty
                    // string.
                    mTvBl.setText(formatText(1 == qualityInfo.getHasBL() ? "满半年" : ""));
                    // Amount strings are parsed to a number and formatted with AmountFormatter
                    // before display.
                    mTvHouse.setText(formatText(AmountFormatter.formatPrice(CommonUtils.parseDouble(qualityInfo.getHouseLimit()))));
                    mTvSocial.setText(formatText(1 == qualityInfo.getHasSocial() ? "满半年" : ""));
                    // Unlike the other items, the salary text is left as laid out when hasSalary
                    // is not 1, rather than set to empty.
                    if (1 == qualityInfo.getHasSalary()) {
                        mTvSalary.setText(formatText(AmountFormatter.formatPrice(CommonUtils.parseDouble(qualityInfo.getSalaryMonth()))));
                    }
                    mTvInsurance.setText(formatText(AmountFormatter.formatPrice(CommonUtils.parseDouble(qualityInfo.getInsurTermLimit()))));
                    mTvFund.setText(formatText(1 == qualityInfo.getHasAccumulate() ? "缴纳半年以上" : ""));
                }
            }
        });
    }

    /**
     * Returns its input unchanged; every summary text passes through it.
     */
    private String formatText(String src) {
        return src;
    }

    @Override
    protected void initData() {
        setTitleWithBack(getString(R.string.title_more_quality));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_quality2;
    }

    @OnClick(R.id.btn_next)
    public void onClick(View view) {
        // Unlike MoreQualityActivity, there is no skip path here: the toast shows whenever
        // isAnyChecked fails.
        if (!isAnyChecked()) {
            showToast(getString(R.string.please_choose_one_more));
            return;
        }
        Navigator.gotoNextMoreQuality(activity, collectSelected());
    }

    /**
     * Any checked third child passes. A row that is not a ViewGroup with a CheckBox at index 2
     * throws, and that also makes the check pass.
     */
    private boolean isAnyChecked() {
        boolean hasChecked = false;
        try {
            for (int i = 0; i < mRbMoreQuality.getChildCount(); i++) {
                CheckBox cb = (CheckBox) ((ViewGroup) mRbMoreQuality.getChildAt(i)).getChildAt(2);
                hasChecked = hasChecked || cb.isChecked();
            }
        } catch (Exception e) {
            return true;
        }
        return hasChecked;
    }

    /**
     * 收集用户选择的资质项
     */
    private ArrayList<String> collectSelected() {
        // Starts with only this class name; keys from earlier screens are not carried over here.
        ArrayList<String> selectedList = new ArrayList<>();
        selectedList.add(MoreQualityActivity2.class.getName());
        for (int i = 0; i < mRbMoreQuality.getChildCount(); i++) {
            View child = mRbMoreQuality.getChildAt(i);
            if (child instanceof ViewGroup) {
                // The CheckBox is read as the third child here, the same index that isAnyChecked
                // uses.
                View check = ((ViewGroup) child).getChildAt(2);
                if (check instanceof CheckBox && ((CheckBox) check).isChecked()
                        && check.getVisibility() == View.VISIBLE) {
                    // The row index i picks the name directly, so the rows have to appear in the
                    // same order as authActivityNames. For example, when the third row is checked,
                    // authActivityNames[2] is added.
                    selectedList.add(AppConstants.authActivityNames[i]);
                }
            }
        }
        return selectedList;
    }
}
