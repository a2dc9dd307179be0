/*
 * Checks that getOffLineValuesWithFormattedFirstAndSecondName fills each row in place from that
 * row's own user_name.
 */
package com.alrarix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // plain rows need no app start
public class PlaylistUtilsTest {

    @Test
    public void offlineRowsSplitTheirOwnUserNameIntoFirstAndLastName() {
        HashMap<String, String> named = new HashMap<>();
        named.put("user_name", "Ana Maria Lopez");
        HashMap<String, String> unnamed = new HashMap<>();
        // The list holds the very maps asserted on below, so the method has to change them in
        // place.
        ArrayList<HashMap<String, String>> rows = new ArrayList<>(List.of(named, unnamed));

        PlaylistUtils.getOffLineValuesWithFormattedFirstAndSecondName(rows, 4);

        assertEquals("Ana", named.get("user_first_name"));
        // Everything after the first space becomes the last name, so "Ana Maria Lopez" gives "Ana"
        // and "Maria Lopez".
        assertEquals("Maria Lopez", named.get("user_last_name"));
        // A row without user_name gets neither key.
        assertNull(unnamed.get("user_first_name"));
        assertNull(unnamed.get("user_last_name"));
    }
}
