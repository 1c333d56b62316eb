package com.telsarix.eloan.careloan.ui.certification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.pingan.ocft.ocrlib.OCRActivity;
import com.pingan.ocft.ocrlib.config.OcftConfig;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.ui.certification.bank.BindBankActivity;
import com.telsarix.eloan.careloan.ui.certification.bank.BindPayAgreeActivity;
import com.telsarix.eloan.careloan.ui.certification.bank.BindPayAuthActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

/** The bank-card scan of the bind screens, through the OCR library's screen and the OCR server. */
public class IdentityBankCardTest extends IdentityScreens {
    private static final String CARD = "{\"bankName\":\"中国工商银行\",\"cardNo\":\"6222021234567890123\",\"cardType\":\"借记卡\"}";

    @Test
    public void scanningTheCardFillsItsNumberBankAndTypeOnEachBindScreen() throws Exception {
        signIn("13300000001", PWD);
        openMain(); // the home copies the bank-BIN table that gives the card type of a number
        waitFor("the bank-BIN table", () -> app.getDatabasePath("bankbin.db").length() > 0);
        for (Class<? extends Activity> cls : Arrays.asList(BindPayAgreeActivity.class, BindPayAuthActivity.class, BindBankActivity.class)) {
            Activity bind = launch(cls);
            tap(bind, R.id.iv_card_camera);
            close(take(ocrScreen(), CARD));
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();
            assertEquals("6222 0212 3456 7890 123", text(bind, R.id.tv_card_no2));
            assertEquals("中国工商银行", text(bind, R.id.tv_bank_name));
            assertEquals("借记卡", text(bind, R.id.tv_bank_name2)); // from the bank-BIN table
            assertEquals("借记卡", text(bind, R.id.tv_bank_type)); // the card picture shows the scanned type
        }
    }

    @Test
    public void aRefusedCancelledOrCameralessScanSaysWhy() throws Exception {
        signIn("13300000002", PWD);
        Activity bind = launch(BindPayAgreeActivity.class);
        tap(bind, R.id.iv_card_camera);
        close(take(ocrScreen(), null));
        assertEquals("无法识别，请对准卡片及保持光线明亮再重试", toast());

        OcftConfig.clientSecret = "not-the-registered-secret";
        tap(bind, R.id.iv_card_camera);
        close(take(ocrScreen(), CARD));
        assertEquals("网络请求错误或SDK参数配置错误，请检查", toast());

        tap(bind, R.id.iv_card_camera);
        ActivityController<OCRActivity> ocr = ocrScreen();
        tap(ocr.get(), R.id.ocr_cap_cancel_tv);
        close(ocr);
        assertEquals("用户主动取消OCR识别", toast());

        ShadowCamera.clearCameraInfo();
        tap(bind, R.id.iv_card_camera);
        ocr = ocrScreen();
        assertEquals("无法使用相机功能", text(ocr.get(), R.id.ocr_cap_tips_tv));
        tap(ocr.get(), R.id.ocr_cap_cancel_tv);
        close(ocr);
        assertEquals("无法使用摄像头，请确认允许当前应用使用相机权限或是否其他应用正使用摄像头", toast());
    }

    /** The OCR screen the app opened, in landscape as it asks, with its camera up if there is one. */
    private ActivityController<OCRActivity> ocrScreen() {
        RuntimeEnvironment.setQualifiers("+land");
        ActivityController<OCRActivity> ocr = Robolectric.buildActivity(OCRActivity.class, nextStarted(OCRActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup container = ocr.get().findViewById(R.id.ocr_cap_camera_container);
        if (container.getChildCount() > 0) {
            surfaceUp((SurfaceView) container.getChildAt(0));
        }
        return ocr;
    }

    /** A person takes the card's picture, taps 完成 and waits for the screen to close. */
    private ActivityController<OCRActivity> take(ActivityController<OCRActivity> ocr, String fields) throws Exception {
        tap(ocr.get(), R.id.ocr_cap_take_photo_img);
        frame(fields);
        tap(ocr.get(), R.id.ocr_cap_next_btn);
        waitFor("the recognition", () -> ocr.get().isFinishing());
        return ocr;
    }

    /** The system ends the finished OCR screen; back on the bind screen in portrait. */
    private void close(ActivityController<OCRActivity> ocr) {
        ocr.pause().stop().destroy();
        RuntimeEnvironment.setQualifiers("+port");
        shadowOf(Looper.getMainLooper()).idle();
    }
}
