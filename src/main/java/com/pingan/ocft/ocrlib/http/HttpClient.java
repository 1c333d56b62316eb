/*
 * Sends signed, encrypted API requests and routes their replies to an HttpCallback. send first
 * checks OcftConfig. It then either sends at once or, while no access token exists, parks the
 * request in pendingCallbacks until TokenManager reports through tokenListener. sendWithToken
 * signs the body on a new thread and posts doRequest to the main thread. The reply goes to
 * handleResponse, which decrypts with the request's key, or to handleError. A ret of "13012"
 * re-queues the request and forces a token refresh, after which the queue is resent.
 */
package com.pingan.ocft.ocrlib.http;

import android.os.Handler;
import android.os.Looper;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import com.pingan.ocft.ocrlib.Constant;
import com.pingan.ocft.ocrlib.config.OcftConfig;
import com.pingan.ocft.ocrlib.crypto.Crypto;
import com.pingan.ocft.ocrlib.network.client.RequestFactory;
import com.pingan.ocft.ocrlib.camera.Logger;

public class HttpClient {

    /**
     * Holds requests waiting for a token, keyed by the request object itself, since HttpRequest
     * keeps Object identity equality. All access happens under this map's lock. send and
     * handleResponse add an entry only while the size is at most 10, so up to 11 can wait: at size
     * 10 a put makes 11, and at 11 the next request is refused with ERROR_TOKEN_ERROR.
     */
    private static final Map<HttpRequest, HttpCallback> pendingCallbacks = new HashMap<>();
    private static Handler mainHandler;
    private static TokenManager tokenManager;
    /**
     * Drains the queue when a fetch ends. onTokenReady resends every entry with the new token, and
     * onTokenFailed fails every entry with ERROR_REQUEST_TOKEN. Both clear the map afterwards
     * while still holding the lock.
     */
    private static TokenManager.TokenListener tokenListener = new TokenManager.TokenListener() {
        @Override
        public void onTokenReady() {
            synchronized (pendingCallbacks) {
                if (pendingCallbacks.size() > 0) {
                    Set<HttpRequest> keys = pendingCallbacks.keySet();

                    for (HttpRequest request : keys) {
                        sendWithToken(request, pendingCallbacks.get(request));
                    }
                    pendingCallbacks.clear();
                }
            }
        }

        @Override
        public void onTokenFailed() {
            synchronized (pendingCallbacks) {
                if (pendingCallbacks.size() > 0) {
                    Set<HttpRequest> keys = pendingCallbacks.keySet();

                    for (HttpRequest request : keys) {
                        HttpCallback callback = pendingCallbacks.get(request);

                        // Called directly here, without postToMain, unlike the reply paths.
                        callback.onError(Constant.HttpErrorCode.ERROR_REQUEST_TOKEN, "request token failed");
                    }
                    pendingCallbacks.clear();
                }
            }
        }
    };

    static {
        // Reply callbacks and doRequest are posted through this handler, so they run on the main
        // thread.
        mainHandler = new Handler(Looper.getMainLooper());
        // Passing tokenListener means every finished fetch drains pendingCallbacks.
        tokenManager = new TokenManager(tokenListener);
    }

    public static void send(final HttpRequest request, final HttpCallback callback) {
        // This check and the queue-full refusal below call the callback synchronously, on the
        // caller's thread.
        if (!OcftConfig.isConfigured()) {
            callback.onError(Constant.HttpErrorCode.ERROR_NOT_INITED, "sdk not initialized");
            return;
        }

        // getAccessToken also starts a fetch when the token is missing or expired and none is
        // running, so a request queued here is paired with a fetch that will call tokenListener.
        if (tokenManager.getAccessToken() == null) {
            // 等待 token 获取完成后再发送
            synchronized (pendingCallbacks) {
                if (pendingCallbacks.size() > 10) {
                    callback.onError(Constant.HttpErrorCode.ERROR_TOKEN_ERROR, "token error");
                } else {
                    pendingCallbacks.put(request, callback);
                }
            }
        } else {
            sendWithToken(request, callback);
        }
    }

    private static void runInBackground(Runnable runnable) {
        new Thread(runnable).start();
    }

    private static void handleError(final HttpRequest request, final com.pingan.ocft.ocrlib.network.client.model.HttpResponse<String> response, final HttpCallback callback) {
        // With a null response nothing is posted and the callback is not called.
        if (response != null) {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    Throwable exception = response.getException();

                    Logger.debug("HttpManager", "onError: " + exception.getMessage());
                    // A socket timeout maps to ERROR_TIMEOUT; any other exception is reported as
                    // ERROR_NO_NETWORK with its message.
                    if (exception instanceof SocketTimeoutException) {
                        callback.onError(Constant.HttpErrorCode.ERROR_TIMEOUT, exception.getMessage());
                    } else {
                        callback.onError(Constant.HttpErrorCode.ERROR_NO_NETWORK, exception.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Unpacks the reply in layers. ret "0" with data.responseCode "000000" is success:
     * data.responseData is decrypted with request.key, and the inner JSON's responseCode,
     * responseMessage and responseData go to onSuccess. Any other responseCode fails with that
     * code, and any ret other than "0" or "13012" fails with ret and msg. A missing field or bad
     * JSON at any layer ends in ERROR_RESPONSE_DECODE.
     */
    private static void handleResponse(final HttpRequest request,String respString, final HttpCallback callback) {
        try {
            final JSONObject result = new JSONObject(respString);
            final String ret = result.getString("ret");

            if ("0".equals(ret)) {
                final JSONObject data = result.getJSONObject("data");
                final String responseCode = data.getString("responseCode");

                if ("000000".equals(responseCode)) {
                    final String encryptedData = data.getString("responseData");

                    // request.key must still hold the nonce from this request's buildSignedParams;
                    // resending the same request object overwrites it.
                    final String decrypted = Crypto.decrypt(encryptedData, request.key);
                    final JSONObject content = new JSONObject(decrypted);
                    final String innerCode = content.getString("responseCode");

                    Logger.info("HttpManager", "onRealResponse: " + decrypted);

                    postToMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(innerCode,
                                    content.optString("responseMessage"),
                                    content.optJSONObject("responseData"));
                        }
                    });
                } else {
                    postToMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(responseCode, data.optString("responseMessage"));
                        }
                    });
                }
            } else if ("13012".equals(ret)) {
                // token 失效，缓存请求并重新获取 token
                synchronized (pendingCallbacks) {
                    if (pendingCallbacks.size() > 10) {
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(Constant.HttpErrorCode.ERROR_TOKEN_ERROR, "token error");
                            }
                        });
                        // Returning here also skips refreshToken, so a full queue starts no fetch.
                        return;
                    } else {
                        pendingCallbacks.put(request, callback);
                    }
                }
                // Runs outside the lock. refreshToken clears the stored token and fetches even if
                // a fetch is already running. tokenListener then resends or fails everything
                // queued, this request included.
                tokenManager.refreshToken();
            } else {
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(ret, result.optString("msg"));
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
            postToMain(new Runnable() {
                @Override
                public void run() {
                    callback.onError(Constant.HttpErrorCode.ERROR_RESPONSE_DECODE, e.getMessage());
                }
            });

        }
    }

    /**
     * Sends the prepared body with JSON headers through RequestFactory. Only "GET" and "POST" are
     * handled; any other or null method sends nothing and never calls the callback.
     */
    private static void doRequest(final HttpRequest request, final String url, final String body, final HttpCallback callback) {
        final com.pingan.ocft.ocrlib.network.client.model.HttpHeaders headers = new com.pingan.ocft.ocrlib.network.client.model.HttpHeaders();

        headers.put("Content-Type", "application/json;charset=UTF-8");
        headers.put("Accept", "application/json");
        if (request.getMethod() != null && request.getMethod().equals("GET")) {
            RequestFactory.get(url).headers(headers).execute(new com.pingan.ocft.ocrlib.network.client.callback.ResponseCallback() {

                @Override
                public void onSuccess(final com.pingan.ocft.ocrlib.network.client.model.HttpResponse<String> response) {
                    Logger.debug("HttpManager", "onResponse: " + response);

                    // Both branches handle replies the same way; a successful HTTP reply can still
                    // end in onError inside handleResponse.
                    handleResponse(request, response.body(), callback);
                }

                @Override
                public void onError(com.pingan.ocft.ocrlib.network.client.model.HttpResponse<String> response) {
                    super.onError(response);
                    handleError(request, response, callback);
                }
            });
        } else if (request.getMethod() != null && request.getMethod().equals("POST")) {
            RequestFactory.post(url).headers(headers).body(body).execute(new com.pingan.ocft.ocrlib.network.client.callback.ResponseCallback() {

                @Override
                public void onSuccess(final com.pingan.ocft.ocrlib.network.client.model.HttpResponse<String> response) {
                    Logger.debug("HttpManager", "onResponse: " + response);
                    handleResponse(request, response.body(), callback);
                }

                @Override
                public void onError(com.pingan.ocft.ocrlib.network.client.model.HttpResponse<String> response) {
                    super.onError(response);
                    handleError(request, response, callback);
                }
            });
        }
    }

    private static void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * A new RequestParams per call gives each send its own requestId, timestamp and nonce, and the
     * same requestId appears in both the URL and the signed body.
     */
    private static void sendWithToken(final HttpRequest request, final HttpCallback callback) {
        final RequestParams params = new RequestParams();

        final String accessToken = tokenManager.getAccessToken();
        // For example, the URL becomes the request URL + "?access_token=" + token + "&requestId="
        // + 32 hex characters.
        final String url = request.getUrl() + "?access_token=" + accessToken + "&requestId=" + params.requestId;

        // 在后台线程生成签名后的请求体，再回到主线程发起请求
        runInBackground(new Runnable() {
            @Override
            public void run() {
                // Besides returning the body, this stores the nonce in request.key, which
                // handleResponse needs to decrypt the reply.
                final String body = params.buildSignedParams(request, accessToken);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        doRequest(request, url, body, callback);
                    }
                });
            }
        });
    }
}
