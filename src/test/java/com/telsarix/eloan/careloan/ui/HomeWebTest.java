/*
 * Signs in, taps the car-loan tile on the main screen, and checks the web screen it opens. It
 * checks the title before and after the page loads, the path of the loaded URL, and that the title
 * bar takes the loaded page's title.
 */
package com.telsarix.eloan.careloan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.ui.main.HomeScreens;
import com.telsarix.eloan.careloan.ui.main.MainActivity;

import org.junit.Test;

public class HomeWebTest extends HomeScreens {

    @Test
    public void carLoanPageLoadsItsUrlAndShowsThePageTitle() throws Exception {
        signIn("13200000050", PWD);
        MainActivity main = openMain().get();
        tap(main, R.id.rl_car_loan);
        WebActivity web = follow(WebActivity.class);
        assertEquals("车e贷", text(web, R.id.title_content));
        HomeBrowser browser = new HomeBrowser(web);
        // The assertions below read browser.url and browser.page, so this call has to come first.
        browser.openLoadedUrl();
        assertTrue(browser.url.endsWith("/asssets/inner/openstatic/h5/Planning.html?channelID=YOUR_CHANNEL_ID"));
        assertEquals(browser.page.title(), text(web, R.id.title_content));
    }
}
