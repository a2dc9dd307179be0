/*
 * Starts SMS retrieval and reports through Callback whether starting succeeded.
 */
package com.draralor.imk.remotecontrol;

public interface SmsClient {

    interface Callback {
        void onFail(Throwable throwable);
        void onSuccess();
    }

    void startClient(final SmsClient.Callback callback);
}
