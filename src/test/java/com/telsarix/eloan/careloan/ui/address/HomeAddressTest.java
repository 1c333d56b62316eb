/*
 * Walks the province, city and county pickers that the car form opens, then checks that the form
 * gets the chosen county's names and its code. choose waits until each list holds the expected
 * number of rows before clicking a row, because the rows arrive after the screen opens.
 */
package com.telsarix.eloan.careloan.ui.address;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.ui.auth.CarInfoActivity;
import com.telsarix.eloan.careloan.ui.main.HomeScreens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HomeAddressTest extends HomeScreens {

    @Test
    public void drillDownHandsTheChosenCountyBackToTheCarForm() throws Exception {
        ActivityController<CarInfoActivity> host = Robolectric.buildActivity(CarInfoActivity.class).setup();
        tap(host.get(), R.id.tv_location);
        ProvinceActivity provinces = follow(ProvinceActivity.class);
        choose(provinces, 4, 1);
        CityActivity cities = follow(CityActivity.class);
        choose(cities, 1, 0);
        ZoneActivity zones = follow(ZoneActivity.class);
        choose(zones, 3, 1);
        // The picker chain ends by starting the car form again. Passing that intent to the
        // existing controller as a new intent is how the chosen region and its code, held in the
        // view tag, reach the form.
        host.newIntent(nextStarted(CarInfoActivity.class));
        assertEquals("北京市 北京市 朝阳区", text(host.get(), R.id.tv_location));
        assertEquals("110105", host.get().findViewById(R.id.tv_location).getTag());
    }

    private void choose(BaseAddressActivity screen, int count, int position) throws Exception {
        RecyclerView list = screen.findViewById(R.id.rv_address);
        waitFor("the regions", () -> list.getAdapter().getItemCount() == count);
        row(list, position).performClick();
    }
}
