/*
 * Builds a signed request envelope. Callers set the method and a payload, which setRequestData
 * serializes with Gson and AES-encrypts, and then call setSign to compute a SHA-256 digest over
 * the envelope fields. The constructor fills a random four-character requestId and the sha256 sign
 * method, while the other fields start with fixed values. Because sign is derived from the current
 * field values, setSign must run after every other change, or the sign no longer matches the
 * fields sent with it.
 */
package com.telsarix.eloan.careloan.network.response.face;

import com.google.gson.Gson;
import com.telsarix.eloan.careloan.config.PublicKeyHolder;
import com.telsarix.eloan.frame.net.BaseRequest;
import com.telsarix.facedetect.util.AesUtils;
import com.telsarix.facedetect.util.RandomUtils;

import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * <p>
 * 说明：公共dto
 * <p>
 */
public class BaseDTO extends BaseRequest {

    public String method;
    public String signMethod;
    public String client_id = "YOUR_CLIENT_ID";
    public String encodeKey = PublicKeyHolder.publicKey;
    /**
     * A fixed literal that the constructor never replaces, so every instance carries the same
     * timestamp unless a caller assigns one.
     */
    public String timestamp = "1509546275622";
    public String version = "1.0";
    public String requestId;
    public String format = "json";
    public String requestData;
    public String secret = "YOUR_CLIENT_SECRET";
    public String sign;

    public BaseDTO() {
        this.requestId = RandomUtils.randomString(4);
        this.signMethod = "sha256";
    }

    /**
     * TreeMap sorts the keys alphabetically, so the digest input does not depend on put order. Its
     * toString gives text of the form {client_id=..., encodeKey=..., ...}, and an unset field
     * appears as name=null.
     */
    private void toSign() {
        Map<String, String> reqMap = new TreeMap<>();
        reqMap.put("method", method);
        reqMap.put("signMethod", signMethod);
        reqMap.put("client_id", client_id);
        reqMap.put("encodeKey", encodeKey);
        reqMap.put("timestamp", timestamp);
        reqMap.put("version", version);
        reqMap.put("requestId", requestId);
        reqMap.put("format", format);
        reqMap.put("requestData", requestData);
        reqMap.put("secret", secret);
        String sha256Sign = DigestUtils.sha256Hex(reqMap.toString());
        System.out.println("sha256Sign=====" + sha256Sign);
        this.sign = sha256Sign;
    }


    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * Accepts any object. Its Gson JSON is encrypted with a fixed key and replaces any earlier
     * requestData, so setSign has to be called again afterwards.
     */
    public void setRequestData(Object obj) {
        String reqData = new Gson().toJson(obj);
        this.requestData = AesUtils.encrypt(reqData, "YOUR_AES_KEY_16B");
    }

    public void setSign() {
        toSign();
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    @Override
    public String toString() {
        return toJson();
    }


}
