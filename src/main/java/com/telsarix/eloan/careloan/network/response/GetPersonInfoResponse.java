/*
 * Wraps one PersonInfo as data; getData returns null when the response has none.
 */
package com.telsarix.eloan.careloan.network.response;

import com.telsarix.eloan.careloan.bean.PersonInfo;
import com.telsarix.eloan.frame.net.ApiResponse;

public class GetPersonInfoResponse extends ApiResponse {

    private PersonInfo data;

    public PersonInfo getData() {
        return data;
    }
}
