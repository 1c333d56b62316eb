/*
 * A lazily created singleton wrapping one EventBus built so that events with no subscriber are
 * neither logged nor reposted. register and unregister check registration first. register also
 * catches the EventBusException thrown for objects without subscriber methods, so callers can
 * register any object.
 */
package com.telsarix.eloan.frame.event;

import android.util.Log;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * desc: 应用内事件总线（EventBus）。没有 @Subscribe 方法的对象也可以注册，只是收不到事件。
 */
public class AppEventBus {
    private static final String TAG = "AppEventBus";
    /**
     * volatile is needed for the double-checked locking in getInstance to publish a fully built
     * instance.
     */
    private static volatile AppEventBus instance;
    private final EventBus bus = EventBus.builder().logNoSubscriberMessages(false).sendNoSubscriberEvent(false).build();

    private AppEventBus() {
    }

    public static AppEventBus getInstance() {
        if (instance == null) {
            synchronized (AppEventBus.class) {
                if (instance == null) {
                    instance = new AppEventBus();
                }
            }
        }
        return instance;
    }

    public void register(Object subscriber) {
        // Registering the same object twice would make EventBus throw, so a repeat call does
        // nothing.
        if (bus.isRegistered(subscriber)) {
            return;
        }
        try {
            bus.register(subscriber);
        } catch (EventBusException e) {
            // 没有订阅方法：无需接收事件
            Log.d(TAG, e.getMessage());
        }
    }

    public void unregister(Object subscriber) {
        // Objects that were never registered are ignored.
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    /**
     * @param tag   事件名，用于日志
     * @param event 事件对象，投递给参数类型匹配的订阅方法
     */
    public void post(String tag, Object event) {
        Log.d(TAG, "post " + tag);
        // Delivery depends only on the event's class. The tag appears only in the log.
        bus.post(event);
    }
}
