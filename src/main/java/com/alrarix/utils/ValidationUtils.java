package com.alrarix.utils;

import android.text.TextUtils;
import android.util.Patterns;

import com.draralor.imk.utils.Util;

/**
 * Checks of what a user types into the profile and sign-up forms.
 */
public class ValidationUtils {

    /**
     * A person's name: letters (with the accented ones Util.isValidPersonName allows), spaces,
     * periods and hyphens. Null or empty text is not a name.
     */
    public static boolean validateName(String name) {
        return !TextUtils.isEmpty(name) && Util.isValidPersonName(name);
    }

    /**
     * The whole text must match Android's e-mail address pattern. Null or empty text fails.
     */
    public static boolean validateEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
