/*
 * Shows how ApiSubscriber splits failures. A server reply that refuses the request reaches
 * onResultError with the server's code and message. A call that cannot reach the server reaches
 * onException with CODE_EXCEPTION and an IOException as cause. For the second case the client is
 * pointed at a local port with no listener, and the test server's address is restored afterwards.
 */
package com.telsarix.eloan.frame.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telsarix.eloan.careloan.AppTest;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.util.EncryptUtils;
import com.telsarix.eloan.careloan.util.RequestSigner;
import com.telsarix.eloan.frame.exception.ApiException;
import com.telsarix.eloan.frame.util.ServiceUtil;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import rx.Observable;

public class ApiSubscriberTest extends AppTest {

    @Test
    public void aServerRefusalIsAResultErrorAndAnUnreachableServerIsAnException() throws Exception {
        Map<String, String> account = new HashMap<>();
        account.put("userPhone", "13000000101");
        account.put("password", EncryptUtils.md5("abc123"));
        account.put("sys", "yrph");
        account.put("valiCode", "000000"); // no code was sent to this phone
        account.put("channel", "");
        // Registering with a verification code that was never requested makes the server answer
        // with code 100013.
        ApiException[] refused = sort(ApiManager.getInstance().register2(RequestSigner.sign(account)));
        assertEquals(100013, refused[0].getCode());
        assertEquals("请先获取验证码", refused[0].getErrorMessage());
        assertNull(refused[1]);

        // Binding port 0 lets the OS pick a free port. Closing the socket at once leaves that port
        // with no listener, so connections to it are refused.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        ServiceUtil.setService("http://127.0.0.1:" + closed);
        // Releasing before the next getInstance call lets the request use the address that was
        // just set.
        ApiManager.getInstance().release();
        try {
            ApiException[] failed = sort(ApiManager.getInstance().getSysVersion2());
            assertNull(failed[0]);
            assertEquals(ApiSubscriber.CODE_EXCEPTION, failed[1].getCode());
            assertTrue(failed[1].getCause() instanceof IOException);
        } finally {
            // Runs even when an assertion above fails, so later tests talk to the test server
            // again.
            ServiceUtil.setService(server.baseUrl());
        }
    }

    /** [result error, exception] as ApiSubscriber hands them on. */
    private ApiException[] sort(Observable<?> call) throws Exception {
        // Slot 0 receives a result error and slot 1 an exception; whichever hook does not fire
        // leaves its slot null.
        ApiException[] got = new ApiException[2];
        // The empty onNext ignores any value, so only the two error hooks are observed.
        call.subscribe(v -> { }, new ApiSubscriber() {
            @Override
            protected void onResultError(ApiException ex) {
                got[0] = ex;
            }

            @Override
            protected void onException(ApiException e) {
                got[1] = e;
            }
        });
        // Returns as soon as either hook has fired; the caller then checks which slot stayed null.
        waitFor("an error", () -> got[0] != null || got[1] != null);
        return got;
    }
}
