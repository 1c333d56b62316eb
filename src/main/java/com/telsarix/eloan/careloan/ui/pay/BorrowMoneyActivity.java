/*
 * Loan application screen. The user picks an amount on a RulerView and a period on a
 * HorizontalPicker. Each change recomputes the monthly repayment with
 * CommonUtils.calcMonthlyRepayment at AppConstants.monthlyRate and shows it in mTvAvg. The amount
 * text in mTvBorrow is the shared state: the ruler callback writes it, and updateAverage and the
 * button handlers read it back. Apply packs amount, months, repayment and the incoming car_info_id
 * into a BorrowInfo for PersonalInfoActivity. Details opens PayPeriodActivity with the amount and
 * the raw period label.
 */
package com.telsarix.eloan.careloan.ui.pay;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseTitleActivity;
import com.telsarix.eloan.careloan.bean.BorrowInfo;
import com.telsarix.eloan.careloan.config.AppConstants;
import com.telsarix.eloan.careloan.ui.auth.PersonalInfoActivity;
import com.telsarix.eloan.careloan.util.AmountFormatter;
import com.telsarix.eloan.careloan.util.CommonUtils;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.careloan.widget.AllRulerCallback;
import com.telsarix.eloan.careloan.widget.HorizontalPicker;
import com.telsarix.eloan.careloan.widget.RulerView;

import java.util.ArrayList;
import java.util.List;

public class BorrowMoneyActivity extends BaseTitleActivity {
    @BindView(R.id.tv_borrow_money)
    TextView mTvBorrow;
    @BindView(R.id.tv_avg)
    TextView mTvAvg;
    @BindView(R.id.scale_view)
    RulerView mRulerView;
    @BindView(R.id.hp_period)
    HorizontalPicker mHpPeriod;
    /**
     * Period labels from borrow_period_array. The picker shows them as-is, and getPeriodMonths
     * strips each label's last character to get a month count.
     */
    private String[] periodArray;

    @Override
    protected void initView() {
        mRulerView.setMin(10);
        mRulerView.setMax(120);
        mRulerView.setInterval(10);
        mRulerView.setNumber(20);
        mRulerView.setTextOffset(5 * 1000);
        mRulerView.setRuleListener(new AllRulerCallback() {
            @Override
            public void onRulerSelected(int type, int value) {
                mTvBorrow.setText(AmountFormatter.formatPrice(value));
                // This must run after setText, because updateAverage reads the amount back from
                // mTvBorrow.
                updateAverage(-1);
            }
        });
        List<HorizontalPicker.PickerItem> items = new ArrayList<>();
        periodArray = getResources().getStringArray(R.array.borrow_period_array);
        for (int i = 0; i < periodArray.length; i++) {
            items.add(new HorizontalPicker.TextItem(periodArray[i]));
        }
        HorizontalPicker.CarouselViewAdapter adapter = new HorizontalPicker.CarouselViewAdapter
                (this, items);
        mHpPeriod.setAdapter(adapter);
        // The listener is registered before setCurrentItem(2), so that initial selection also
        // reaches updateAverage when it changes the item.
        mHpPeriod.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected position is passed explicitly instead of -1, so the new page is
                // used for the calculation.
                updateAverage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mHpPeriod.setCurrentItem(2);
    }

    /**
     * -1 means "use the picker's current item". The amount text and month count are passed as
     * strings, and the returned string is parsed to a double and reformatted for display.
     */
    private void updateAverage(int position) {
        double money = CommonUtils.parseDouble(CommonUtils.calcMonthlyRepayment(getTextTrimmed
                (mTvBorrow), String.valueOf(getPeriodMonths(position == -1 ? mHpPeriod
                .getCurrentItem() : position)), AppConstants.monthlyRate));
        mTvAvg.setText(AmountFormatter.formatPrice(money));
    }

    /**
     * Drops exactly one trailing character. For example, a label of "12" followed by one unit
     * character yields 12. Labels must therefore be non-empty and end in a single unit character.
     */
    private int getPeriodMonths(int position) {
        return CommonUtils.parseInt(periodArray[position].substring(0, periodArray[position]
                .length() - 1));
    }

    @Override
    protected void initData() {
        setTitleWithBack(getString(R.string.borrow_money));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_borrow_money;
    }

    @OnClick({R.id.iv_previous, R.id.iv_next, R.id.tv_details, R.id.btn_apply})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_previous:
                // Stops at index 0 so Previous never moves before the first period. Both buttons
                // animate the page change.
                if (mHpPeriod.getCurrentItem() - 1 >= 0) {
                    mHpPeriod.setCurrentItem(mHpPeriod.getCurrentItem() - 1, true);
                }
                break;
            case R.id.iv_next:
                // Stops at the last index of periodArray so Next never moves past the last period.
                if ((mHpPeriod.getCurrentItem() + 1) <= (periodArray.length - 1)) {
                    mHpPeriod.setCurrentItem(mHpPeriod.getCurrentItem() + 1, true);
                }
                break;
            case R.id.tv_details:
                // Passes the full period label, unit character included, while apply passes only
                // the month count.
                Navigator.startActivityWithExtras(activity, PayPeriodActivity.class, new String[]{
                                AppConstants.borrowAmountKey, AppConstants.borrowPeriodKey},
                        new String[]{getTextTrimmed(mTvBorrow), periodArray[mHpPeriod
                                .getCurrentItem()]});
                break;
            case R.id.btn_apply:
                // The total money is the amount text exactly as displayed. The period is the month
                // count as a string.
                BorrowInfo borrowInfo = new BorrowInfo();
                borrowInfo.setTotalMoney(getTextTrimmed(mTvBorrow));
                borrowInfo.setTotalPeriod(String.valueOf(getPeriodMonths(mHpPeriod
                        .getCurrentItem())));
                // The repayment is recomputed the same way as updateAverage, so the stored pay
                // money matches what mTvAvg shows.
                double money = CommonUtils.parseDouble(CommonUtils.calcMonthlyRepayment(borrowInfo
                        .getTotalMoney(), borrowInfo.getTotalPeriod(), AppConstants.monthlyRate));
                borrowInfo.setPayMoney(AmountFormatter.formatPrice(money));
                // The car info id is passed through from this activity's own intent. It is null if
                // the caller did not supply "car_info_id".
                borrowInfo.setCarInfoId(getIntent().getStringExtra("car_info_id"));
                Navigator.startActivityWithSerializable(activity, PersonalInfoActivity.class, "borrow_info",
                        borrowInfo);
                break;

        }
    }
}
