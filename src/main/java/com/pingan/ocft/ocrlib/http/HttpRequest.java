/*
 * Describes one API call for HttpClient and RequestParams. Builder sets the URL only through
 * postUrl, which also sets method to POST, and build requires both url and apiMethod, so every
 * built request is a POST. The public key field is written during signing and read when the reply
 * is decrypted.
 */
package com.pingan.ocft.ocrlib.http;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class HttpRequest {
    public  String key = null;
    private String url;
    private String method;
    public String apiMethod;
    private Map<String, String> params;
    private Map<String, String> headers;
    private String body;

    private HttpRequest(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.apiMethod = builder.apiMethod;
        this.params = builder.params;
        this.headers = builder.headers;
        this.body = builder.body;
    }

    public String getApiMethod() {
        return apiMethod;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getBody() {
        return body;
    }
    public static class Builder {
        private String url;
        private String method;
        public String apiMethod;
        private Map<String, String> params;
        private Map<String, String> headers;
        private  String body;

        public Builder setApiMethod(String apiMethod) {
            this.apiMethod = apiMethod;
            return this;
        }
        /**
         * Empty or null keys are ignored, and the map is created on first use. A builder with no
         * params leaves params null, which RequestParams turns into "{}".
         */
        public Builder addParam(String key, String value) {
            if (!TextUtils.isEmpty(key)) {
                if (params == null) {
                    params = new HashMap<>();
                }
                params.put(key, value);
            }
            return this;
        }

        public HttpRequest build() {
            // Thrown when postUrl or setApiMethod was never called.
            if(url == null || apiMethod == null) {
                throw new IllegalStateException("url is null or apimethod is null");
            }
            return new HttpRequest(this);
        }

        public Builder postUrl(String url) {
            this.url = url;
            this.method = "POST";
            return this;
        }
    }
}
