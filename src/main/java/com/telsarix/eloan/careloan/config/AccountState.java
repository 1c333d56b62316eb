/*
 * Answers account-state questions from in-memory static values, without any network call.
 */
package com.telsarix.eloan.careloan.config;

import android.text.TextUtils;

import com.telsarix.eloan.careloan.base.BaseApplication;

/**
 * 账户状态
 */
public class AccountState {

    /**
     * 是否已绑定银行卡：绑卡后卡号保存在 BaseApplication.appKey 中
     */
    public static boolean isBankBound() {
        return !TextUtils.isEmpty(BaseApplication.appKey);
    }
}
