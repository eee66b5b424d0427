// Stand-in for com.ypy.eventbus.EventBus (not served by any registry): a thin front that hands
// every call on to de.greenrobot EventBus 2.4.0, which keeps the same onEvent/onEventMainThread
// subscriber convention.
package com.ypy.eventbus;

public class EventBus {

    private static final EventBus defaultInstance = new EventBus();

    /**
     * The one bus the app uses; it is backed by greenrobot's default bus.
     */
    public static EventBus getDefault() {
        return defaultInstance;
    }

    /**
     * Registers the subscriber's onEvent* methods (onEventMainThread runs on the main thread).
     */
    public void register(Object subscriber) {
        de.greenrobot.event.EventBus.getDefault().register(subscriber);
    }

    public void unregister(Object subscriber) {
        de.greenrobot.event.EventBus.getDefault().unregister(subscriber);
    }

    /**
     * Delivers the event to every subscriber registered for its type.
     */
    public void post(Object event) {
        de.greenrobot.event.EventBus.getDefault().post(event);
    }
}
