/*
 * Event classes posted on AppEventBus. Subscribers select them by parameter type, and the quoted
 * names are the tags used in logs.
 */
package com.telsarix.eloan.frame.event;

/**
 * desc: AppEventBus 上发送的事件
 */
public class EventModels {

    /**
     * 借款列表切换（"switch_borrow"）
     */
    public static class BorrowSwitchEvent {
        /**
         * Carries the switch flag. The meaning of true is left to the subscribers.
         */
        public final boolean value;

        public BorrowSwitchEvent(boolean value) {
            this.value = value;
        }
    }

    /**
     * 用户信息需要刷新（"refresh_user_info"）
     */
    public static class RefreshUserInfoEvent {
    }
}
