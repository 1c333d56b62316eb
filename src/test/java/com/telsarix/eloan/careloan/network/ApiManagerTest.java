/*
 * Exercises ApiManager's calls against the replacement server through the app's own helpers. The
 * first test follows one account through register, login, a signed status request, logout from
 * settings, and a wrong password that is refused. The second checks the client token fetched for
 * an anonymous call, and the third the return to the login screen once a user token has expired.
 * Calls made through a screen go through call, which fills a one-slot box with either the reply or
 * the ApiException.
 */
package com.telsarix.eloan.careloan.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telsarix.eloan.careloan.AppTest;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseActivity;
import com.telsarix.eloan.careloan.base.BaseApplication;
import com.telsarix.eloan.careloan.bean.User;
import com.telsarix.eloan.careloan.network.response.LoginResponse;
import com.telsarix.eloan.careloan.network.response.MyBaseResponse;
import com.telsarix.eloan.careloan.network.response.UpdateResponse;
import com.telsarix.eloan.careloan.ui.auth.SocialSecurityActivity;
import com.telsarix.eloan.careloan.ui.register.LoginActivity;
import com.telsarix.eloan.careloan.ui.setting.SettingActivity;
import com.telsarix.eloan.frame.exception.ApiException;
import com.telsarix.eloan.frame.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import rx.Observable;

public class ApiManagerTest extends AppTest {

    @Test
    public void registerLogInReadRealNameLogOutThenAWrongPasswordIsRefused() throws Exception {
        String phone = "13000000001";
        register(phone, "abc123");
        LoginActivity host = launch(LoginActivity.class);

        // Login goes through LoginActivity's subscribe helper, and the userId stored in User must
        // match the one in the reply.
        LoginResponse login = (LoginResponse) call(host, ApiManager.getInstance().loginWithPassword("abc123", phone));
        String userId = User.getUserId();
        assertEquals(userId, login.getData().getUserId());

        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // postRequest takes the path from the action entry, beside the other parameters.
        params.put("action", "erong-cfss-phss/loanInfo/getRealNameStatus");
        Object[] status = new Object[1];
        host.postRequest(params, r -> status[0] = r);
        waitFor("the real-name status", () -> status[0] != null);
        assertEquals(userId, JsonUtils.getString(((MyBaseResponse) status[0]).getStringData(), "userId"));
        // A freshly registered account reports "0", not real-name verified.
        assertEquals("0", JsonUtils.getString(((MyBaseResponse) status[0]).getStringData(), "isRealName"));

        SettingActivity setting = launch(SettingActivity.class);
        tap(setting, R.id.btn_exit_login);
        // Logging out asks for confirmation; the ensure button confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();
        waitFor("the logout", () -> !User.isLogin());

        // The password differs from the registered one in its last character, so the reply arrives
        // as an ApiException with code 400.
        ApiException refused = (ApiException) call(host, ApiManager.getInstance().loginWithPassword("abc124", phone));
        assertEquals(400, refused.getCode());
        assertEquals("用户名或密码错误", refused.getErrorMessage());
        // The refused login leaves no user logged in.
        assertFalse(User.isLogin());
    }

    @Test
    public void theFirstAnonymousCallFetchesAClientTokenAndIsRepeatedWithIt() throws Exception {
        UpdateResponse reply = await(ApiManager.getInstance().getSysVersion2());
        assertEquals(server.baseUrl() + "/download/careloan-1.0.0.apk", reply.getData().getDownAddress());
        // The client token is kept in BaseApplication.umengChannel, with a "bearer " prefix.
        String token = BaseApplication.umengChannel;
        assertTrue(token, token.startsWith("bearer "));
        // The server must accept the stored value as a token it can expire.
        assertTrue("the server issued the token", server.expireToken(token));
    }

    @Test
    public void anExpiredTokenSendsTheUserBackToLogIn() throws Exception {
        signIn("13000000002", "abc123");
        // Expiring the logged-in user's auth token makes the next screen's call come back refused.
        assertTrue(server.expireToken(User.getUser().getAuth()));
        launch(SocialSecurityActivity.class);
        waitFor("the re-login notice", () -> "请重新登录".equals(toast()));
        // Fails unless LoginActivity is among the screens the app started.
        nextStarted(LoginActivity.class);
    }

    /** The reply, or the ApiException, of a call made through a screen's subscribe helper. */
    private <T> Object call(BaseActivity host, Observable<T> request) throws Exception {
        // The result callback and both error callbacks write the same slot, so whichever comes
        // first ends the wait.
        Object[] box = new Object[1];
        host.subscribeWithCallback(request, v -> box[0] = v, new BaseActivity.ResultCallback() {
            @Override
            public void onException(ApiException e) {
                box[0] = e;
            }

            @Override
            public void onResultError(ApiException e) {
                box[0] = e;
            }
        });
        waitFor("a reply", () -> box[0] != null);
        return box[0];
    }
}
