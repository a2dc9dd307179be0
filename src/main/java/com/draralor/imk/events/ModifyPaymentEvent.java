/*
 * Carries one payment-change action code, expected to be one of the four Action constants.
 */
package com.draralor.imk.events;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ModifyPaymentEvent {

    /**
     * Source-only annotation: the values 1 to 4 are plain ints, and nothing checks them at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {
        int ADD = 1;
        int UPDATE = 2;
        int REMOVE = 3;
        int ONLY_UPDATE = 4;
    }

    private int action;

    public ModifyPaymentEvent(@Action int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
