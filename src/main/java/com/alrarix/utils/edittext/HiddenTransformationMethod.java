/*
 * Masks the text an Android view displays. getTransformation wraps the source in a view that shows
 * 'X' for each non-space character whose index is below limit, and leaves spaces and later
 * characters as they are. The length always comes straight from the source.
 */
package com.alrarix.utils.edittext;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class HiddenTransformationMethod extends PasswordTransformationMethod {

    private final static char replace = 'X';
    private final static char space = ' ';
    private int limit = 0;

    public HiddenTransformationMethod(int limit) {
        this.limit = limit;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new PasswordCharSequence(source);
    }

    class PasswordCharSequence implements CharSequence {

        private CharSequence mSource;

        public PasswordCharSequence(CharSequence source) {
            mSource = source; // Store char sequence
        }

        @Override
        public char charAt(int index) {
            char cAt = mSource.charAt(index);
            if (cAt == space) {
                cAt = space;
            } else {
                // With limit 4, "12 3456" displays as "XX X456".
                if (index < limit) {
                    cAt = replace;
                }
            }
            return cAt;
        }

        @Override
        public int length() {
            return mSource.length(); // Return default
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // The returned characters come from the source without masking.
            return mSource.subSequence(start, end); // Return default
        }
    }
}
