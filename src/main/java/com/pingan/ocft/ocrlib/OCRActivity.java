/*
 * Full-screen host screen for one OCR run. It takes the processor that OcftOCR placed in the
 * static slot and starts it on the content layout. On the way out it stops the processor in finish
 * and delivers its result in onDestroy. OcftOCR reads the static isRunning flag and refuses a
 * second launch while an instance is alive.
 */
package com.pingan.ocft.ocrlib;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.pingan.ocft.ocrlib.processor.OcrProcessor;

public class OCRActivity extends AppCompatActivity {
    public static boolean isRunning = false;

    private static OcrProcessor processor;

    private FrameLayout contentLayout;

    public static void setCurrentOcrProcessor(OcrProcessor ocrProcessor) {
        processor = ocrProcessor;
    }

    @Override
    public void finish() {
        // stop runs here, before destruction; deliverResult follows later, in onDestroy.
        super.finish();
        if (processor != null)
            processor.stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ocr);

        isRunning = true;

        contentLayout = (FrameLayout) findViewById(R.id.ocr_content);

        if (processor != null) {
            processor.start(this, contentLayout);
            processor.scheduleCapture();
        } else {
            // With no processor the screen closes at once, and onDestroy then clears isRunning.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRunning = false;
        if (processor != null) {
            processor.deliverResult();
            // Clearing the slot means each launch needs a fresh setCurrentOcrProcessor call.
            processor = null;
        }
    }
}
