/*
 * The two outcomes a finish-subscription dialog reports: success or cancellation.
 */
package com.alrarix.upsell.contract;

public interface DialogFinishSubscriptionCallback {

    void onSuccess();

    void onCancel();
}
