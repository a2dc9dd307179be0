/*
 * Pin-code activation model with no behavior of its own; all of it comes from the shared
 * activation model.
 */
package com.alrarix.register_number.model;

import android.content.Context;

public class PinCodeActivationNumberModel extends AbstractActivationNumberModel {
    public PinCodeActivationNumberModel(Context context) {
        super(context);
    }
}
