/*
 * Checks two JSON parsers under Robolectric. DjSongParser.parse turns a JSON array into DjSong
 * objects that carry the given user id, and throws JSONException on incomplete songs or non-array
 * input. CountryEventosParser.parse yields a map of country flags.
 */
package com.alrarix.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alrarix.models.DjSong;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // a parser needs no app start
public class DjAndEventParsersTest {

    @Test
    public void readsADjsSongsAndRefusesASongWithoutItsFields() throws JSONException {
        List<DjSong> songs = DjSongParser.parse("[{\"name\":\"Uno\",\"artistName\":\"Ana\",\"numTrack\":3,"
                + "\"trackPicture\":\"u.jpg\",\"urlTrack\":\"http://127.0.0.1:18080/t/1\"},"
                + "{\"name\":\"Dos\",\"artistName\":\"Beto\",\"numTrack\":4,"
                + "\"trackPicture\":\"d.jpg\",\"urlTrack\":\"http://127.0.0.1:18080/t/2\"}]", "dj-9");
        assertEquals(2, songs.size());
        assertEquals("Uno", songs.get(0).getName());
        assertEquals("Ana", songs.get(0).getArtistName());
        assertEquals(3, songs.get(0).getNumTrack());
        assertEquals("http://127.0.0.1:18080/t/2", songs.get(1).getUrlTrack());
        assertEquals("dj-9", songs.get(1).getUserId());

        // A song with only its name is refused rather than filled with defaults.
        assertThrows(JSONException.class, () -> DjSongParser.parse("[{\"name\":\"Uno\"}]", "dj-9"));
        // An object at the top level instead of an array is refused too.
        assertThrows(JSONException.class, () -> DjSongParser.parse("{}", "dj-9"));
    }

    @Test
    public void eventsAreOnOnlyForTheCountriesThatSaySoAndBrokenInputTurnsThemAllOff() {
        HashMap<String, Boolean> on = new CountryEventosParser().parse("{\"MX\":true,\"BR\":false,\"US\":true}");
        // The map always holds 16 countries; known ones the input omits, like AR, come back false.
        assertEquals(16, on.size());
        assertTrue(on.get("MX"));
        assertEquals(false, on.get("BR"));
        assertEquals(false, on.get("AR"));
        // US is not one of those 16 keys, so get returns null even though the input sets it true.
        assertEquals(null, on.get("US"));

        // Unparseable input yields an empty map instead of an exception.
        assertTrue(new CountryEventosParser().parse("not json").isEmpty());
    }
}
