package com.telsarix.eloan.careloan.ui.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.lib.WheelView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telsarix.eloan.careloan.AppTest;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.adapter.LoanStatusAdapter;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.response.AddCarInfoResponse;
import com.telsarix.eloan.careloan.ui.main.AppStartActivity;
import com.telsarix.eloan.careloan.ui.main.GuideActivity;
import com.telsarix.eloan.careloan.ui.main.MainActivity;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** What the car-loan and repayment tests do on the screens, beyond AppTest. */
public abstract class PayScreens extends AppTest {

    /** The main tabs, reached from the start page through the guide as on a first launch. */
    protected ActivityController<MainActivity> openMain() throws Exception {
        launch(AppStartActivity.class);
        tap(follow(GuideActivity.class), R.id.tv_skip);
        return Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup();
    }

    /** Waits until the app has started {@code cls} (after a reply or a timer) and returns its intent. */
    protected Intent started(Class<?> cls) throws Exception {
        Intent[] found = new Intent[1];
        waitFor(cls.getSimpleName(), () -> {
            Intent i;
            while (found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null) {
                found[0] = i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    protected <T extends Activity> T open(Class<T> cls) throws Exception {
        return launch(cls, started(cls));
    }

    /** Picks row {@code index} in the option picker on top (the address picker: its first county) and confirms it. */
    protected void pick(int index) throws Exception {
        View[] root = new View[1];
        waitFor("a picker", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the address picker opens after a second
            Dialog d = ShadowDialog.getLatestDialog();
            root[0] = d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
            WheelView counties = root[0] == null ? null : root[0].findViewById(R.id.options3);
            return root[0] != null && (root[0].findViewWithTag("submit") != null
                    || counties != null && counties.getAdapter() != null && counties.getAdapter().getItemsCount() > 0);
        });
        View submit = root[0].findViewWithTag("submit");
        if (submit == null) {
            submit = root[0].findViewById(R.id.btn_submit);
        } else {
            ((WheelView) ((ViewGroup) submit.getParent().getParent()).getChildAt(1)).setCurrentItem(index);
        }
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps row {@code index} of a list once the server's rows are in. */
    protected void tapRow(RecyclerView list, int index) throws Exception {
        waitFor("rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > index);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A car loan in review, applied for through the app's own calls; gives its appNo. */
    protected String carLoan(String phone, String amount, String term) throws Exception {
        signIn(phone, "abc12345");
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

    protected JsonObject state(String phone) {
        return JsonParser.parseString(server.state(phone)).getAsJsonObject();
    }
}
