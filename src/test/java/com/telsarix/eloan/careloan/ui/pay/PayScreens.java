package com.telsarix.eloan.careloan.ui.pay;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telsarix.eloan.careloan.AppTest;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.adapter.LoanStatusAdapter;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.response.AddCarInfoResponse;
import com.telsarix.eloan.careloan.ui.main.MainActivity;

import java.time.Duration;

/** What the car-loan and repayment tests do on the screens, beyond AppTest. */
public abstract class PayScreens extends AppTest {

    /** A car loan in review, applied for through the app's own calls; gives its appNo. */
    protected String carLoan(String phone, String amount, String term) throws Exception {
        signIn(phone, PWD);
        AddCarInfoResponse car = await(ApiManager.getInstance().addCarInfo2("1-3年", "15万元", "440305", "无贷款", "粤B", "3万公里"));
        await(ApiManager.getInstance().addLoanInfo2(amount, term, car.getData().getId()));
        return state(phone).getAsJsonArray("applications").get(0).getAsJsonObject().get("appNo").getAsString();
    }

    /** The loan list tab of the main screen, with its first row's {@code viewId} tapped once the rows are in. */
    protected void tapInFirstLoan(MainActivity main, int viewId) throws Exception {
        ((TabLayout) main.findViewById(R.id.tab_bottom)).getTabAt(1).select();
        waitFor("the loan list", () -> loans(main) != null && loans(main).getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = ((RecyclerView) main.findViewById(R.id.rv_base)).findViewHolderForAdapterPosition(0).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows of the loan list tab, once it is shown. */
    protected LoanStatusAdapter loans(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.rv_base);
        return list == null ? null : (LoanStatusAdapter) list.getAdapter();
    }
}
