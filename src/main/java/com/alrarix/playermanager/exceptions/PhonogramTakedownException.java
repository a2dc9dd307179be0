/*
 * Checked exception that carries an underlying cause along with the integer id of the affected
 * phonogram.
 */
package com.alrarix.playermanager.exceptions;

public class PhonogramTakedownException extends Exception {

    public final int phonogramId;

    public PhonogramTakedownException(Throwable cause, int id) {
        super(cause);
        phonogramId = id;
    }
}
