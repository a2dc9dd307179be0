/*
 * Maps each supported card brand to its drawable resource; getByCardBrand turns a brand string
 * into one of the two constants.
 */
package com.draralor.imk.utils;

import com.draralor.imk.lib.R;

public enum CreditCardEnum {

    VISA(R.drawable.card_visa, "visa"),
    MASTER(R.drawable.card_master, "mastercard");

    private final int imageId;
    private final String cardBrand;

    CreditCardEnum(int imageId, String cardBrand) {
        this.imageId = imageId;
        this.cardBrand = cardBrand;
    }

    /**
     * Matching ignores case, so "VISA" gives VISA and "amex" gives null; a null argument throws
     * NullPointerException.
     */
    public static CreditCardEnum getByCardBrand(String cardBrand) {
        if (cardBrand.equalsIgnoreCase(VISA.getCardBrand()))
            return VISA;
        else if (cardBrand.equalsIgnoreCase(MASTER.getCardBrand()))
            return MASTER;
        else
            return null;
    }

    public String getCardBrand() {
        return cardBrand;
    }

    public int getImageId() {
        return imageId;
    }
}
