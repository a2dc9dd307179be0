/*
 * Holds the data of a prepaid card account: the card number, credits and register date as strings,
 * and a boxed Boolean flag that can be null. It has getters only.
 */
package com.alrarix.models;

import java.io.Serializable;

public class AccountPrepaid implements Serializable {
    private String cardNumber;

    private String cardCredits;

    private String registerDate;

    private Boolean showSeeAlso;

    public String getCardCredits() {
        return cardCredits;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public Boolean getShowSeeAlso() {
        return showSeeAlso;
    }
}
