package com.telsarix.eloan.careloan.ui.setting;

import static org.junit.Assert.assertEquals;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.ui.register.AccountScreens;
import com.telsarix.eloan.careloan.util.AppVersion;

import org.junit.Test;

public class AccountAboutTest extends AccountScreens {

    @Test
    public void aboutShowsTheVersionAndChecksTheServerForANewOne() throws Exception {
        loggedIn("13100000008", "abc123");
        tap(profileTab(), R.id.tv_about_us);
        AboutUsActivity about = follow(AboutUsActivity.class);
        assertEquals(about.getString(R.string.version_name, AppVersion.getVersionName()), text(about, R.id.tv_version));
        tap(about, R.id.tv_check_update);
        waitFor("the answer", () -> "暂无新版本".equals(toast()));
    }

    @Test
    public void weixinOpensTheFollowPage() throws Exception {
        loggedIn("13100000009", "abc123");
        tap(profileTab(), R.id.tv_weixin);
        StarWxActivity wx = follow(StarWxActivity.class);
        assertEquals(wx.getString(R.string.title_star_wx), text(wx, R.id.title_content));
    }
}
