/*
 * Abstract post, register and unregister bus with a lazily created shared instance: the first
 * getInstance call builds an EventBusProvider, and later calls return that same object.
 */
package com.draralor.imk.events;

public abstract class BusProvider {

    private static BusProvider sInstance;

    public static BusProvider getInstance() {
        if (null == sInstance) {
            sInstance = new EventBusProvider();
        }
        return sInstance;
    }

    public abstract void post(Object event);

    public abstract void register(Object object);

    public abstract void unregister(Object object);
}
