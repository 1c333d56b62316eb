/*
 * Drives a car-loan application through the app's screens and then reads back what the server
 * stored. The first test goes through the car details, the region pickers, the amount ruler, the
 * personal form and four qualities plus two more, and commits. It then compares the server state,
 * the main list's loan and a reopened personal form. The second test creates the car record
 * through the API, steps the term back, skips the personal and quality screens, and expects the
 * server to refuse that term.
 */
package com.telsarix.eloan.careloan.ui.auth;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.response.AddCarInfoResponse;
import com.telsarix.eloan.careloan.ui.HomeBrowser;
import com.telsarix.eloan.careloan.ui.WebActivity;
import com.telsarix.eloan.careloan.ui.address.CityActivity;
import com.telsarix.eloan.careloan.ui.address.ProvinceActivity;
import com.telsarix.eloan.careloan.ui.address.ZoneActivity;
import com.telsarix.eloan.careloan.ui.main.MainActivity;
import com.telsarix.eloan.careloan.ui.pay.BorrowDetailsActivity;
import com.telsarix.eloan.careloan.ui.pay.BorrowMoneyActivity;
import com.telsarix.eloan.careloan.ui.pay.PayPeriodActivity;
import com.telsarix.eloan.careloan.ui.pay.PayScreens;
import com.telsarix.eloan.careloan.ui.register.LoginActivity;
import com.telsarix.eloan.careloan.ui.tip.TipBorrowSuccessActivity;
import com.telsarix.eloan.careloan.ui.tip.TipFailActivity;
import com.telsarix.eloan.careloan.util.AppPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CarLoanApplicationTest extends PayScreens {

    @Test
    public void carInfoAmountPersonalInfoAndQualitiesMakeAnApplicationThatShowsInTheList() throws Exception {
        register("13600000001", PWD);
        ActivityController<MainActivity> main = openMain();
        // Waits until the agreement link is stored under AppPrefs.dkKey before the login below, so
        // the link check on the details screen covers a value stored before that login.
        waitFor("the agreement links", () -> !AppPrefs.getString(AppPrefs.dkKey).isEmpty());
        tap(main.get(), R.id.tv_title_left);
        loginOnScreen(follow(LoginActivity.class), "13600000001");
        tap(main.get(), R.id.rl_car_loan);
        HomeBrowser planning = new HomeBrowser(follow(WebActivity.class));
        planning.openLoadedUrl();
        // The link on the planning page starts the car form. The form is then built from that
        // started intent so that it runs with the extras the page passed.
        planning.tapLink("申请车e贷");
        ActivityController<CarInfoActivity> carScreen = Robolectric.buildActivity(CarInfoActivity.class, nextStarted(CarInfoActivity.class)).setup();
        CarInfoActivity car = carScreen.get();
        // Each field opens a picker, and pick(n) chooses its n-th option.
        tap(car, R.id.tv_car_age);
        pick(1);
        tap(car, R.id.tv_car_price);
        pick(10);
        tap(car, R.id.tv_drive_distance);
        pick(3);
        tap(car, R.id.tv_loan_info);
        pick(0);
        // Before a region is set, the plate field only raises a toast. Once 广东省 深圳市 is chosen,
        // option 0 of the same field gives 粤B.
        tap(car, R.id.tv_car_location);
        assertEquals("请先选择所在城市", toast());
        tap(car, R.id.tv_location);
        // Rows 0, 1 and 2 of the province, city and county lists give 广东省 深圳市 南山区.
        tapRow(next(ProvinceActivity.class).findViewById(R.id.rv_address), 0);
        tapRow(next(CityActivity.class).findViewById(R.id.rv_address), 1);
        tapRow(next(ZoneActivity.class).findViewById(R.id.rv_address), 2);
        carScreen.newIntent(started(CarInfoActivity.class));
        assertEquals("广东省 深圳市 南山区", text(car, R.id.tv_location));
        tap(car, R.id.tv_car_location);
        pick(0);
        assertEquals("粤B", text(car, R.id.tv_car_location));
        tap(car, R.id.btn_next);

        BorrowMoneyActivity borrow = next(BorrowMoneyActivity.class);
        assertEquals("10000.00", text(borrow, R.id.tv_borrow_money));
        View ruler = borrow.findViewById(R.id.scale_view);
        // The three events share one timestamp. The move to x = -50000 lies far beyond the view,
        // so the ruler is pushed past its last mark.
        long t = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, -50000, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, -50000, 10, 0));
        assertEquals("dragged past the end, the ruler stops at its top", "60000.00", text(borrow, R.id.tv_borrow_money));
        // monthly is the per-period payment for 60000.00. The preview total must be twelve times
        // it to two decimals; for example, 5250.00 a period gives 63000.00.
        String monthly = text(borrow, R.id.tv_avg);
        tap(borrow, R.id.tv_details);
        PayPeriodActivity preview = next(PayPeriodActivity.class);
        assertEquals(String.format("%.2f", 12 * Double.parseDouble(monthly)), text(preview, R.id.tv_amount));
        tap(borrow, R.id.btn_apply);

        PersonalInfoActivity person = next(PersonalInfoActivity.class);
        type(person, R.id.et_name, "张三");
        tap(person, R.id.tv_age);
        pick(8);
        tap(person, R.id.tv_sex);
        pick(0);
        tap(person, R.id.tv_marry);
        pick(1);
        tap(person, R.id.tv_register);
        pick(0);
        tap(person, R.id.tv_work);
        pick(0);
        tap(person, R.id.btn_next);
        // With no quality box ticked, next only raises a toast. After all four are ticked, their
        // screens follow in the order licence, house, social security, salary.
        assertEquals("请至少选择一个资质进行认证", toast());
        for (int id : new int[]{R.id.cb_business_licence, R.id.cb_house, R.id.cb_social_security, R.id.cb_salary}) {
            tap(person, id);
        }
        tap(person, R.id.btn_next);

        BusinessLicenceActivity licence = next(BusinessLicenceActivity.class);
        // Each quality screen fills in its earlier answer. Waiting until a radio button is checked
        // lets that fill finish before the test taps its own choice.
        waitFor("the stored answer", () -> licence.mRgYesNo.getCheckedRadioButtonId() != -1);
        tap(licence, R.id.rb_yes);
        tap(licence, R.id.btn_next);
        HouseActivity house = next(HouseActivity.class);
        waitFor("the stored answer", () -> house.mRgHouse.getCheckedRadioButtonId() != -1);
        tap(house, R.id.tv_home);
        pick(0);
        // rb_loc_house with 200 is stored as ownHouseType 1 and houseLimit 200, as the quality
        // check below shows.
        tap(house, R.id.rb_loc_house);
        type(house, R.id.et_loc_house, "200");
        tap(house, R.id.btn_next);
        SocialSecurityActivity social = next(SocialSecurityActivity.class);
        waitFor("the stored answer", () -> social.mRgYesNo.getCheckedRadioButtonId() != -1);
        tap(social, R.id.rb_yes);
        tap(social, R.id.btn_next);
        SalaryActivity salary = next(SalaryActivity.class);
        waitFor("the stored answer", () -> salary.mRgYesNo.getCheckedRadioButtonId() != -1);
        tap(salary, R.id.rb_yes);
        type(salary, R.id.et_salary, "8000");
        tap(salary, R.id.btn_next);

        MoreQualityActivity more = next(MoreQualityActivity.class);
        ViewGroup rows = more.findViewById(R.id.rb_more_quality);
        // Only the qualities not yet answered are listed here. In this screen each row's check box
        // is its child at index 1.
        assertEquals("house and salary are done: insurance and fund are left", 2, rows.getChildCount());
        for (int i = 0; i < 2; i++) {
            ((CheckBox) ((ViewGroup) rows.getChildAt(i)).getChildAt(1)).setChecked(true);
        }
        tap(more, R.id.btn_next);
        InsurancePolicyActivity insurance = next(InsurancePolicyActivity.class);
        // rb_year with 3000 is stored as insurPayType 1 and insurTermLimit 3000.
        tap(insurance, R.id.rb_year);
        type(insurance, R.id.et_year, "3000");
        tap(insurance, R.id.btn_next);
        AccumulateFundActivity fund = next(AccumulateFundActivity.class);
        waitFor("the stored answer", () -> fund.mRgYesNo.getCheckedRadioButtonId() != -1);
        tap(fund, R.id.rb_yes);
        tap(fund, R.id.btn_next);

        BorrowDetailsActivity details = next(BorrowDetailsActivity.class);
        assertEquals("60000.00元", text(details, R.id.tv_borrow_money));
        // The details screen repeats the ruler's clamped amount and the borrow screen's per-period
        // figure, each followed by 元.
        assertEquals(monthly + "元", text(details, R.id.tv_money_period));
        tap(details, R.id.tv_borrow_licence); // the links kept after the login cleared the preferences
        // The agreement opens in the web screen at the server's base URL plus the agreement path,
        // passed as web_url.
        assertEquals(server.baseUrl() + "/openstatic/h5/agreement_DK.html", nextStarted(WebActivity.class).getStringExtra("web_url"));
        tap(details, R.id.btn_commit);
        next(TipBorrowSuccessActivity.class);
        // The success screen starts main again, and the existing main controller takes that intent
        // as a new one.
        main.newIntent(started(MainActivity.class));

        // Reads the server's stored data for this phone number. The age of 30 comes from option 8
        // of the age picker, the term of 12 matches the preview's multiplier, and termLmt holds
        // the same figure as monthly.
        JsonObject s = state("13600000001");
        JsonObject application = s.getAsJsonArray("applications").get(0).getAsJsonObject();
        assertEquals("60000.00", application.get("amount").getAsString());
        assertEquals(12, application.get("term").getAsInt());
        assertEquals(monthly, application.get("termLmt").getAsString());
        assertEquals("粤B", s.getAsJsonArray("cars").get(0).getAsJsonObject().get("location").getAsString());
        assertEquals("张三", s.getAsJsonObject("personal").get("name").getAsString());
        assertEquals("30", s.getAsJsonObject("personal").get("age").getAsString());
        JsonObject quality = s.getAsJsonObject("quality");
        // The regex removes each id, userId and houseAddress pair together with its trailing
        // comma. Everything left must then match the server's values and key order exactly.
        assertEquals("{\"hasBusinessLicense\":1,\"hasHouse\":1,\"ownHouseType\":1,\"houseLimit\":\"200\",\"hasSocialeScurity\":1,"
                        + "\"hasWagesPaying\":1,\"monthlyWages\":\"8000\",\"hasInsurance\":1,\"insurPayType\":1,\"insurTermLimit\":\"3000\","
                        + "\"hasProvidentFund\":1}",
                quality.toString().replaceAll("\"(id|userId|houseAddress)\":\"[^\"]*\",", ""));
        // The list can be null until it loads, so the wait checks for null before counting. It
        // needs exactly one loan, whose appNo must match the stored application.
        waitFor("the loan in the list", () -> loans(main.get()) != null && loans(main.get()).getData().size() == 1);
        assertEquals(application.get("appNo").getAsString(), loans(main.get()).getData().get(0).getAppNo());

        // A fresh personal form fills itself from the stored record. That includes the work region
        // from option 0 of its picker, whose code sits in the view's tag.
        PersonalInfoActivity again = launch(PersonalInfoActivity.class);
        waitFor("the stored form", () -> "张三".equals(text(again, R.id.et_name)));
        assertEquals("30", text(again, R.id.tv_age));
        assertEquals("广东省 广州市 越秀区", text(again, R.id.tv_work));
        assertEquals("440104", again.findViewById(R.id.tv_work).getTag());
    }

    @Test
    public void aTermTheServerDoesNotLendEndsOnTheFailPage() throws Exception {
        signIn("13600000006", PWD);
        // The car record is created by API rather than through the car form, and its id starts the
        // borrow screen directly.
        AddCarInfoResponse car = await(ApiManager.getInstance().addCarInfo2("1-3年", "15万元", "440305", "无贷款", "粤B", "3万公里"));
        BorrowMoneyActivity borrow = launch(BorrowMoneyActivity.class,
                new Intent(app, BorrowMoneyActivity.class).putExtra("car_info_id", car.getData().getId()));
        // iv_previous steps the term back one option, which the details screen below shows as 6期.
        tap(borrow, R.id.iv_previous);
        tap(borrow, R.id.btn_apply);
        // The intent toward the personal form carries borrow_info. The test hands that extra
        // straight to the details screen and skips the personal and quality screens.
        Intent chain = started(PersonalInfoActivity.class);
        BorrowDetailsActivity details = launch(BorrowDetailsActivity.class,
                new Intent(app, BorrowDetailsActivity.class).putExtra("borrow_info", chain.getSerializableExtra("borrow_info")));
        assertEquals("6期", text(details, R.id.tv_borrow_date));
        tap(details, R.id.btn_commit);
        started(TipFailActivity.class);
        // The server's refusal shows as a toast with the term in it, and no application is stored.
        assertEquals("不支持的借款期数: 6", toast());
        assertEquals(0, state("13600000006").getAsJsonArray("applications").size());
    }
}
