/*
 * Builds the signed, encrypted request body for one call. Each instance fixes a requestId, a
 * millisecond timestamp and a random nonce when it is constructed. buildSignedParams encrypts the
 * payload with the nonce, encrypts the nonce with RSA, signs the sorted field map and returns that
 * map as JSON.
 */
package com.pingan.ocft.ocrlib.http;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import com.pingan.ocft.ocrlib.config.OcftConfig;
import com.pingan.ocft.ocrlib.crypto.Crypto;
import com.pingan.ocft.ocrlib.crypto.RsaEncryptor;
import com.pingan.ocft.ocrlib.crypto.Signer;
import com.pingan.ocft.ocrlib.camera.Logger;

public class RequestParams {
    // 随机生成的请求数据加密 key
    public String nonce = "";
    public String timestamp = "";
    /**
     * A random UUID with its hyphens removed: 32 hex characters.
     */
    public String requestId = UUID.randomUUID().toString().replace("-", "");

    public RequestParams() {
        timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
        nonce = Crypto.randomKey(64);
    }

    /**
     * Entries with empty keys are skipped; a null or empty map, or a JSONException, yields "{}".
     */
    private String toJson(Map<String, String> params) {
        if (params == null || params.size() == 0) {
            return "{}";
        }
        String json = "{}";
        try {
            JSONObject object = new JSONObject();
            Set<String> keys = params.keySet();

            for (String k : keys) {
                if (!TextUtils.isEmpty(k)) {
                    object.put(k, params.get(k));
                }
            }
            json = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String buildSignedParams(final HttpRequest request, String accessToken) {
        // 1. 将请求参数组织为 JSON 并使用随机 key 加密
        request.key = nonce;
        String encodeKey = RsaEncryptor.encrypt(nonce, OcftConfig.clientId);

        // A non-empty raw body takes precedence over params.
        String requestData = Crypto.encrypt(!TextUtils.isEmpty(request.getBody()) ? request.getBody() : toJson(request.getParams()), this.nonce);
        // 2. 组织签名报文体，TreeMap 按 key 自动排序
        TreeMap<String, String> reqMap = new TreeMap<>();
        reqMap.put("encodeKey", encodeKey); // 加密 key
        reqMap.put("format", "json");
        reqMap.put("method", request.getApiMethod()); // 接口 api
        reqMap.put("client_id", OcftConfig.appId);
        reqMap.put("requestData", requestData); //已加密 json 字符串
        reqMap.put("version", "1.0"); // 版本号
        reqMap.put("signMethod", "sha256"); // 签名方式
        reqMap.put("timestamp", timestamp); //请求时间，格式如"yyyy-MM-dd HH:mm:ss.SSS"
        reqMap.put("requestId", requestId); //请求 ID
        reqMap.put("secret", OcftConfig.clientSecret);
        TreeMap<String, String> logMap = new TreeMap<>(reqMap);
        logMap.remove("secret");
        Logger.debug("ParamsHelper", "reqMap: " + logMap);
        // 3. 签名
        String sign = Signer.sign(reqMap.toString());
        reqMap.put("sign", sign);
        return toJson(reqMap);
    }
}
