/*
 * Checks a preference store that encrypts string values before writing them, removes a key when
 * given null or an empty string, and returns the caller's default when a key is absent or holds
 * another type. Each test writes through setValueDataStorage and reads back through the typed
 * getters. One test also reads the raw SharedPreferences from getSharedPreference to see what was
 * actually written.
 */
package com.draralor.imk.disk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The preference stores keep the app's flags and user data (offline mode, login method, token, ...).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the stores need no app start
public class PreferencesDiskTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final GenericDisk disk = new GenericDisk("test_prefs");

    @Test
    public void aStringIsStoredEncryptedAndReadBackAsWritten() {
        disk.setValueDataStorage(context, "token", "abc-123");

        assertEquals("abc-123", disk.getValueDataStorage(context, "token"));
        // Reading the raw entry skips the store's decoding, so a match with the plain text would
        // mean the value had been written unencrypted.
        String stored = disk.getSharedPreference(context).getString("token", null);
        assertNotEquals("abc-123", stored);
    }

    @Test
    public void storingNullOrAnEmptyStringRemovesTheKey() {
        disk.setValueDataStorage(context, "offline", "1");
        disk.setValueDataStorage(context, "offline", (String) null);
        assertNull(disk.getValueDataStorage(context, "offline"));
        // contains looks at the key itself, which tells a removed key apart from a stored null.
        assertFalse(disk.contains(context, "offline"));

        disk.setValueDataStorage(context, "startingApp", "1");
        disk.setValueDataStorage(context, "startingApp", "");
        // The three-argument getter returns its default here because the empty string removed the
        // key instead of storing "".
        assertEquals("default", disk.getValueDataStorage(context, "startingApp", "default"));
    }

    @Test
    public void aValueOfAnotherTypeReadsAsTheDefault() {
        disk.setValueDataStorage(context, "flag", "yes");

        // "yes" was stored as a string, so neither the boolean nor the long read gets a value of
        // its type, and both return their defaults. true and 7L are chosen to differ from false
        // and 0, so a zero-value result would fail.
        assertTrue(disk.getValueDataStorage(context, "flag", true));
        assertEquals(7L, disk.getValueDataStorage(context, "flag", 7L));
    }

    @Test
    public void aStringSetIsReadBackAndAnEmptyOneGivesTheDefault() {
        Set<String> countries = new HashSet<>();
        countries.add("mx");
        countries.add("br");
        disk.setValueDataStorage(context, "countries", countries);
        assertEquals(countries, disk.getValueDataStorageSet(context, "countries", Collections.emptySet()));

        disk.setValueDataStorage(context, "none", new HashSet<String>());
        Set<String> fallback = Collections.singleton("ar");
        // An empty set is treated like a missing key, so the fallback {"ar"} comes back instead of
        // an empty set.
        assertEquals(fallback, disk.getValueDataStorageSet(context, "none", fallback));
    }
}
