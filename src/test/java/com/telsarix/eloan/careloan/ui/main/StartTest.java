/*
 * Launches the start screen twice: the first launch leads to the guide, and a later one, after
 * three seconds on the main looper, lands on the home screen with two tabs.
 */
package com.telsarix.eloan.careloan.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;

import com.telsarix.eloan.careloan.AppTest;
import com.telsarix.eloan.careloan.R;

import java.time.Duration;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void firstLaunchShowsTheGuideAndLaterLaunchesTheTabs() throws Exception {
        launch(AppStartActivity.class);
        follow(GuideActivity.class);

        launch(AppStartActivity.class);
        // Three seconds covers the start screen's wait before it moves on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainActivity main = follow(MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tab_bottom);
        assertEquals(2, tabs.getTabCount());
    }
}
