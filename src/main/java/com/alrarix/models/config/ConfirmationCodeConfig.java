/*
 * No setters: numeric with length 5 by default, otherwise the values passed to the second
 * constructor.
 */
package com.alrarix.models.config;

public class ConfirmationCodeConfig {

    private int length;
    private boolean isNumeric;

    public ConfirmationCodeConfig() {
        this.isNumeric = true;
        this.length = 5;
    }

    public ConfirmationCodeConfig(boolean isNumeric, int length) {
        this.isNumeric = isNumeric;
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    public boolean isNumeric() {
        return isNumeric;
    }
}
