/*
 * Setter-only body holding a user id and a record id; a record id that is not set stays null.
 */
package com.telsarix.eloan.careloan.network.request;

/**
 * 携带用户id（及记录id）的请求体
 */
public class UserIdRequest {
    private String userId;
    private String id;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setId(String id) {
        this.id = id;
    }
}
