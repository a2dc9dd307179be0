/*
 * Holds a service reply's response string and reports success when it exactly equals the ok
 * constant.
 */
package com.draralor.imk.services.responseClasses;

public class DefaultResponse {

    public static final String RESPONSE_OK = "ok";
    public static final String RESPONSE_ERROR = "error";

    public String response;

    public boolean isOk() {
        return response.compareTo(RESPONSE_OK) == 0;
    }
}
