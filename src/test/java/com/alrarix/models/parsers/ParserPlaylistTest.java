/*
 * Checks ParserPlaylist and ParserTrack in both directions. parse reads key/value rows into a
 * PlaylistVO, taking the playlist and owner fields from the rows and one TrackVO per row. It marks
 * a starter track and sets the position from setIdLastPhonogram. parseArgs reads a deep link's
 * query string into position, id and title. getValuesListReproduction writes a playlist back into
 * rows that parse reads again.
 */
package com.alrarix.models.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A playlist arrives as rows of key/value strings: each row repeats the playlist and owner fields
 * and carries one track, under the key spellings of the older and newer back ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // a parser needs no app start
public class ParserPlaylistTest {

    /**
     * Arguments alternate key, value; an odd count throws ArrayIndexOutOfBoundsException at
     * keyValues[i + 1], and a repeated key keeps its last value.
     */
    private static HashMap<String, String> row(String... keyValues) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    @Test
    public void readsAPlaylistWithItsOwnerAndTracksAsTheBackEndSendsThem() {
        // The second row leaves out followers and isFollowing and uses the other key spellings, so
        // any playlist field asserted below must be readable from rows spelled either way.
        ArrayList<HashMap<String, String>> rows = new ArrayList<>(Arrays.asList(
                row("Id", "77", "Title", "Mi lista", "IsFav", "1", "playlistType", "user",
                        "covers", "[\"a.jpg\",\"b.jpg\"]",
                        "user_first_name", "Ana", "followers", "12", "isFollowing", "true",
                        "phonogramId", "101", "name", "Uno", "albumName", "Disco",
                        "artistName", "[\"Beto\",\"Caro\"]", "price", "3,5", "isFavorite", "TRUE"),
                // the older back end's spellings of the same fields
                row("Id", "77", "Title", "Mi lista", "IsFav", "1", "playlistType", "user",
                        "covers", "[\"a.jpg\",\"b.jpg\"]", "user_first_name", "Ana",
                        "idFonograma", "102", "fonogramaNome", "Dos", "albumNome", "Otro disco",
                        "artistaNome", "[\"Dani\"]")));

        // With no last phonogram id set, the test expects the first track to be the starter.
        PlaylistVO playlist = new ParserPlaylist().parse(rows);

        assertEquals(77, playlist.getId());
        assertEquals("Mi lista", playlist.getTitle());
        assertTrue(playlist.isFav());
        // The playlistType text "user" maps to the number 4.
        assertEquals(4, playlist.getPlaylistType());
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), playlist.getCovers());
        assertEquals("Ana", playlist.getUser().getFirstName());
        assertEquals(2, playlist.getTrackList().size());

        TrackVO first = playlist.getTrackList().get(0);
        assertEquals(101, first.getPhonogramId());
        assertEquals("Uno", first.getName());
        assertEquals("Disco", first.getAlbumName());
        assertEquals(Arrays.asList("Beto", "Caro"), first.getArtistName());
        // "3,5" is read with a comma decimal separator as 3.5, and "TRUE" in capitals still counts
        // as true.
        assertEquals(3.5, first.getPrice(), 0.0);
        assertTrue(first.isFavorite());
        assertTrue(first.isStarter());

        TrackVO second = playlist.getTrackList().get(1);
        assertEquals(102, second.getPhonogramId());
        assertEquals("Dos", second.getName());
        assertEquals("Otro disco", second.getAlbumName());
        assertEquals(Arrays.asList("Dani"), second.getArtistName());
        // Only one track is the starter, so the second track is not.
        assertFalse(second.isStarter());
    }

    @Test
    public void resumesAtTheLastPlayedTrackAndSkipsRowsWithoutATrack() {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>(Arrays.asList(
                row("phonogramId", "1"),
                row("phonogramId", "x"),      // broken id: no track, but the row still counts
                row("phonogramId", "3")));
        ParserPlaylist parser = new ParserPlaylist();
        // The id is set before parse so that parse can match it against each row's phonogram id.
        parser.setIdLastPhonogram("3");

        PlaylistVO playlist = parser.parse(rows);

        // The "x" row yields no track, so three rows give two tracks. Phonogram 3 sits at row
        // index 2 but at track index 1.
        assertEquals(2, playlist.getTrackList().size());
        // the position is the matching track's index in the track list
        assertEquals(1, playlist.getPosition());
        // the last played track is marked as the starter
        assertFalse(playlist.getTrackList().get(0).isStarter());
        assertTrue(playlist.getTrackList().get(1).isStarter());
    }

    @Test
    public void brokenValuesFallBackInsteadOfFailing() {
        // ParserTrack reads the id under "music_id" as well. Each unreadable value falls back:
        // "abc" to 0, "n/a" to 0.0, "yes" to false, an unknown playlist type "other" to 0.
        TrackVO track = new ParserTrack().parse(row("music_id", "abc", "price", "n/a",
                "isFavorite", "yes", "playlistType", "other"));
        assertEquals(0, track.getPhonogramId());
        assertEquals(0.0, track.getPrice(), 0.0);
        assertFalse(track.isFavorite());
        assertEquals(0, track.getPlaylistType());

        // No rows give an empty track list at position 0 rather than an error.
        PlaylistVO empty = new ParserPlaylist().parse(new ArrayList<>());
        assertTrue(empty.getTrackList().isEmpty());
        assertEquals(0, empty.getPosition());
    }

    @Test
    public void deepLinkArgumentsSetPositionIdAndTitle() {
        ParserPlaylist parser = new ParserPlaylist();

        PlaylistVO playlist = new PlaylistVO();
        // position=3 is 1-based and becomes index 2, replacing the 5 from firstPosition.
        parser.parseArgs(playlist, "firstPosition=5&position=3&id=9&title=Rock");
        assertEquals(2, playlist.getPosition());   // 1-based "position" wins over "firstPosition"
        assertEquals(9, playlist.getId());
        assertEquals("Rock", playlist.getTitle());

        PlaylistVO named = new PlaylistVO();
        // "name" serves as the title when no "title" key is given, and firstPosition=0 is used as
        // it stands.
        parser.parseArgs(named, "firstPosition=0&name=Pop");
        assertEquals(0, named.getPosition());
        assertEquals("Pop", named.getTitle());

        // a non-numeric id stops the rest, so the position is not applied
        PlaylistVO broken = new PlaylistVO();
        // Had the arguments applied, position=4 would have become 3. Both position and id stay 0.
        parser.parseArgs(broken, "position=4&id=abc&title=Jazz");
        assertEquals(0, broken.getPosition());
        assertEquals(0, broken.getId());
    }

    /**
     * Every track gets the same album, artist name and two artist ids. The predictive flag marks a
     * radio suggestion.
     */
    private static TrackVO track(int id, String name, boolean predictive) {
        TrackVO track = new TrackVO(id);
        track.setName(name);
        track.setAlbumName("Disco");
        track.setArtistName(Arrays.asList("Beto"));
        track.setArtistId(Arrays.asList("1", "2"));
        track.setPredictive(predictive);
        return track;
    }

    @Test
    public void theQueueRowsReadBackAsTheSameTracksAndCanStopAtTheFirstSuggestion() {
        PlaylistVO playlist = new PlaylistVO();
        playlist.setId(9);
        playlist.setTrackList(Arrays.asList(track(101, "Uno", false), track(102, "Dos", true),
                track(103, "Tres", false)));
        ParserPlaylist parser = new ParserPlaylist();

        // Rows written without the stop flag cover all three tracks and read back as the same
        // tracks, artist ids included.
        PlaylistVO again = parser.parse(parser.getValuesListReproduction(false, playlist));

        assertEquals(3, again.getTrackList().size());
        TrackVO first = again.getTrackList().get(0);
        assertEquals(101, first.getPhonogramId());
        assertEquals("Uno", first.getName());
        assertEquals("Disco", first.getAlbumName());
        assertEquals(Arrays.asList("Beto"), first.getArtistName());
        assertEquals(Arrays.asList("1", "2"), first.getArtistId());
        assertEquals(103, again.getTrackList().get(2).getPhonogramId());

        // the radio's first suggested track ends the list when asked to stop there
        ArrayList<HashMap<String, String>> upToSuggestion = parser.getValuesListReproduction(true, playlist);
        // Track 102 is the first predictive one, at index 1, so the rows end there: two rows. Its
        // row carries is_radio_suggest "1" and numberTracks "3", the size of the whole playlist
        // rather than of the rows written.
        assertEquals(2, upToSuggestion.size());
        assertEquals("1", upToSuggestion.get(1).get("is_radio_suggest"));
        assertEquals("3", upToSuggestion.get(1).get("numberTracks"));
    }
}
