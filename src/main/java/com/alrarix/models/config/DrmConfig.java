/*
 * Holds one validation expiration with no setter.
 */
package com.alrarix.models.config;

public class DrmConfig {

    /**
     * Defaults to 7 days.
     */
    private static final long DEFAULT_EXPIRATION = 7 * 24 * 60 * 60 * 1000;

    /**
     * Equals 604,800,000 milliseconds; the int product fits before widening to long.
     */
    private long validationExpiration = DEFAULT_EXPIRATION;

    public long getValidationExpiration() {
        return validationExpiration;
    }
}
