package com.alrarix.utils.edittext;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Groups a card number into blocks of four digits separated by a space while it is typed
 * ("1234 5678 9012"): a space is put after every fourth character and a space typed anywhere else
 * is taken out. Readers of the field remove the spaces again.
 */
public class FourDigitCardFormatWatcher implements TextWatcher {

    private static final char SPACE = ' ';

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit below re-enters this method; every pass leaves the text closer to the
        // grouped form, so the last one finds nothing to change.
        for (int i = 0; i < s.length(); i++) {
            boolean separatorPlace = (i + 1) % 5 == 0;
            char c = s.charAt(i);
            if (separatorPlace && c != SPACE) {
                s.insert(i, String.valueOf(SPACE));
                return;
            }
            if (!separatorPlace && c == SPACE) {
                s.delete(i, i + 1);
                return;
            }
        }
    }
}
