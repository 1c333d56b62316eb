/*
 * One shared HTTP client for the OCR library, created eagerly as a single instance. init builds
 * the OkHttpClient; get or post starts a Request, headers and body fill it, and execute sends it.
 * Every outcome reaches the ResponseCallback through a Handler on the main looper, so callbacks
 * may touch views. That includes a malformed URL, a transport failure and a non-2xx status. init
 * must run before the first execute, because execute reads the client that init creates.
 */
package com.pingan.ocft.ocrlib.network.client;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.pingan.ocft.ocrlib.network.client.callback.ResponseCallback;
import com.pingan.ocft.ocrlib.network.client.model.HttpHeaders;
import com.pingan.ocft.ocrlib.network.client.model.HttpResponse;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * The OCR library's HTTP client: builds GET and POST requests and runs them asynchronously over
 * OkHttp, handing every reply to its callback on the main thread.
 */
public class RequestFactory {
    private static final RequestFactory instance = new RequestFactory();

    /**
     * Null until init runs; every execute reads it.
     */
    private OkHttpClient client;
    /**
     * Bound to the main looper so that OkHttp's background callbacks are handed over to the UI
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static RequestFactory getInstance() {
        return instance;
    }

    public RequestFactory init(Application application) {
        // Connecting gives up after 15 s, and reads and writes each time out after 30 s. Calling
        // init again replaces the client for later requests.
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        return this;
    }

    public static Request get(String url) {
        return new Request("GET", url);
    }

    public static Request post(String url) {
        return new Request("POST", url);
    }

    public static class Request {
        private final String method;
        private final String url;
        private HttpHeaders headers;
        private String body;

        Request(String method, String url) {
            this.method = method;
            this.url = url;
        }

        public Request headers(HttpHeaders headers) {
            this.headers = headers;
            return this;
        }

        public Request body(String body) {
            this.body = body;
            return this;
        }

        public void execute(final ResponseCallback callback) {
            final Handler handler = instance.mainHandler;
            okhttp3.Request.Builder builder;
            // OkHttp rejects a URL it cannot parse with IllegalArgumentException. That is turned
            // into an onError with code 0 and no body, rather than being thrown to the caller.
            try {
                builder = new okhttp3.Request.Builder().url(url);
            } catch (final IllegalArgumentException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(new HttpResponse<String>(0, null, e));
                    }
                });
                return;
            }
            // header() replaces any earlier value with the same name, so each name is sent once,
            // in the order it was put.
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.getHeaders().entrySet()) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
            if ("POST".equals(method)) {
                // The media type comes from a header keyed exactly "Content-Type"; without one it
                // is JSON in UTF-8. A null body is sent as empty text, and GET requests carry no
                // body.
                String contentType = headers != null ? headers.getHeaders().get("Content-Type") : null;
                builder.post(okhttp3.RequestBody.create(
                        MediaType.parse(contentType != null ? contentType : "application/json;charset=UTF-8"),
                        body != null ? body : ""));
            }
            instance.client.newCall(builder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(new HttpResponse<String>(0, null, e));
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {
                    final int code = response.code();
                    String text = null;
                    IOException failure = null;
                    try {
                        // The body is read in full here, off the main thread; a missing body
                        // counts as empty text.
                        text = response.body() != null ? response.body().string() : "";
                    } catch (IOException e) {
                        failure = e;
                    } finally {
                        // Closing in finally releases the connection whether or not reading
                        // failed.
                        response.close();
                    }
                    // A non-2xx status becomes a failure but keeps the text that was read. For
                    // example, a 500 reply with body "x" yields HttpResponse(500, "x",
                    // IOException("HTTP 500")) and goes to onError.
                    if (failure == null && !response.isSuccessful()) {
                        failure = new IOException("HTTP " + code);
                    }
                    final HttpResponse<String> result = new HttpResponse<>(code, text, failure);
                    // Computed before posting so the Runnable needs only final values.
                    final boolean ok = failure == null;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (ok) {
                                callback.onSuccess(result);
                            } else {
                                callback.onError(result);
                            }
                        }
                    });
                }
            });
        }
    }
}
