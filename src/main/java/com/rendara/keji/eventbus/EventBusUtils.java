package com.rendara.keji.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * Shortcuts to the default EventBus.
 */
public class EventBusUtils {

    /**
     * Registering twice is skipped (a fragment registers each time its view is made).
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        // Skips objects that are not registered, so calling this more than once is harmless.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * 发送粘性事件: also delivered to subscribers that register later.
     */
    public static void postSticky(Object event) {
        // EventBus keeps only the latest sticky event of each type; a new one replaces the old.
        EventBus.getDefault().postSticky(event);
    }

    public static <T> T removeStickyEvent(Class<T> eventType) {
        // Returns the removed event, or null when none of that type is held.
        return EventBus.getDefault().removeStickyEvent(eventType);
    }
}
