/*
 * Approves a car loan on the server, then opens the four loan detail pages with the extras the app
 * gives them. On each page it checks the order number, the amounts and the repayment schedule
 * against the server's record. The rows come from two sources. The loan list adapter's rows are
 * passed under drive_info. The car-loan list call's rows are passed under borrow_info, with their
 * status steps attached first.
 */
package com.telsarix.eloan.careloan.ui.pay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.bean.BorrowInfo;
import com.telsarix.eloan.careloan.bean.PayPeriodInfo;
import com.telsarix.eloan.careloan.bean.StepInfo;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.response.BorrowAllResponse;
import com.telsarix.eloan.careloan.network.response.GetBorrowListResponse;
import com.telsarix.eloan.careloan.ui.main.MainActivity;
import com.telsarix.eloan.frame.recyclerview.BaseRecyclerAdapter;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PayLoanDetailsTest extends PayScreens {

    @Test
    public void aLoanRowOpensItsProgressAndTheDetailPagesShowSummaryOrderNumberStepsAndSchedule() throws Exception {
        String appNo = carLoan("13600000003", "30000", "24");
        server.review(appNo, "approve", null);
        // The account's first application holds the monthly payment in termLmt and the per-term
        // schedule in terms.
        JsonObject loan = state("13600000003").getAsJsonArray("applications").get(0).getAsJsonObject();
        String monthly = loan.get("termLmt").getAsString();
        // The expected total is 24 times the monthly payment, to two decimals. For example, a
        // monthly payment of 1400.50 gives 33612.00.
        String total = String.format("%.2f", 24 * Double.parseDouble(monthly));
        MainActivity main = openMain().get();
        // A viewId of 0 makes the helper tap the row itself rather than a view inside it.
        tapInFirstLoan(main, 0);

        Intent progressIntent = started(DriveAttentionDetailsActivity.class);
        StepInfo steps = ((BorrowAllResponse.LoanInfos) progressIntent.getSerializableExtra("drive_info")).getStepInfo();
        // For an approved loan, the row hands its progress page these six step labels in this
        // order, with step 1.
        assertEquals(Arrays.asList("待签约", "审核中", "待补充资料", "已结清", "审核未通过", "申请失败"), steps.getStepList());
        assertEquals(1, steps.getStep());
        // The progress page is launched with the very intent the row started, so its fields come
        // from the same extras.
        DriveAttentionDetailsActivity progress = launch(DriveAttentionDetailsActivity.class, progressIntent);
        assertEquals(appNo, text(progress, R.id.tv_order_no));
        assertEquals("30000元", text(progress, R.id.tv_borrow_money));
        assertEquals(monthly + "元", text(progress, R.id.tv_money_period));

        // The granted-loan page gets the adapter's first row under the same drive_info key.
        Intent drive = new Intent(app, DriveSuccessDetailsActivity.class).putExtra("drive_info", loans(main).getData().get(0));
        DriveSuccessDetailsActivity granted = launch(DriveSuccessDetailsActivity.class, drive);
        assertEquals(total, text(granted, R.id.tv_amount));
        List<PayPeriodInfo> rows = schedule(granted);
        assertEquals(24, rows.size());
        assertEquals(monthly, rows.get(0).getPayMoney());
        // The server writes payDate with dashes and the page shows slashes, so the expected value
        // swaps them.
        assertEquals(loan.getAsJsonArray("terms").get(0).getAsJsonObject().get("payDate").getAsString().replace('-', '/'),
                rows.get(0).getPayDate());

        // The car-loan list's rows, as that list hands them to its detail pages.
        GetBorrowListResponse.DataBean cars = ((GetBorrowListResponse) await(ApiManager.getInstance().getLoanInfoList2())).getData();
        BorrowInfo info = cars.getLoanInfos().get(0);
        // The list's statuses are stored on the row before it is put into the intent, so the pages
        // get them inside the same serialized extra.
        info.saveSteps(cars.getLoanStatuss());
        AttentionDetailsActivity attention = launch(AttentionDetailsActivity.class,
                new Intent(app, AttentionDetailsActivity.class).putExtra("borrow_info", info));
        assertEquals(appNo, text(attention, R.id.tv_order_no));
        // The attention page shows the term count with the suffix 期, so 24 terms appear as 24期.
        assertEquals("24期", text(attention, R.id.tv_borrow_date));
        SuccessDetailsActivity approved = launch(SuccessDetailsActivity.class,
                new Intent(app, SuccessDetailsActivity.class).putExtra("borrow_info", info));
        assertEquals(appNo, text(approved, R.id.tv_order_no));
        assertEquals(total, text(approved, R.id.tv_amount));
        assertEquals(24, schedule(approved).size());
    }

    /**
     * Reads the schedule from the list inside the pay-period fragment. The screen must be a
     * FragmentActivity holding that fragment, and the unchecked cast assumes the adapter is a
     * BaseRecyclerAdapter of PayPeriodInfo.
     */
    @SuppressWarnings("unchecked")
    private List<PayPeriodInfo> schedule(Activity screen) {
        View list = ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentById(R.id.pay_period_fragment).getView().findViewById(R.id.rv_base);
        return ((BaseRecyclerAdapter<PayPeriodInfo, ?>) ((RecyclerView) list).getAdapter()).getData();
    }
}
