/*
 * Builds a list of consecutive years as strings, starting at a given year, and shows it through
 * SingleTextAdapter. The one-argument factory starts at the current calendar year and spans ten
 * more years.
 */
package com.alrarix.adapters;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.ItemClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class YearCreditCardAdapter extends SingleTextAdapter {

    public YearCreditCardAdapter(@NonNull List<String> texts, @NonNull ItemClickListener<String> itemClickListener) {
        super(texts, itemClickListener);
    }

    public static YearCreditCardAdapter newInstance(@NonNull ItemClickListener<String> itemClickListener) {
        // Taken from the device's default calendar and time zone.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int range = 10;
        return newInstance(currentYear, range, itemClickListener);
    }

    public static YearCreditCardAdapter newInstance(int currentYear, int range, @NonNull ItemClickListener<String> itemClickListener) {
        List<String> items = new ArrayList<>();
        // Inclusive at both ends, so range 10 from year Y gives Y through Y+10, which is 11
        // entries; range 0 gives one entry, and a negative range gives an empty list.
        for (int i = currentYear; i <= currentYear + range; i++) {
            items.add(String.valueOf(i));
        }
        return new YearCreditCardAdapter(items, itemClickListener);
    }
}
