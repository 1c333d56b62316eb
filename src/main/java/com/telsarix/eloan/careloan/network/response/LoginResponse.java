/*
 * Response whose data is parsed as a UserInfo and returned unchanged by getData.
 */
package com.telsarix.eloan.careloan.network.response;

import com.telsarix.eloan.careloan.bean.UserInfo;
import com.telsarix.eloan.frame.net.ApiResponse;

public class LoginResponse extends ApiResponse {

    private UserInfo data;

    public UserInfo getData() {
        return data;
    }
}
