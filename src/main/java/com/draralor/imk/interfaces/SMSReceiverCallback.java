package com.draralor.imk.interfaces;

import com.alrarix.common.utils.GeneralLog;

/**
 * Callback for the results of SMS retrieval
 */
public interface SMSReceiverCallback {

    /**
     * Called when SMS retrieving fails
     * @param exception {@link Throwable} to treat.
     */
    void onSmsFail(final Throwable exception);
    /**
     * Called when the SMS content was retrieved successfully
     * @param message received content to treat.
     */
    void onSmsSuccess(final String message);
    /**
     * Called when the SMS retriever reports success; only logs by default
     */
    default void onApiSuccess() {
        // Default so implementers may ignore this notice; it only writes a debug log and never
        // calls onSmsSuccess or onSmsFail.
        GeneralLog.d("SMSReceiverCallback", "Notifying SmsRetriever success", new Object[0]);
    }
}
