/*
 * Routes an owner's lifecycle events to an AppLifecycleObserver: ON_START calls onEnterForeground,
 * ON_STOP calls onEnterBackground, and any other event is ignored.
 */
package com.draralor.imk.application;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MyApplication_AppLifecycleObserver_LifecycleAdapter implements GeneratedAdapter {

    public final MyApplication.AppLifecycleObserver mReceiver;

    public MyApplication_AppLifecycleObserver_LifecycleAdapter(MyApplication.AppLifecycleObserver receiver) {
        this.mReceiver = receiver;
    }

    @Override // androidx.lifecycle.GeneratedAdapter
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The receiver has no handler for every event, so the onAny pass returns at once.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // Without a logger the call always runs; with one, it runs only when approveCall
            // agrees for this method name.
            if (!hasLogger || logger.approveCall("onEnterForeground", 1)) {
                this.mReceiver.onEnterForeground();
            }
        } else if (event != Lifecycle.Event.ON_STOP) {
        } else {
            if (!hasLogger || logger.approveCall("onEnterBackground", 1)) {
                this.mReceiver.onEnterBackground();
            }
        }
    }
}
