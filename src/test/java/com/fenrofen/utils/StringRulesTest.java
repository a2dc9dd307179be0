/*
 * Checks the string helpers in StringExtensionsKt and TextUtils with typed examples: the
 * single-character password checks, the whole password pattern, capitalization, whole-string email
 * and number matching, and trimming, removing and spotting spaces. In the password cases each
 * failing input breaks exactly one rule that its passing partner keeps, so a failure points at the
 * rule that changed.
 */
package com.fenrofen.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.utils.TextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rules the sign-up, password and code screens check what the user types against.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // plain string rules need no app start
public class StringRulesTest {

    @Test
    public void aPasswordNeedsADigitAnUppercaseAndALowercaseLetter() {
        assertFalse(StringExtensionsKt.getContainsNumber("Password"));
        assertTrue(StringExtensionsKt.getContainsNumber("Passw0rd"));
        assertFalse(StringExtensionsKt.getContainsUppercase("passw0rd"));
        assertTrue(StringExtensionsKt.getContainsUppercase("passW0rd"));
        assertFalse(StringExtensionsKt.getContainsLowerCase("PASSW0RD"));
        assertTrue(StringExtensionsKt.getContainsLowerCase("PASSw0RD"));
    }

    @Test
    public void aNewPasswordHasEightCharactersWithBothCasesAndADigit() {
        assertTrue(TextUtils.passwordPattern.matcher("Contraseña1").matches());
        // Ñ and Ú count as uppercase here: the pattern takes "ÑANDÚes9" for its uppercase letters,
        // its lowercase "es" and the digit 9, in eight characters.
        assertTrue(TextUtils.passwordPattern.matcher("ÑANDÚes9").matches());
        // "Corto1a" has both cases and a digit but only seven characters, one short of eight.
        assertFalse(TextUtils.passwordPattern.matcher("Corto1a").matches());
        assertFalse(TextUtils.passwordPattern.matcher("contraseña1").matches());
        assertFalse(TextUtils.passwordPattern.matcher("CONTRASEÑA1").matches());
        assertFalse(TextUtils.passwordPattern.matcher("Contraseña").matches());
        // capitalize also lowers the rest of each word: "hOLA" becomes "Hola".
        assertEquals("Hola Mundo", TextUtils.INSTANCE.capitalize("hOLA mUNDO"));
    }

    @Test
    public void emailsAndNumbersMustMatchAsAWhole() {
        assertTrue(StringExtensionsKt.isValidEmail("ana@mail.com"));
        assertFalse(StringExtensionsKt.isValidEmail("ana@"));
        assertFalse(StringExtensionsKt.isValidEmail("ana mail.com"));

        assertTrue(StringExtensionsKt.isValidNumber("5512345678"));
        // An empty string is not a valid number, nor a sign, nor a space inside the digits.
        assertFalse(StringExtensionsKt.isValidNumber(""));
        assertFalse(StringExtensionsKt.isValidNumber("-1"));
        assertFalse(StringExtensionsKt.isValidNumber("55 1234"));
    }

    @Test
    public void spacesAreTrimmedRemovedOrFlaggedOnlyAtTheEnd() {
        assertEquals("Ana María", StringExtensionsKt.trimAll("  Ana   María "));
        // Tabs go as well as spaces, wherever they are in the string.
        assertEquals("5512345678", StringExtensionsKt.getRemoveSpaces(" 55 1234\t5678"));

        assertTrue(StringExtensionsKt.getHasBlankSpaces("ana "));
        assertFalse(StringExtensionsKt.getHasBlankSpaces("an a"));
        // Only a trailing space is flagged: a space inside the word or a trailing tab is not.
        assertFalse(StringExtensionsKt.getHasBlankSpaces("ana\t"));

        assertFalse(StringExtensionsKt.isValidString("   "));
        assertEquals("Ana", StringExtensionsKt.getCapitalizeFirstLetter("ana"));
    }
}
