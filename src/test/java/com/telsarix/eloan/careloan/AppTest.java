package com.telsarix.eloan.careloan;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.telsarix.eloan.careloan.base.BaseApplication;
import com.telsarix.eloan.careloan.bean.User;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.util.BankBinDao;
import com.telsarix.eloan.careloan.util.EncryptUtils;
import com.telsarix.eloan.careloan.util.RequestSigner;
import com.telsarix.eloan.frame.cache.CacheManager;
import com.telsarix.eloan.frame.util.ServiceUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import loanserver.LoanServer;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import rx.Observable;

/**
 * Runs the app as its host does, on a fresh process state each test, against the replacement
 * server; and offers what a person does on a screen: tap, type, read, follow the next screen.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    protected Application app;
    protected final LoanServer server = AppTestRunner.server;

    @Before
    public void freshProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The host binds services for real: every screen binds the version-check service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, VersionUpdateService.class),
                Robolectric.setupService(VersionUpdateService.class).onBind(null));
        // A new process starts with no statics left from the test before.
        clear(User.class, "user");
        clear(CacheManager.class, "instance");
        clear(ServiceUtil.class, "service");
        Field disabled = VersionServiceConnection.class.getDeclaredField("sDisabled");
        disabled.setAccessible(true);
        disabled.set(null, false);
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        BankBinDao.bankInfoDao = null;
        BaseApplication.umengChannel = null;
        BaseApplication.appKey = null;
        ApiManager.getInstance().release();
    }

    /** Calls still under way end before the next test starts a new process. */
    @After
    public void endOfProcess() throws Exception {
        long end = System.currentTimeMillis() + 300;
        waitFor("calls under way", () -> System.currentTimeMillis() > end);
    }

    private static void clear(Class<?> cls, String field) throws Exception {
        Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main looper until the condition holds, as the host does while replies arrive. */
    protected void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // time moves on as on a device, so screen frames (layout, pager pages) come between replies
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    @SuppressWarnings("unchecked")
    protected <T> T await(Observable<T> call) throws Exception {
        final Object[] box = new Object[2];
        call.subscribe(v -> box[0] = v, e -> box[1] = e);
        waitFor("a reply", () -> box[0] != null || box[1] != null);
        if (box[1] != null) {
            throw new AssertionError((Throwable) box[1]);
        }
        return (T) box[0];
    }

    protected <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(app, cls));
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next screen the app started, which must be {@code cls}, opened as the host opens it. */
    protected <T extends Activity> T follow(Class<T> cls) {
        Intent intent = nextStarted(cls);
        return launch(cls, intent);
    }

    protected Intent nextStarted(Class<?> cls) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            ComponentName c = intent.getComponent();
            if (c != null && c.getClassName().equals(cls.getName())) {
                return intent;
            }
        }
        fail("the app did not open " + cls.getSimpleName());
        return null;
    }

    protected void tap(Activity a, int id) {
        assertNotNull("no view " + id + " on " + a, a.findViewById(id));
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** An account that the server already holds, made the way the app makes one. */
    protected void register(String phone, String password) throws Exception {
        Map<String, Object> sms = new HashMap<>();
        sms.put("cellPhone", phone);
        await(ApiManager.getInstance().sendSms(RequestSigner.sign(sms)));
        Map<String, Object> account = new HashMap<>();
        account.put("userPhone", phone);
        account.put("password", EncryptUtils.md5(password));
        account.put("sys", "yrph");
        account.put("valiCode", server.codeFor(phone));
        account.put("channel", "");
        await(ApiManager.getInstance().register2(RequestSigner.sign(account)));
    }

    /** Registers the account and logs in through the app's own login call. */
    protected void signIn(String phone, String password) throws Exception {
        register(phone, password);
        await(ApiManager.getInstance().loginWithPassword(password, phone));
    }
}
