/*
 * Sends synchronous POST requests with OkHttp and returns the response body as text. Timeouts and
 * an optional ConnectionPool are set through setters. Each post builds a fresh client from them,
 * so changes apply to the next call.
 */
package com.telsarix.facedetect.util;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 同步HTTP请求
 */
public class HttpClientHelper {

    private ConnectionPool connectionPool;
    /**
     * Timeouts are in milliseconds; left at 0 they mean no timeout in OkHttp.
     */
    private int connectTimeout;
    private int requestTimeout;
    private int socketTimeout;

    public void setConnectionPool(ConnectionPool connectionPool) {
        this.connectionPool = connectionPool;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /**
     * 等待取得连接的时间，计入建立连接的超时
     */
    public void setRequestTimeout(int requestTimeout) {
        this.requestTimeout = requestTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    private OkHttpClient buildClient() {
        // E.g. connectTimeout 5000 and requestTimeout 3000 give an 8000 ms connect timeout;
        // socketTimeout limits both reading and writing.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout + requestTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(socketTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(socketTimeout, TimeUnit.MILLISECONDS);
        // The shared pool and dispatcher are used only after ConnectionPool.init has run;
        // otherwise the client keeps OkHttp's own.
        if (connectionPool != null && connectionPool.getPool() != null) {
            builder.connectionPool(connectionPool.getPool()).dispatcher(connectionPool.getDispatcher());
        }
        return builder.build();
    }

    /**
     * POST请求，返回响应文本
     */
    public String post(String url, String body, Map<String, String> headers) {
        // Content-Type comes from the headers when given, else JSON; the headers loop then sets
        // every header, Content-Type included.
        String contentType = headers != null && headers.get("Content-Type") != null
                ? headers.get("Content-Type") : "application/json";
        Request.Builder request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse(contentType), body));
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }
        Response response = null;
        try {
            response = buildClient().newCall(request.build()).execute();
            // A null body gives an empty string; IOException becomes RuntimeException, and the
            // response is closed either way.
            return response.body() == null ? "" : response.body().string();
        } catch (IOException e) {
            throw new RuntimeException("http请求异常: " + e.getMessage(), e);
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }
}
