/*
 * Only namespaces the nested Contact, a read-only Serializable record of relation, name and phone,
 * which lets it be put into a Bundle or Intent as a Serializable extra.
 */
package com.telsarix.eloan.careloan.network.response;

import com.telsarix.eloan.frame.net.ApiResponse;

import java.io.Serializable;

public class GetContactResponse extends ApiResponse {

    /**
     * 紧急联系人
     */
    public static class Contact implements Serializable {
        private String relation;
        private String realName;
        private String realPhone;

        public String getRelation() {
            return relation;
        }

        public String getRealName() {
            return realName;
        }

        public String getRealPhone() {
            return realPhone;
        }
    }
}
