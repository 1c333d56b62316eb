/*
 * Runs the drive-school loan's face check on generated camera frames, then checks that the server
 * holds a face file and a passed application. face builds an NV21 preview frame at the camera's
 * preview size, dim or bright, with the eye band dark or not. Runs of these frames move the
 * detector first to a hint and then through three counted blinks.
 */
package com.telsarix.eloan.careloan.ui.certification;

import static org.junit.Assert.assertTrue;

import android.hardware.Camera;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telravo.facedetect.library.message.ErrorMessages;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.ui.main.DriveIntroActivity;
import com.telsarix.eloan.careloan.ui.main.MainActivity;

import org.junit.Test;

/** The face check of a drive-school loan: live frames, blinks, the face uploaded and checked, then the order. */
public class IdentityFaceTest extends IdentityScreens {

    @Test
    public void aLiveFaceIsUploadedWithTheApplicantsIdentityAndLeadsToTheOrder() throws Exception {
        signIn("13300000004", PWD);
        // Real name and ID number are posted directly, so the intro's apply step gets past
        // identity entry.
        post("erong-cfss-phss/personalInfo/userRealName", "userName", "周建国", "idNo", "320102198503062414", "addree", "江苏省南京市玄武区中山路8号");
        tap(launch(MainActivity.class), R.id.rl_drive_period);
        tap(follow(DriveIntroActivity.class), R.id.btn_apply);
        next(IDNumberActivity.class);

        tap(launch(FaceValidateActivity.class), R.id.btn_validate);
        FaceDetectActivity detect = next(FaceDetectActivity.class);
        // Seventeen dim frames, luma 20, with eyes open. The wait below expects the detector's
        // message for code 1010.
        for (int i = 0; i < 17; i++) {
            deliver(face(20, true));
        }
        waitFor("a hint", () -> ErrorMessages.getErrorMessage(1010).equals(text(detect, R.id.tv_action)));
        // One bright frame with eyes closed, then one with eyes open, make one blink. The wait
        // also accepts the result layout, which can replace the text after the third blink.
        for (int blink = 1; blink <= 3; blink++) {
            deliver(face(120, false));
            deliver(face(120, true));
            String progress = "请缓慢眨眼三次（" + blink + "/3）";
            waitFor(progress, () -> blinks(detect, progress));
        }
        next(DriveEnsureActivity.class);

        JsonObject state = state("13300000004");
        JsonObject face = null;
        // Keeps the last file of type RLTX, so face stays null if there is none.
        for (JsonElement f : state.getAsJsonArray("files")) {
            face = "RLTX".equals(f.getAsJsonObject().get("type").getAsString()) ? f.getAsJsonObject() : face;
        }
        assertTrue(face.get("size").getAsInt() > 0);
        assertTrue(state.getAsJsonArray("applications").get(0).getAsJsonObject().get("facePassed").getAsBoolean());
    }

    private boolean blinks(FaceDetectActivity detect, String progress) {
        return progress.equals(text(detect, R.id.tv_action)) || detect.findViewById(R.id.layout_result).isShown();
    }

    /** A preview frame of a face lit at {@code light} (luma), eyes open (dark eye band) or closed. */
    private static byte[] face(int light, boolean open) {
        Camera.Size size = DeviceCamera.previewing.camera.getParameters().getPreviewSize();
        int w = size.width;
        int h = size.height;
        // NV21 holds w*h luma bytes followed by w*h/2 chroma bytes. The chroma bytes are set to
        // 128. When open, the rows from 3/8 to 1/2 of the height get a third of the light. For a
        // 640x480 preview that means 460800 bytes, with rows 180 to 239 dark.
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int i = 0; i < nv21.length; i++) {
            boolean eyes = open && i / w >= h * 3 / 8 && i / w < h / 2;
            nv21[i] = (byte) (i >= w * h ? 128 : eyes ? light / 3 : light);
        }
        return nv21;
    }
}
