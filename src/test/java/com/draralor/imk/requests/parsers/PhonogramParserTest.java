/*
 * Feeds PhonogramParser JSON objects shaped like the back end's track records and checks the
 * resulting Phonogram field by field. The tests pin down how scalars fall back to defaults when
 * keys are absent, how a non-numeric artist id is read, and that the three artist arrays must be
 * present.
 */
package com.draralor.imk.requests.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.draralor.imk.model.Phonogram;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // a parser needs no app start
public class PhonogramParserTest {

    @Test
    public void parsesATrackAsTheBackEndSendsIt() throws JSONException {
        // The artist arrays run in parallel: entry i of artistId, artistName and artistPicture
        // describes the same artist.
        Phonogram p = new PhonogramParser().parse(new JSONObject("{\"phonogramId\":42,\"name\":\"Canción\","
                + "\"playUrl\":\"http://127.0.0.1:18080/t/42.mp3\",\"albumId\":7,\"albumName\":\"Disco\","
                + "\"numTracks\":12,\"isAvailable\":true,\"price\":1.5,"
                + "\"artistId\":[3,\"x\"],\"artistName\":[\"Ana\",\"Beto\"],\"artistPicture\":[\"a.jpg\",\"b.jpg\"]}"));
        assertEquals(42, p.getPhonogramId());
        assertEquals("Canción", p.getName());
        assertEquals("http://127.0.0.1:18080/t/42.mp3", p.getPlayUrl());
        assertEquals(7, p.getAlbumId());
        assertEquals(12, p.getAlbumTracks());
        assertTrue(p.isAvailable());
        assertEquals(1.5f, p.getPrice(), 0f);
        // The non-numeric "x" in artistId is read as 0 instead of failing the parse, so the list
        // keeps its length of two.
        assertEquals(Arrays.asList(3, 0), p.getArtistId());
        assertEquals(Arrays.asList("Ana", "Beto"), p.getArtistName());
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), p.getArtistPicture());
    }

    @Test
    public void missingKeysTakeDefaultsButTheArtistArraysAreRequired() throws JSONException {
        Phonogram p = new PhonogramParser().parse(new JSONObject(
                "{\"artistId\":[],\"artistName\":[],\"artistPicture\":[]}"));
        assertEquals(0, p.getPhonogramId());
        assertEquals("", p.getName());
        assertFalse(p.isAvailable());
        // A missing price comes back as NaN, not 0, so it can be told apart from a zero price. NaN
        // never equals itself, hence isNaN.
        assertTrue(Float.isNaN(p.getPrice()));

        // Without the artist arrays the parse throws JSONException, even though phonogramId is
        // present.
        assertThrows(JSONException.class, () -> new PhonogramParser().parse(new JSONObject("{\"phonogramId\":1}")));
    }
}
