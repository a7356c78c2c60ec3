package io.rong.eventbus;

/**
 * Stand-in for the RongCloud IM kit's event bus (io.rong.eventbus.EventBus; the kit is not served).
 * Hands every call on to a greenrobot EventBus 2.4.0 of its own, so subscribers are found by their public
 * onEvent(...) methods and events are delivered on the posting thread, as greenrobot does.
 */
public class EventBus {
    private static EventBus defaultInstance;
    private final de.greenrobot.event.EventBus bus = new de.greenrobot.event.EventBus();

    public static synchronized EventBus getDefault() {
        if (defaultInstance == null) {
            defaultInstance = new EventBus();
        }
        return defaultInstance;
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return bus.isRegistered(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }
}
