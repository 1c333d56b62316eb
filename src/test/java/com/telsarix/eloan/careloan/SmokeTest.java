package com.telsarix.eloan.careloan;

import android.app.Activity;
import com.telsarix.eloan.careloan.ui.main.AppStartActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        Activity a = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        System.out.println("STARTED " + a);
    }
}
