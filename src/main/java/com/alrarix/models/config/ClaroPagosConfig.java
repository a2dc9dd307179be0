/*
 * Holds one token string, readable through a getter and with no setter.
 */
package com.alrarix.models.config;

public class ClaroPagosConfig {

    private String token;

    public String getToken() {
        return token;
    }
}
