package com.alrarix.playermanager.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alrarix.models.AlbumVO;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.Podcast;
import com.alrarix.models.Radio;
import com.alrarix.models.TrackVO;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The online search history the search screens show, in the player's SQLite database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the player's database needs no app start
public class SearchHistoryDaoTest {

    @Test
    public void keepsTheFourNewestSearchesNewestFirstEachReadBackAsItsType() {
        SearchHistoryDaoImp history = new SearchHistoryDaoImp(RuntimeEnvironment.getApplication());
        history.clear();
        AlbumVO album = new AlbumVO();
        album.setAlbumId("7");
        history.add(new TrackVO(11));
        history.add(album);
        history.add(new ArtistVO("3", "Ana", ""));
        history.add(new Radio("77", "Radio Uno", 1, "", "mp3"));
        // searching the track again moves it to the top without dropping anything
        history.add(new TrackVO(11));
        assertEquals(4, history.size());

        // a fifth item drops the oldest, the album
        history.add(new Podcast("p1"));

        List<Object> items = history.getSearchHistory();
        assertEquals(4, items.size());
        assertEquals("p1", ((Podcast) items.get(0)).getShowId());
        assertEquals(11, ((TrackVO) items.get(1)).getPhonogramId());
        assertEquals("77", ((Radio) items.get(2)).getRadioIdString());
        assertEquals("Ana", ((ArtistVO) items.get(3)).getName());
        assertEquals(4, history.size());

        history.remove(new TrackVO(11));
        assertEquals(3, history.getSearchHistory().size());
        history.clear();
        assertTrue(history.isEmpty());
    }
}
