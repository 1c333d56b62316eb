/*
 * Checks the my-loans tab of the home screen: empty at first, then three car-loan applications
 * after two are reviewed on the server side and the list is refreshed. Rows are read through row,
 * which scrolls them into view, and each row's status is the last label in its status group. The
 * pay button of a row must start the plan screen with that row's own application number.
 */
package com.telsarix.eloan.careloan.ui.main;

import static com.telsarix.eloan.frame.recyclerview.BaseRecyclerAdapter.EMPTY_VIEW;
import static org.junit.Assert.assertEquals;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.response.AddCarInfoResponse;
import com.telsarix.eloan.careloan.ui.pay.PayPlanActivity;

import java.lang.reflect.Field;

import org.junit.Test;

public class HomeLoanListTest extends HomeScreens {
    private static final String PHONE = "13200000010";

    @Test
    public void listShowsTheApplicationsByStatusAndEachRowHandsOnItsOwnLoan() throws Exception {
        signIn(PHONE, PWD);
        MainActivity main = openMain().get();
        selectTab(main, 1);
        RecyclerView rv = main.findViewById(R.id.rv_base);
        // With no applications the adapter holds only its empty-view item.
        waitFor("the empty view", () -> rv.getAdapter().getItemCount() == 1 && rv.getAdapter().getItemViewType(0) == EMPTY_VIEW);

        carLoan();
        carLoan();
        carLoan();
        JsonArray apps = state(PHONE).getAsJsonArray("applications");
        // The state lists the applications in order of creation, so index 1 is the second loan and
        // index 2 the newest.
        String approved = apps.get(1).getAsJsonObject().get("appNo").getAsString();
        String returned = apps.get(2).getAsJsonObject().get("appNo").getAsString();
        server.review(approved, "approve", null);
        server.review(returned, "supplement", "请补充行驶证");
        pullToRefresh(main.findViewById(R.id.srl_base));
        waitFor("three rows", () -> rv.getAdapter().getItemCount() == 3);

        // newest first: the returned one, the approved one, the one in review; each row's buttons hand on
        // its own loan (the loan screens' tests open them from a list of one)
        assertEquals("待补充资料", status(row(rv, 0)));
        // The list is that array reversed, so row 1 is apps[1], the approved loan, and row 2 is
        // the first loan.
        assertEquals("审核中", status(row(rv, 1)));
        assertEquals("审核中", status(row(rv, 2)));
        row(rv, 1).findViewById(R.id.tv_pay).performClick();
        // The intent started by the tap must name the approved loan in its contract extra.
        assertEquals(approved, nextStarted(PayPlanActivity.class).getStringExtra("CONTRACT_NO"));
    }

    /**
     * The status is taken from the last child of the row's group, whatever children come before
     * it.
     */
    private static String status(View row) {
        ViewGroup bll = row.findViewById(R.id.bll);
        return ((TextView) bll.getChildAt(bll.getChildCount() - 1)).getText().toString();
    }

    private void carLoan() throws Exception {
        // The car record is created first, and its id ties the loan to it.
        AddCarInfoResponse car = await(ApiManager.getInstance().addCarInfo2("3", "15万元", "440300", "无", "440305", "20000"));
        await(ApiManager.getInstance().addLoanInfo2("100000", "12", car.getData().getCarInfoId()));
    }

    private void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // The refresh listener is read from the layout's private field and called directly, as a
        // pull would; if the field is renamed this throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
