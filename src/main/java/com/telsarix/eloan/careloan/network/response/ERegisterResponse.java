/*
 * Keeps data as raw text, so callers parse it into StatusInfo themselves; the two flags default to
 * false when they are absent.
 */
package com.telsarix.eloan.careloan.network.response;

import com.telsarix.eloan.frame.net.ApiResponse;

/**
 * 存管开户状态；data是StatusInfo的JSON文本
 */
public class ERegisterResponse extends ApiResponse {

    private String data;

    public String getData() {
        return data;
    }

    public static class StatusInfo {
        private boolean register;
        private boolean waitEnsure;

        public boolean isRegister() {
            return register;
        }

        public boolean isWaitEnsure() {
            return waitEnsure;
        }
    }
}
