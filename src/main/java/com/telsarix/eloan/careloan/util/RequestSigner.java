/*
 * Builds the JSON request bodies used by API calls and offers a network availability check.
 */
package com.telsarix.eloan.careloan.util;

import android.content.Context;

import com.google.gson.Gson;
import com.telsarix.eloan.frame.util.NetworkUtils;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 请求参数转成JSON请求体（嵌套的Map如reqParams转成嵌套的对象）
 */
public class RequestSigner {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static RequestBody sign(Map<?, ?> params) {
        // A new Gson is used per call, and the body is the map's JSON with nothing added, e.g.
        // {"sys":"yrph"}.
        return RequestBody.create(JSON, new Gson().toJson(params));
    }

    /**
     * 同 NetworkUtils.isNetworkAvailable（按应用的 Context 判断）
     */
    public static boolean isNetworkConnected(Context context) {
        // The context passed in is not read; the answer comes from NetworkUtils alone.
        return NetworkUtils.isNetworkAvailable();
    }
}
