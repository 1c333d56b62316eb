/*
 * Drives the drive-school and maintenance loan journeys through the app's screens, from the home
 * screen to a signed contract, and checks order editing and the refusals of the forms. Steps a
 * journey does not walk through, such as identity, work details and the bank account, are sent to
 * the server directly through ApiManager or post, and onRefresh makes the apply screen reload
 * them. Each test signs in with a phone number of its own. The helpers at the end stand for what a
 * person does: taps, gallery picks, toolbar menu items and a finished screen handing its result
 * back. Each helper idles the main looper, so posted work runs before the next check.
 */
package com.telsarix.eloan.careloan.ui.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.bean.DriveInfo;
import com.telsarix.eloan.careloan.bean.User;
import com.telsarix.eloan.careloan.config.AppConstants;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.ui.HomeBrowser;
import com.telsarix.eloan.careloan.ui.PwdTrustPaySetWebActivity;
import com.telsarix.eloan.careloan.ui.SignWebActivity;
import com.telsarix.eloan.careloan.ui.certification.bank.BankScreens;
import com.telsarix.eloan.careloan.ui.certification.maintenance.MaintenanceApplyInfoActivity;
import com.telsarix.eloan.careloan.ui.certification.maintenance.MaintenanceEnsureActivity;
import com.telsarix.eloan.careloan.ui.certification.maintenance.MaintenancePeriodInfoActivity;
import com.telsarix.eloan.careloan.ui.certification.maintenance.ManufacturerSelectActivity;
import com.telsarix.eloan.careloan.ui.main.DriveIntroActivity;
import com.telsarix.eloan.careloan.ui.main.MainActivity;
import com.telsarix.eloan.careloan.ui.main.MaintenanceIntroActivity;
import com.telsarix.eloan.careloan.ui.tip.TipBorrowSuccessActivity;
import com.telsarix.eloan.careloan.util.RequestSigner;
import com.telsarix.eloan.frame.util.JsonUtils;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The loan journeys, from the home screen to the submitted loan, against the replacement server.
 * The identity, bank-card and face steps are other journeys: the server gets them here the way the
 * app sends them.
 */
public class JourneyLoanTest extends BankScreens {
    {
        // Being an instance initialiser, this runs when each test instance is built, before any
        // @Before method. identityDone passes it to idNumber together with the phone, and a test
        // may still overwrite it.
        born = "19880606"; // identity numbers apart from those of the bank tests' applicants
    }

    /**
     * On the first apply tap there is no identity on file, so IDNumberActivity starts. After
     * identityDone stores the identity, the same tap opens ApplyInfoActivity. Its title then
     * climbs by 20 for each finished step: 20%, 40%, 60% and 80%.
     */
    @Test
    public void drivingSchoolLoanFromHomeToSubmittedLoan() throws Exception {
        String phone = "13500000001";
        signIn(phone, PWD);
        // setup() takes MainActivity through create, start and resume, so its views can be tapped.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        tap(main.get(), R.id.rl_drive_period);
        DriveIntroActivity intro = follow(DriveIntroActivity.class);
        assertReachable(intro, R.id.btn_apply);
        tap(intro, R.id.btn_apply);
        // The identity screen only has to start here. identityDone then stores the identity
        // through the API instead of driving that screen.
        started(IDNumberActivity.class);

        identityDone(phone);
        tap(intro, R.id.btn_apply);
        ApplyInfoActivity apply = next(ApplyInfoActivity.class);
        // The title shows progress as a percentage. waitFor keeps polling until the reply that
        // raises it has come in.
        waitFor("step 2 open", () -> text(apply, R.id.tv_apply_info_title).contains("20%"));

        tap(apply, R.id.appy_step2);
        PeriodInfoActivity period = next(PeriodInfoActivity.class);
        // Waits until the period screen's loading requests are answered, so the taps below act on
        // a loaded screen.
        settle();
        tap(period, R.id.tv_drive_name);
        CarSchoolSelectActivity school = next(CarSchoolSelectActivity.class);
        // Row 1 of the school list is picked, and answer hands the school screen's result to the
        // period screen, whose name field then shows that school.
        tapRow(school.findViewById(R.id.rv_base), 1);
        answer(period, school);
        assertEquals("广州顺达驾校", text(period, R.id.tv_drive_name));
        tap(period, R.id.tv_period);
        // pick(0) takes the first entry of the chooser that the period tap opened.
        pick(0);
        type(period, R.id.et_period_price, "6000");
        waitFor("repayment trial", () -> !text(period, R.id.tv_month_pay).isEmpty());
        // Kept so the ensure screen can be checked against it later, with 元 appended.
        String monthPay = text(period, R.id.tv_month_pay);
        tap(period, R.id.btn_next);
        // Next saves the loan and finishes the period screen. Waiting for isFinishing makes sure
        // the save was answered before the apply title is checked.
        waitFor("loan saved", period::isFinishing);
        waitFor("step 3 open", () -> text(apply, R.id.tv_apply_info_title).contains("40%"));

        tap(apply, R.id.appy_step3);
        CertBaseInfoActivity cert = next(CertBaseInfoActivity.class);
        type(cert, R.id.et_company_name, "深圳安驾科技有限公司");
        type(cert, R.id.et_company_phone, "075586001234");
        type(cert, R.id.et_work_detail, "科技园南区1栋");
        tap(cert, R.id.ll_company_addr);
        pick(0);
        // Each work row is filled through its own proof screen. The two colours differ so that the
        // two uploaded pictures differ.
        workPhoto(cert, R.id.tv_work_card, WorkCardActivity.class, 0xff3366cc);
        workPhoto(cert, R.id.tv_work_no, WorkNoActivity.class, 0xffcc6633);
        assertEquals("已认证", text(cert, R.id.tv_work_no));
        tap(cert, R.id.btn_next);
        waitFor("work info saved", cert::isFinishing);
        waitFor("step 4 open", () -> text(apply, R.id.tv_apply_info_title).contains("60%"));

        // The bank step is taken through depository, using a card number built from the phone:
        // 6222020 + 13500000001 gives the 18-digit 622202013500000001. The apply screen only sees
        // it after onRefresh.
        depository(phone, "6222020" + phone);
        apply.onRefresh();
        waitFor("step 5 open", () -> text(apply, R.id.tv_apply_info_title).contains("80%"));
        tap(apply, R.id.appy_step5);
        // The face screen only has to start. faceChecked stands for the finished face check.
        nextStarted(FaceValidateActivity.class);
        faceChecked();

        // The ensure screen is launched directly, and it must show the 6000 typed on the period
        // screen.
        DriveEnsureActivity ensure = launch(DriveEnsureActivity.class);
        waitFor("order shown", () -> text(ensure, R.id.tv_borrow_money).equals("6000元"));
        assertEquals(monthPay + "元", text(ensure, R.id.tv_money_period));
        commitAndSign(ensure, main);

        // Once the loan is submitted, a new apply tap is refused with a toast. String.valueOf
        // turns a missing toast into the text "null", so the check stays false while waitFor
        // polls.
        tap(intro, R.id.btn_apply);
        waitFor("unfinished-application notice", () -> String.valueOf(toast()).startsWith("您有未完成的申请"));
    }

    /**
     * The same journey for maintenance. Here the title climbs by 16 per finished step: 16%, 32%,
     * 48%, 64% and 80%.
     */
    @Test
    public void maintenanceLoanFromHomeToSubmittedLoan() throws Exception {
        String phone = "13500000002";
        signIn(phone, PWD);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        tap(main.get(), R.id.rl_home_maintenance_content);
        MaintenanceIntroActivity intro = follow(MaintenanceIntroActivity.class);
        assertReachable(intro, R.id.btn_apply);
        tap(intro, R.id.btn_apply);
        // The started identity screen must carry IDNumberActivity.maintenanceKey in its args
        // bundle.
        assertTrue(started(IDNumberActivity.class).getBundleExtra("args").containsKey(IDNumberActivity.maintenanceKey));

        identityDone(phone);
        tap(intro, R.id.btn_apply);
        MaintenanceApplyInfoActivity apply = next(MaintenanceApplyInfoActivity.class);
        waitFor("step 2 open", () -> text(apply, R.id.tv_apply_info_title).contains("16%"));

        tap(apply, R.id.apply_maintenance_step2);
        MaintenancePeriodInfoActivity period = next(MaintenancePeriodInfoActivity.class);
        settle();
        tap(period, R.id.tv_drive_name);
        ManufacturerSelectActivity maker = next(ManufacturerSelectActivity.class);
        // Row 2 of the manufacturer list is the dealer asserted below.
        tapRow(maker.findViewById(R.id.rv_base), 2);
        answer(period, maker);
        assertEquals("一汽奥迪成都武侯店", text(period, R.id.tv_drive_name));
        tap(period, R.id.tv_period);
        pick(0);
        type(period, R.id.et_period_price, "20000");
        waitFor("repayment trial", () -> !text(period, R.id.tv_month_pay).isEmpty());
        tap(period, R.id.btn_next);
        waitFor("loan saved", period::isFinishing);
        waitFor("step 3 open", () -> text(apply, R.id.tv_apply_info_title).contains("32%"));

        // The work step is stored straight through the API, and onRefresh makes the apply screen
        // fetch it.
        workDone();
        apply.onRefresh();
        waitFor("step 4 open", () -> text(apply, R.id.tv_apply_info_title).contains("48%"));
        tap(apply, R.id.apply_maintenance_step4);
        WeiBaoUploadActivity docs = next(WeiBaoUploadActivity.class);
        tap(docs, R.id.img_add_drive_front);
        // The driving-licence front comes from the camera and the three other slots come from the
        // gallery. Each colour is 0x111111 above the last, so every picture differs.
        camera(docs, 0xff102030);
        int color = 0xff102030;
        for (int slot : new int[]{R.id.img_add_drive_back, R.id.img_add_car_front, R.id.img_add_car_back}) {
            tap(docs, slot);
            gallery(docs, color += 0x111111);
        }
        // The last cell of each grid is tapped to add a picture. grid_img_weibao gets two pictures
        // and grid_img_renche one, matching the counts asserted on the stored screen. After both
        // loops the colour has reached 0xff768696.
        for (int grid : new int[]{R.id.grid_img_weibao, R.id.grid_img_weibao, R.id.grid_img_renche}) {
            GridView cells = docs.findViewById(grid);
            cells.getAdapter().getView(cells.getAdapter().getCount() - 1, null, cells).performClick();
            gallery(docs, color += 0x111111);
        }
        tap(docs, R.id.btn_commit);
        waitFor("documents uploaded", docs::isFinishing);
        waitFor("step 5 open", () -> text(apply, R.id.tv_apply_info_title).contains("64%"));
        // Opening step 4 again after the commit shows the stored documents read-only: commit is
        // INVISIBLE and the slots are disabled.
        tap(apply, R.id.apply_maintenance_step4);
        WeiBaoUploadActivity stored = next(WeiBaoUploadActivity.class);
        waitFor("read-only", () -> stored.findViewById(R.id.btn_commit).getVisibility() == View.INVISIBLE);
        assertFalse(stored.findViewById(R.id.img_add_car_back).isEnabled());
        assertEquals(2, ((GridView) stored.findViewById(R.id.grid_img_weibao)).getAdapter().getCount());
        assertEquals(1, ((GridView) stored.findViewById(R.id.grid_img_renche)).getAdapter().getCount());

        depository(phone, "6222020" + phone);
        apply.onRefresh();
        waitFor("step 6 open", () -> text(apply, R.id.tv_apply_info_title).contains("80%"));
        tap(apply, R.id.apply_maintenance_step6);
        // The face screen for this journey must carry FaceDetectActivity.MAINTENANCE_JUMP_KEY in
        // its args bundle.
        assertTrue(nextStarted(FaceValidateActivity.class).getBundleExtra("args").containsKey(FaceDetectActivity.MAINTENANCE_JUMP_KEY));
        faceChecked();

        MaintenanceEnsureActivity ensure = launch(MaintenanceEnsureActivity.class);
        waitFor("order shown", () -> text(ensure, R.id.tv_borrow_money).equals("20000元"));
        commitAndSign(ensure, main);

        tap(intro, R.id.btn_apply);
        waitFor("unfinished-application notice", () -> String.valueOf(toast()).startsWith("您有未完成的申请"));
    }

    /**
     * The application and its loan are put on the server directly. Each ensure screen's update
     * menu then opens the period screen filled with the stored order, and once that screen
     * finishes, the ensure screen must reload the new amount. Product 000408 goes with the
     * drive-school screens and 000410 with the maintenance ones.
     */
    @Test
    public void editingTheOrderChangesTheStoredLoanAndTheEnsureScreensReload() throws Exception {
        String phone = "13500000003";
        signIn(phone, PWD);
        application("000408");
        post("erong-cfss-phss/loanInfo/addLoanInfo", "appNo", User.getAppNo(), "amount", "6000", "term", "6", "channelID", "101");
        DriveEnsureActivity ensure = launch(DriveEnsureActivity.class);
        waitFor("order shown", () -> text(ensure, R.id.tv_borrow_money).equals("6000元"));
        menu(ensure, R.id.action_update);
        PeriodInfoActivity period = next(PeriodInfoActivity.class);
        waitFor("order filled in", () -> text(period, R.id.et_period_price).equals("6000"));
        elapse(1000); // a person reads the order before changing it: the trial it asked for comes in
        // The payment before the change is remembered, so the wait below ends only when a new
        // trial has replaced it.
        String before = text(period, R.id.tv_month_pay);
        type(period, R.id.et_period_price, "8000");
        waitFor("repayment trial", () -> !text(period, R.id.tv_month_pay).equals(before));
        tap(period, R.id.btn_next);
        waitFor("ensure screen reloaded", () -> text(ensure, R.id.tv_borrow_money).equals("8000元"));

        // The stored order is read back as DriveInfo and handed through the intent to
        // UpdatePeriodInfoActivity. Its Next leads to the success tip and leaves 9000 as the
        // stored amount.
        DriveInfo order = JsonUtils.fromJson(loanInfo(), DriveInfo.class);
        UpdatePeriodInfoActivity update = launch(UpdatePeriodInfoActivity.class,
                new Intent(app, UpdatePeriodInfoActivity.class).putExtra(AppConstants.driveInfoKey, order));
        assertEquals("深圳安驾驾校", text(update, R.id.tv_drive_name));
        type(update, R.id.et_period_price, "9000");
        tap(update, R.id.btn_next);
        started(TipBorrowSuccessActivity.class);
        assertEquals("9000", JsonUtils.getString(loanInfo(), "amount"));

        application("000410");
        post("erong-cfss-phss/loanInfo/addLoanInfo", "appNo", User.getAppNo(), "amount", "20000", "term", "12", "channelID", "201");
        MaintenanceEnsureActivity care = launch(MaintenanceEnsureActivity.class);
        waitFor("order shown", () -> text(care, R.id.tv_borrow_money).equals("20000元"));
        menu(care, R.id.action_update);
        MaintenancePeriodInfoActivity carePeriod = next(MaintenancePeriodInfoActivity.class);
        waitFor("order filled in", () -> text(carePeriod, R.id.et_period_price).equals("20000"));
        elapse(1000); // a person reads the order before changing it: the trial it asked for comes in
        // As above, the old payment is kept so that only a new trial ends the wait.
        String carePay = text(carePeriod, R.id.tv_month_pay);
        type(carePeriod, R.id.et_period_price, "25000");
        waitFor("repayment trial", () -> !text(carePeriod, R.id.tv_month_pay).equals(carePay));
        tap(carePeriod, R.id.btn_next);
        waitFor("ensure screen reloaded", () -> text(care, R.id.tv_borrow_money).equals("25000元"));
    }

    /**
     * Three refusals are checked. Next is not clickable until a school is picked. 25000 lies above
     * the 1000 to 20000 range, so Next only shows a toast. The work form without a work-card photo
     * shows please_upload and stays open.
     */
    @Test
    public void formsRefuseAMissingSchoolAnAmountOutOfRangeAndAMissingWorkPhoto() throws Exception {
        signIn("13500000004", PWD);
        application("000408");
        PeriodInfoActivity period = launch(PeriodInfoActivity.class);
        settle();
        tap(period, R.id.tv_period);
        pick(0);
        type(period, R.id.et_period_price, "25000");
        assertFalse("Next stays off without a school", period.findViewById(R.id.btn_next).isClickable());
        tap(period, R.id.tv_drive_name);
        CarSchoolSelectActivity school = next(CarSchoolSelectActivity.class);
        tapRow(school.findViewById(R.id.rv_base), 0);
        answer(period, school);
        assertTrue(period.findViewById(R.id.btn_next).isClickable());
        tap(period, R.id.btn_next);
        assertEquals("请输入1000到20000的分期金额", toast());

        workInfo();
        Bundle args = new Bundle();
        // The personal info the screen expects in its args is fetched from the server after
        // workInfo has stored the work details there.
        args.putSerializable(CertBaseInfoActivity.personInfoKey,
                await(ApiManager.getInstance().getPersonalInfo2(RequestSigner.sign(new HashMap<String, String>()))).getData());
        CertBaseInfoActivity cert = launch(CertBaseInfoActivity.class, new Intent(app, CertBaseInfoActivity.class).putExtra("args", args));
        assertEquals("请上传", text(cert, R.id.tv_work_card));
        tap(cert, R.id.btn_next);
        assertEquals(app.getString(R.string.please_upload), toast());
        assertFalse(cert.isFinishing());
    }

    /** Confirms the order, authorises the trustee payment and signs the contract: the loan is submitted. */
    private void commitAndSign(Activity ensure, ActivityController<MainActivity> main) throws Exception {
        tap(ensure, R.id.btn_commit);
        // The ensure button of the confirmation dialog leads on to the trustee-payment web screen.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure));
        started(PwdTrustPaySetWebActivity.class);
        tap(ensure, R.id.btn_commit); // back on the confirmed order: no second confirmation, the trustee form again
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure));
        // The trustee form is submitted with the trade password in field encPin1. The sign
        // screen's page is then loaded and submitted with agree set to 1.
        HomeBrowser trust = new HomeBrowser(next(PwdTrustPaySetWebActivity.class));
        trust.submit(trust.open(), "encPin1", TRADE_PWD);
        HomeBrowser sign = new HomeBrowser(next(SignWebActivity.class));
        sign.openLoadedUrl();
        sign.submit(sign.page, "agree", "1");
        // Signing ends by starting MainActivity. newIntent delivers that intent to the main screen
        // already built, which must then list the loan as 审核中.
        main.newIntent(started(MainActivity.class));
        assertEquals("签约成功", toast());
        waitFor("loan listed as in review", () -> shows(main.get().getWindow().getDecorView(), "审核中"));
    }

    // ------------------------------------------------------------------ steps the server already holds

    /** The user's open application of a product, kept as the intro screens keep it. */
    private void application(String cpType) throws Exception {
        // Asks the server for the user's application of the given product type and stores its
        // appNo on the user with isRealLoan 0. The posts in the tests read that appNo through
        // User.getAppNo.
        User.getUser().setAppNo(JsonUtils.getString(post("erong-cfss-phss/loanInfo/getLoanInfo", "cpType", cpType).getStringData(), "appNo"));
        User.getUser().setIsRealLoan("0");
    }

    private String loanInfo() throws Exception {
        // Returns the server's stored order for the current appNo as JSON text. The edit test
        // reads it after each change.
        return post("/erong-cfss-phss/loanInfo/queryLoanInfo", "appNo", User.getAppNo()).getStringData();
    }

    private void identityDone(String phone) throws Exception {
        // Stores the real name with an identity number built from the phone and born. It then
        // uploads two ID pictures of the colours 0xff0000ff and 0xff00ff00 under type SFZ.
        post("erong-cfss-phss/personalInfo/userRealName", "userName", "王小明", "idNo", idNumber(phone, born), "addree", "深圳市南山区");
        await(ApiManager.getInstance().uploadCertPics2("SFZ", picture(0xff0000ff), picture(0xff00ff00)));
    }

    private void workDone() throws Exception {
        workInfo();
        // Uploads one work document for each of the types YHMP and GZZM, each with uploadType and
        // bankcardId text parts. The picture colour is taken from the type's hashCode.
        for (String type : new String[]{"YHMP", "GZZM"}) {
            Map<String, RequestBody> parts = new HashMap<>();
            parts.put("uploadType", ApiManager.textPart(type));
            parts.put("bankcardId", ApiManager.textPart("2"));
            await(ApiManager.getInstance().uploadCertFiles(parts, picture(type.hashCode())));
        }
    }

    /**
     * Saves the work unit, its phone, and a district code with its name and street through
     * updateUserProfile, with the map signed by RequestSigner.
     */
    private void workInfo() throws Exception {
        Map<String, String> m = new HashMap<>();
        m.put("unitName", "成都维修服务有限公司");
        m.put("unitMobile", "02885001234");
        m.put("gzLocation", "510107");
        m.put("gzLocationCn", "四川省成都市武侯区");
        m.put("gzLocationDetail", "武侯大道2号");
        await(ApiManager.getInstance().updateUserProfile(RequestSigner.sign(m)));
    }

    // ------------------------------------------------------------------ what a person does

    /** A work photo picked from the gallery and uploaded from its screen, which reports back. */
    private void workPhoto(CertBaseInfoActivity cert, int row, Class<? extends Activity> cls, int color) throws Exception {
        // The row opens the proof screen. Its image is picked from the gallery and sent by the
        // upload menu item, and the screen finishes once the reply is in. answer then hands its
        // result back so the row updates, as the 已认证 check after the second photo shows.
        tap(cert, row);
        Activity proof = next(cls);
        tap(proof, R.id.iv_proof);
        gallery(proof, color);
        menu(proof, R.id.action_upload);
        waitFor("photo uploaded", proof::isFinishing);
        answer(cert, proof);
    }

    /** In the photo popup, the album; the gallery hands back a picture, a moment later. */
    private void gallery(Activity a, int color) throws Exception {
        // The album button makes the activity start a picker for a result. After a second of
        // idling, the test answers that request with RESULT_OK and a file URI of a picture in the
        // given colour.
        popup().findViewById(R.id.btn_album).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture(color))));
    }

    /**
     * performIdentifierAction runs the toolbar item as a tap on it would. idle then runs what its
     * handler posted.
     */
    private void menu(Activity a, int item) {
        ((Toolbar) a.findViewById(R.id.tool_bar)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands a finished screen's result to the screen that started it. */
    private void answer(Activity caller, Activity callee) {
        // receiveResult looks up the request code the caller used when it started a screen of the
        // callee's class. It then calls the caller's onActivityResult with the callee's result
        // code and intent.
        shadowOf(caller).receiveResult(new Intent(app, callee.getClass()), shadowOf(callee).getResultCode(),
                shadowOf(callee).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches the view tree depth-first for a TextView whose text equals the string exactly.
     * contentEquals compares the CharSequence character by character, so styled text matches as
     * well.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        // Because of the instanceof in the loop condition, the loop never runs for a view that is
        // not a ViewGroup.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Runs until no request that shows the progress dialog is still open. */
    private void settle() throws Exception {
        // Done once the latest dialog is not a progress dialog or no longer shows. When no dialog
        // has been shown, getLatestDialog gives null, instanceof is false, and settle returns at
        // once.
        waitFor("replies", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return !(d instanceof ProgressDialog) || !d.isShowing();
        });
    }
}
