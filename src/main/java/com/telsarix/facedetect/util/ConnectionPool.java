/*
 * Holds limits for an OkHttp connection pool and dispatcher. Setters only record values; init must
 * run after them, since getPool and getDispatcher return null until it does.
 */
package com.telsarix.facedetect.util;

import java.util.concurrent.TimeUnit;

/**
 * HTTP连接池配置
 */
public class ConnectionPool {

    private int maxTotal = 20;
    private int maxPerRoute = 2;
    private okhttp3.ConnectionPool pool;
    private okhttp3.Dispatcher dispatcher;

    public void setMaxTotal(int maxTotal) {
        this.maxTotal = maxTotal;
    }

    public void setMaxPerRoute(int maxPerRoute) {
        this.maxPerRoute = maxPerRoute;
    }

    public void init() {
        // maxTotal caps idle connections, each kept alive up to five minutes, and total dispatcher
        // requests; maxPerRoute caps requests per host.
        pool = new okhttp3.ConnectionPool(maxTotal, 5, TimeUnit.MINUTES);
        dispatcher = new okhttp3.Dispatcher();
        dispatcher.setMaxRequests(maxTotal);
        dispatcher.setMaxRequestsPerHost(maxPerRoute);
    }

    okhttp3.ConnectionPool getPool() {
        return pool;
    }

    okhttp3.Dispatcher getDispatcher() {
        return dispatcher;
    }
}
