/*
 * Starts from an existing car loan with a salary already stored. It opens the add-quality action
 * on the first loan in the main list, chooses house and insurance, and fills each screen in row
 * order. The last chosen screen shows a commit button. Committing returns to main with the second
 * bottom tab selected, and the server's quality record is checked for each value.
 */
package com.telsarix.eloan.careloan.ui.auth;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.ui.main.MainActivity;
import com.telsarix.eloan.careloan.ui.pay.PayScreens;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class CarLoanQualityLaterTest extends PayScreens {

    @Test
    public void addQualityOnALoanRowShowsTheStoredValuesRunsTheChosenScreensAndReturnsToTheList() throws Exception {
        carLoan("13600000002", "20000", "12");
        // The salary is stored before the screen opens, so seeing 8000.00 there shows the screen
        // reads the stored values.
        await(ApiManager.getInstance().updateSalaryInfo(1, "8000"));
        ActivityController<MainActivity> main = openMain();
        tapInFirstLoan(main.get(), R.id.tv_add_quality);

        MoreQualityActivity2 more = next(MoreQualityActivity2.class);
        waitFor("the stored values", () -> "8000.00".equals(text(more, R.id.tv_salary)));
        tap(more, R.id.btn_next);
        assertEquals(more.getString(R.string.please_choose_one_more), toast());
        ViewGroup rows = more.findViewById(R.id.rb_more_quality);
        // In this screen the check box is each row's child at index 2, not index 1 as in
        // MoreQualityActivity.
        for (int i : new int[]{1, 4}) { // house, insurance
            ((CheckBox) ((ViewGroup) rows.getChildAt(i)).getChildAt(2)).setChecked(true);
        }
        tap(more, R.id.btn_next);

        HouseActivity house = next(HouseActivity.class);
        waitFor("the stored answer", () -> house.mRgHouse.getCheckedRadioButtonId() != -1);
        tap(house, R.id.tv_home);
        pick(0);
        tap(house, R.id.rb_all_house);
        type(house, R.id.et_all_house, "500");
        tap(house, R.id.btn_next);
        InsurancePolicyActivity insurance = next(InsurancePolicyActivity.class);
        // Insurance is the last chosen screen, so its button reads commit instead of next.
        assertEquals(insurance.getString(R.string.commit), text(insurance, R.id.btn_next));
        tap(insurance, R.id.rb_month);
        type(insurance, R.id.et_month, "300");
        tap(insurance, R.id.btn_next);
        Intent back = started(MainActivity.class);
        main.newIntent(back);
        // Index 1 is the second bottom tab, the one main shows after commit.
        assertEquals(1, ((TabLayout) main.get().findViewById(R.id.tab_bottom)).getSelectedTabPosition());

        JsonObject quality = state("13600000002").getAsJsonObject("quality");
        assertEquals("8000", quality.get("monthlyWages").getAsString());
        // rb_all_house gives ownHouseType 2 and rb_month gives insurPayType 3. In the full
        // application, rb_loc_house and rb_year gave 1 for each.
        assertEquals(2, quality.get("ownHouseType").getAsInt());
        assertEquals("500", quality.get("houseLimit").getAsString());
        assertEquals(3, quality.get("insurPayType").getAsInt());
        assertEquals("300", quality.get("insurTermLimit").getAsString());
    }
}
