/*
 * Checks the loan result screens: once its countdown runs out, each closes itself and starts
 * MainActivity, which then selects a bottom tab (tab 1 after borrow success, tab 0 after success
 * or failure). A single MainActivity is kept alive so that the intent each screen starts can be
 * delivered to it through newIntent. The last part shows that the success screen's home button
 * closes the page straight away.
 */
package com.telsarix.eloan.careloan.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.ui.main.MainActivity;
import com.telsarix.eloan.careloan.ui.register.AccountScreens;
import com.telsarix.eloan.careloan.ui.tip.TipBorrowSuccessActivity;
import com.telsarix.eloan.careloan.ui.tip.TipFailActivity;
import com.telsarix.eloan.careloan.ui.tip.TipSuccessActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AccountTipTest extends AccountScreens {

    @Test
    public void resultPagesCountDownAndReturnToTheirTab() throws Exception {
        loggedIn("13100000010", "abc123");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertReturnsTo(main, launch(TipBorrowSuccessActivity.class), 1);
        assertReturnsTo(main, launch(TipSuccessActivity.class), 0);
        // An empty borrow_info extra still shows the generic failure text, and this is checked
        // before the countdown finishes.
        TipFailActivity fail = launch(TipFailActivity.class, new Intent(app, TipFailActivity.class).putExtra("borrow_info", ""));
        assertEquals("审核失败", text(fail, R.id.tv_fail_tip));
        assertReturnsTo(main, fail, 0);

        TipSuccessActivity done = launch(TipSuccessActivity.class);
        tap(done, R.id.btn_to_home);
        assertTrue("the page closes, so its countdown cannot send the user on again", done.isFinishing());
    }

    /**
     * Tab 2 is selected first. A return to tab 0 or 1 then proves that the delivered intent
     * changed the selection, rather than it simply staying where it was.
     */
    private void assertReturnsTo(ActivityController<MainActivity> main, Activity tip, int tab) throws Exception {
        TabLayout tabs = main.get().findViewById(R.id.tab_bottom);
        tabs.getTabAt(2).select();
        waitFor("the countdown of " + tip, tip::isFinishing);
        main.newIntent(nextStarted(MainActivity.class));
        assertEquals(tab, tabs.getSelectedTabPosition());
    }
}
