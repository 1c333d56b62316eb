/*
 * Holds one id behind getBankId/setBankId, though the field itself is named id; toString returns
 * the inherited toJson() output.
 */
package com.telsarix.eloan.careloan.network.request.face;

import com.telsarix.eloan.frame.net.BaseRequest;

public class DeleteBankRequest extends BaseRequest {
    private String id;

    public String getBankId() {
        return id;
    }

    public void setBankId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return toJson();
    }
}
