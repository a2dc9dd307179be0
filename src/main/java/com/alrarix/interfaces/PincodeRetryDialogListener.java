/*
 * Receives the choice from a PIN code dialog: retry, or continue free.
 */
package com.alrarix.interfaces;

public interface PincodeRetryDialogListener {
    void onRetry();

    void onContinueFree();
}
