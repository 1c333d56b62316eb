/*
 * Keeps the logged-in user in a process-wide static that is cached in memory and persisted through
 * UserStore. getUser loads the stored object lazily on first access, and the static helpers derive
 * login state and id strings from it, so setUser has to run after login before they see the new
 * user.
 */
package com.telsarix.eloan.careloan.bean;

import com.telsarix.eloan.careloan.util.UserStore;

import java.io.Serializable;

/**
 * 登录用户，由登录接口(oauth/token)返回的JSON解析得到，登录后保存在UserStore中
 */
public class User implements Serializable {

    private static User user;

    private String userId;
    private String name;
    private String auth;
    private String appNo;
    private String isRealLoan;

    public static User getUser() {
        if (user == null) {
            // Only a stored object of type User is accepted; anything else leaves the cache null,
            // so isLogin reports false and the next call reads the store again.
            Object stored = UserStore.getObject("user_info");
            if (stored instanceof User) {
                user = (User) stored;
            }
        }
        return user;
    }

    public static void setUser(User newUser) {
        user = newUser;
        UserStore.saveUser(newUser);
    }

    public static boolean isLogin() {
        return getUser() != null;
    }

    public static String getUserId() {
        User current = getUser();
        // Gives an empty string rather than null when there is no user or no id.
        return current == null || current.userId == null ? "" : current.userId;
    }

    public static String getAppNo() {
        User current = getUser();
        return current == null || current.appNo == null ? "" : current.appNo;
    }

    public void setAppNo(String appNo) {
        this.appNo = appNo;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getName() {
        return name;
    }

    public boolean getIsRealLoan() {
        // Only the exact string "1" counts as true; null or any other value gives false.
        return "1".equals(isRealLoan);
    }

    public void setIsRealLoan(String isRealLoan) {
        this.isRealLoan = isRealLoan;
    }
}
