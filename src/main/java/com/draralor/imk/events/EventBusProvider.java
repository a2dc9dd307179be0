package com.draralor.imk.events;

import org.greenrobot.eventbus.EventBus;

/**
 * Forwards every call to the default greenrobot EventBus, so all posts share one bus.
 */
public class EventBusProvider extends BusProvider {

    @Override
    public void post(Object event) {
        EventBus.getDefault().post(event);
    }

    @Override
    public void register(Object obj) {
        // BaseActivity registers every activity; subclasses that register again are not registered twice.
        if (!EventBus.getDefault().isRegistered(obj)) {
            EventBus.getDefault().register(obj);
        }
    }

    @Override
    public void unregister(Object obj) {
        EventBus.getDefault().unregister(obj);
    }
}
