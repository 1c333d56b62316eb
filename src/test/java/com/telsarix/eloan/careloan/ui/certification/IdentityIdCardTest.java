/*
 * Drives the ID-card capture from the drive-school loan intro. capture photographs the front with
 * the given fields and then the back, and waits for the confirmation dialog. One test confirms the
 * recognised number and checks that the server holds the real name, the ID number and two SFZ
 * files. The other gives no front fields and expects a toast and empty dialog fields.
 */
package com.telsarix.eloan.careloan.ui.certification;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.camera.RectCameraActivity;
import com.telsarix.eloan.careloan.camera.view.MaskSurfaceView;
import com.telsarix.eloan.careloan.ui.main.DriveIntroActivity;
import com.telsarix.eloan.careloan.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** ID-card capture and real name, from the drive-school loan's intro to the application steps. */
public class IdentityIdCardTest extends IdentityScreens {
    /**
     * aim sets these fields on the camera screen before each shot: FRONT or the caller's value for
     * the front, and BACK for the back.
     */
    private static final String FRONT = "{\"name\":\"林晓梅\",\"sex\":\"女\",\"nation\":\"汉\",\"birthday\":\"1988-05-12\","
            + "\"address\":\"广东省深圳市南山区科技园路1号\",\"cardNo\":\"440305198805120613\"}";
    private static final String BACK = "{\"issuingOrganization\":\"深圳市公安局南山分局\",\"validPeriod\":\"2016.05.12-2036.05.12\"}";

    @Test
    public void theRecognisedCardIsConfirmedAndBothSidesGoUpWithTheRealName() throws Exception {
        IDNumberActivity id = capture("13300000003", FRONT);
        // The dialog shows the number read from the front before the user confirms it.
        assertEquals("440305198805120613", field(R.id.d_et_id));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();
        // Next must be reachable on the screen once the dialog is confirmed.
        assertReachable(id, R.id.btn_next);
        tap(id, R.id.btn_next);
        next(ApplyInfoActivity.class);

        JsonObject state = state("13300000003");
        assertEquals("林晓梅", state.get("realName").getAsString());
        assertEquals("440305198805120613", state.get("idNo").getAsString());
        // Counts the files of type SFZ; the front and the back each add one.
        int sides = 0;
        for (JsonElement f : state.getAsJsonArray("files")) {
            sides += "SFZ".equals(f.getAsJsonObject().get("type").getAsString()) ? 1 : 0;
        }
        assertEquals(2, sides);
    }

    @Test
    public void aCardWithNothingToReadAsksForTheDetailsByHand() throws Exception {
        capture("13300000005", null);
        assertEquals("身份证识别失败,请手动输入", toast());
        // Joining both fields into one string checks in a single assertion that both are empty.
        assertEquals("", field(R.id.d_et_name) + field(R.id.d_et_id));
    }

    /** From the loan intro: both sides of the card photographed, its front read, the confirmation shown. */
    private IDNumberActivity capture(String phone, String front) throws Exception {
        signIn(phone, PWD);
        tap(launch(MainActivity.class), R.id.rl_drive_period);
        tap(follow(DriveIntroActivity.class), R.id.btn_apply);
        IDNumberActivity id = next(IDNumberActivity.class);
        tap(id, R.id.iv_front);
        RectCameraActivity camera = next(RectCameraActivity.class);
        // The preview surface is brought up before the first shot.
        surfaceUp((MaskSurfaceView) camera.findViewById(R.id.surface_view));
        aim(front);
        tap(camera, R.id.ocr_cap_take_photo_img);
        tap(camera, R.id.ocr_cap_next_btn);
        aim(BACK);
        tap(camera, R.id.ocr_cap_take_photo_img);
        tap(camera, R.id.ocr_cap_next_btn);
        // The wait is met only by a showing dialog that holds d_et_id, so any other dialog does
        // not end it.
        waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.d_et_id) != null);
        return id;
    }

    /**
     * Reads a text field from the latest dialog, which is the confirmation that capture waited
     * for.
     */
    private static String field(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
