package com.telsarix.eloan.careloan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.telsarix.eloan.careloan.base.BaseWebLoadActivity;
import com.telsarix.eloan.careloan.ui.HomeBrowser;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): launches the app from the manifest's launcher the way its host does,
 * runs the main looper so that timers move on, opens each screen the app starts, and taps the views
 * named in -Dcareloan.taps (ids, comma separated: on a dialog shown, its views; on a web screen, a
 * link's text) as a person would. -Dcareloan.user (a phone) starts it logged in to that account.
 * After each step it prints the screen on top and writes a PNG of it under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost extends AppTest {
    private Activity top;
    private int shot;

    @Test
    public void run() throws Exception {
        String user = System.getProperty("careloan.user");
        if (user != null) {
            signIn(user, PWD); // an account that logged in on an earlier run
        }
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launcher);
        settle();
        for (String tap : System.getProperty("careloan.taps", "").split(",")) {
            if (!tap.trim().isEmpty()) {
                int id = app.getResources().getIdentifier(tap.trim(), "id", app.getPackageName());
                Dialog dialog = ShadowDialog.getLatestDialog();
                View v = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : top.findViewById(id);
                boolean link = v == null && top instanceof BaseWebLoadActivity && tapLink(tap.trim());
                System.out.println("tap " + tap.trim() + (v == null && !link ? ": no such view on this screen" : ""));
                if (v != null) {
                    v.performClick();
                }
                if (v != null || link) {
                    settle();
                }
            }
        }
    }

    /** A link with that text on the web screen's page, opened as HomeBrowser drives pages; whether there was one. */
    private boolean tapLink(String text) throws Exception {
        HomeBrowser browser = new HomeBrowser((BaseWebLoadActivity) top);
        browser.openLoadedUrl();
        return browser.tapLink(text);
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(screenOf(intent).getClassName());
        top = launch(cls, intent);
    }

    /** Lets time pass and opens what the app starts, until nothing more happens; then shows the top. */
    private void settle() throws Exception {
        for (int quiet = 0; quiet < 5; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && screenOf(next) != null) {
                open(next);
                quiet = 0;
            } else {
                quiet++;
            }
        }
        System.out.println("Screen on top: " + top.getClass().getSimpleName());
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        View root = top.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + (++shot) + "-" + top.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }
}
