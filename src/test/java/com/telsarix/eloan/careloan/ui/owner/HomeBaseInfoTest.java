/*
 * Edits the base-info form reached from the personal centre of a verified account and checks what
 * the server stores. The pickers are worked as a person would work them: a marital-status choice,
 * three address pickers whose wheels are dragged by touch until the wanted row sits in the middle,
 * and two contact rows. A contact phone that is too short must be refused with nothing stored.
 * Once it is fixed, the save stores the status, the region codes and both contacts.
 */
package com.telsarix.eloan.careloan.ui.owner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.ui.main.HomeScreens;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomeBaseInfoTest extends HomeScreens {
    private static final String PHONE = "13200000040";

    @Test
    public void baseInfoLoadsIsEditedAndSavedWithItsContacts() throws Exception {
        PersonalCenterActivity centre = personalCentre(PHONE, "孙七", "11010119900101127X");
        tap(centre, R.id.tv_base_info);
        BaseInfoActivity form = follow(BaseInfoActivity.class);
        // The address given when the identity was verified is loaded into the form.
        waitFor("the saved info", () -> text(form, R.id.et_details_loc).equals("北京市东城区东华门街道1号"));

        tap(form, R.id.tv_marry_state);
        // Row 1 of the marital-status picker is the married option.
        pick(1);
        assertEquals("已婚", text(form, R.id.tv_marry_state));
        tap(form, R.id.tv_permanent_loc);
        // Province 1, city 0 and county 1 give Beijing's Chaoyang district, stored below as
        // 110105.
        pickAddress(form, 1, 0, 1);
        assertEquals("北京市 北京市 朝阳区", text(form, R.id.tv_permanent_loc));
        tap(form, R.id.tv_work_loc);
        // The work address is picked only so the form can be saved; no assertion checks it.
        pickAddress(form, 0, 1, 2);
        tap(form, R.id.tv_home_loc);
        pickAddress(form, 0, 1, 2);
        // The same wheels, 0, 1 and 2, give the home district stored as jzLocation 440305.
        assertEquals("广东省 深圳市 南山区", text(form, R.id.tv_home_loc));

        tap(form, R.id.ll_contact);
        ViewGroup rows = form.findViewById(R.id.ll_contact_info);
        contact(rows.getChildAt(0), 1, "孙大", "13900000001");
        // A seven-digit phone is too short, so the save is refused and the server's contact list
        // stays empty.
        contact(rows.getChildAt(1), 0, "周二", "1390000");
        tap(form, R.id.btn_update);
        assertEquals("请输入正确的联系人手机号", toast());
        assertEquals(0, state(PHONE).getAsJsonObject("personal").getAsJsonArray("emergencyContactList").size());

        ((TextView) rows.getChildAt(1).findViewById(R.id.tv_phone)).setText("13900000002");
        tap(form, R.id.btn_update);
        waitFor("the save", () -> "基本信息修改成功".equals(toast()));
        JsonObject personal = state(PHONE).getAsJsonObject("personal");
        assertEquals("已婚", personal.get("maritalStatus").getAsString());
        assertEquals("110105", personal.get("hkLocation").getAsString());
        assertEquals("440305", personal.get("jzLocation").getAsString());
        JsonArray contacts = personal.getAsJsonArray("emergencyContactList");
        // Relation row 1 of the first contact is stored as spouse.
        assertEquals("配偶", contacts.get(0).getAsJsonObject().get("relation").getAsString());
        assertEquals("13900000002", contacts.get(1).getAsJsonObject().get("realPhone").getAsString());
    }

    /**
     * Opens the row's relation picker, picks the given row, then types the name and phone straight
     * into the fields.
     */
    private void contact(View row, int relation, String name, String phone) throws Exception {
        row.findViewById(R.id.tv_contact).performClick();
        pick(relation);
        ((TextView) row.findViewById(R.id.tv_name)).setText(name);
        ((TextView) row.findViewById(R.id.tv_phone)).setText(phone);
    }

    /** Waits for the address picker (regions from the server), turns its wheels as a person does and confirms. */
    private void pickAddress(BaseInfoActivity form, int province, int city, int county) throws Exception {
        waitFor("the address picker", () -> {
            // Each poll advances the looper because a progress dialog shows first and the picker
            // comes later; the showing check avoids taking a dismissed dialog.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // its progress shows a second first
            return ShadowDialog.getLatestDialog().findViewById(R.id.options1) != null && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog picker = ShadowDialog.getLatestDialog();
        spin(picker.findViewById(R.id.options1), province);
        WheelView cities = picker.findViewById(R.id.options2);
        // Cities load after the province changes, so the wait also needs a non-empty first name
        // and a filled county wheel; otherwise the spin could act on the old lists.
        waitFor("the cities", () -> cities.getAdapter().getItemsCount() > 0 && cities.getAdapter().getItem(0).toString()
                .length() > 0 && ((WheelView) picker.findViewById(R.id.options3)).getAdapter().getItemsCount() > 0);
        spin(cities, city);
        WheelView counties = picker.findViewById(R.id.options3);
        // The county list must reach the wanted index before the wheel is spun to it.
        waitFor("the counties", () -> counties.getAdapter().getItemsCount() > county);
        spin(counties, county);
        picker.findViewById(R.id.btn_submit).performClick();
        // Idling lets the confirm's updates land before the caller reads the field.
        idle();
    }

    /** Drags a wheel up or down, a few pixels a move, until the row is in the middle, then lifts. */
    private void spin(WheelView wheel, int row) {
        // All events share one timestamp, and only the y position changes between them.
        long t = SystemClock.uptimeMillis();
        float y = 300;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // A move of 3 pixels up goes toward a later row and a move down goes toward an earlier
        // one, checked after each move; at most 2000 moves, 6000 pixels, bound the drag if the row
        // is never reached.
        for (int i = 0; i < 2000 && wheel.getCurrentItem() != row; i++) {
            y += wheel.getCurrentItem() < row ? -3 : 3;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        // The up event ends the drag at the last position reached.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
        idle();
    }
}
