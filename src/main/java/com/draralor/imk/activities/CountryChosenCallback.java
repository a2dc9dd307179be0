/*
 * Receives the chosen CountryItem through its single callback method.
 */
package com.draralor.imk.activities;

import com.draralor.imk.model.CountryItem;

public interface CountryChosenCallback {
    void onCountryChosen(CountryItem countryItem);
}
