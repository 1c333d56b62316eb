/*
 * Puts a car loan into the supplement state with a reason, then works the replenish screen. The
 * test checks the shown reason, the refusal of an empty submission and the upload of one camera
 * photo. Afterwards the server must hold a BCZL file that is linked to the loan's appNo and has a
 * non-zero size. The loan's listStatus must also have changed.
 */
package com.telsarix.eloan.careloan.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.telsarix.eloan.careloan.R;

import org.junit.Test;

public class PayReplenishTest extends PayScreens {
    private static final String PHONE = "13600000005";

    @Test
    public void replenishOnALoanRowUploadsTheCameraPhotoWithTheLoanToTheServer() throws Exception {
        String appNo = carLoan(PHONE, "15000", "12");
        server.review(appNo, "supplement", "请补充行驶证照片");
        tapInFirstLoan(openMain().get(), R.id.tv_replenish);
        ReplenishActivity replenish = next(ReplenishActivity.class);
        assertEquals("请补充行驶证照片", text(replenish, R.id.tv_replenish_reason));
        tap(replenish, R.id.btn_replenish_sub);
        assertEquals("照片不能空", toast());

        // The permissions are granted beforehand, so the add slot can go straight to the camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GridView grid = replenish.findViewById(R.id.grid_img_content);
        // The adapter's first view is the add slot, and clicking it leads into the camera helper's
        // capture.
        grid.getAdapter().getView(0, null, grid).performClick();
        camera(replenish, 0xff808080);
        // One photo plus the add slot gives a count of 2.
        assertEquals("the photo and the add slot", 2, grid.getAdapter().getCount());
        tap(replenish, R.id.btn_replenish_sub);
        // The screen finishes once the upload succeeds, and the test waits on that.
        waitFor("the upload", replenish::isFinishing);
        assertEquals("图片上传成功", toast());

        JsonObject s = state(PHONE);
        JsonObject file = s.getAsJsonArray("files").get(0).getAsJsonObject();
        assertEquals("BCZL", file.get("type").getAsString());
        assertEquals(appNo, file.get("appNo").getAsString());
        assertTrue(file.get("size").getAsInt() > 0);
        // Once the supplement is uploaded, the loan's listStatus must read 030.
        assertEquals("030", s.getAsJsonArray("applications").get(0).getAsJsonObject().get("listStatus").getAsString());
    }
}
