/*
 * Event-bus message pairing an integer code with a payload of any type.
 */
package com.telsarix.eloan.careloan.bean;

/**
 * EventBus消息，code取自AppConstants
 */
public class Event<T> {
    private int code;
    private T data;

    public Event(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }
}
