/*
 * The outer type only namespaces the nested ContactPerson, a setter-only body that holds one
 * contact's relation, name and phone as strings.
 */
package com.telsarix.eloan.careloan.network.request;

/**
 * 修改个人信息
 */
public class UpdatePersonInfoRequest {

    /**
     * 紧急联系人
     */
    public static class ContactPerson {
        /**
         * The relation is free text; no fixed set of values is enforced here.
         */
        private String relationDesc;
        private String contactPersonName;
        private String contactPersonPhone;

        public void setRelationDesc(String relationDesc) {
            this.relationDesc = relationDesc;
        }

        public void setContactPersonName(String contactPersonName) {
            this.contactPersonName = contactPersonName;
        }

        public void setContactPersonPhone(String contactPersonPhone) {
            this.contactPersonPhone = contactPersonPhone;
        }
    }
}
