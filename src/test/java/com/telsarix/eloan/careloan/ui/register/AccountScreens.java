package com.telsarix.eloan.careloan.ui.register;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.telsarix.eloan.careloan.AppTest;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.ui.main.MainActivity;
import com.telsarix.eloan.careloan.util.UserStore;
import com.telsarix.eloan.careloan.widget.PwdSwitch;

/** What the account tests do on their screens besides AppTest's taps. */
public abstract class AccountScreens extends AppTest {
    /** MainActivity (reached from the start as StartTest checks) on its last tab, the profile. */
    protected MainActivity profileTab() {
        MainActivity main = launch(MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tab_bottom);
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        return main;
    }

    /** An account on the server, logged in by the app's login call and remembered as LoginActivity remembers it. */
    protected void loggedIn(String phone, String pwd) throws Exception {
        signIn(phone, pwd);
        UserStore.saveLogin(phone, pwd);
    }

    protected int tabCount(MainActivity main) {
        return ((TabLayout) main.findViewById(R.id.tab_bottom)).getTabCount();
    }

    /** Whether the app has started cls since the last look (other screens it started are passed over). */
    protected boolean opened(Class<?> cls) {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    protected void typePwd(Activity a, int id, String text) {
        ((PwdSwitch) a.findViewById(id)).getEditText().setText(text);
    }
}
