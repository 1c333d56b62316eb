package com.telsarix.eloan.frame.net;

import com.google.gson.Gson;

/**
 * desc: 请求体基类，以 json 发送
 */
public class BaseRequest {

    public String toJson() {
        return new Gson().toJson(this);
    }
}
