package com.alrarix.requestmanager.exceptions;

/**
 * <p>ParamsException type for errors in the request params.</p>
 *
 */
public class ParamsException extends RequestException {

    /**
     * A RequestException subtype, so handlers for RequestException also receive parameter errors.
     */
    public ParamsException(String text) {
        super(text);
    }
}
