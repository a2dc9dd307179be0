/*
 * Defines how a pin code is submitted: both repository calls report through one callback, with a
 * Boolean or a Throwable.
 */
package com.alrarix.pincode.contract;

public interface PinCodeContract {

    interface RegisterPinCodeCallback {
        void onRegisterSuccess(Boolean success);
        void onError(Throwable throwable);
    }

    interface Repository {
        void applyPinCode(String pincode, RegisterPinCodeCallback callback);
        void registerPinCode(String pincode, RegisterPinCodeCallback callback);
    }
}
