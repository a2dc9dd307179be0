/*
 * Checks the skip limit of FreeDmcaRulesProvider, built over the on-disk skips DAO, which is
 * emptied before each test, with in-memory ad rules and an in-memory first-free-play DAO. Skip
 * times are milliseconds passed in by the test.
 */
package com.alrarix.dmca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.alrarix.dmca.ads.MemoryAdRulesProvider;
import com.alrarix.dmca.db.dao.InMemoryFirstPlayFreeDao;
import com.alrarix.dmca.db.dao.ListenedSongDaoImp;
import com.alrarix.dmca.db.dao.SkipDaoImp;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The skip limit of a free playlist, over the skips table the app keeps on disk. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the rules need no app start
public class FreeDmcaRulesProviderTest {

    /**
     * The playlist type value the tests set to get the limited behaviour.
     */
    private static final int FREE_PLAYLIST = 5;
    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3600000L;

    private SkipDaoImp skips;
    private FreeDmcaRulesProvider rules;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        skips = new SkipDaoImp(context);
        // The table lives on disk, so rows left by an earlier test are cleared first.
        skips.deleteAll();
        rules = new FreeDmcaRulesProvider(skips, new ListenedSongDaoImp(context),
                new MemoryAdRulesProvider(Collections.emptyList()), new InMemoryFirstPlayFreeDao(), -1);
    }

    @Test
    public void aFreePlaylistAllowsSixSkipsAnHour() {
        rules.setCurrentPlaylistType(FREE_PLAYLIST);
        // Six skips at 1000 to 1005 ms, each allowed before it is added.
        for (int i = 0; i < 6; i++) {
            assertTrue(rules.canPlayNext(1000 + i));
            rules.addOneSkip(1000 + i);
        }
        // Exactly one hour after the first skip at 1000 still counts as within the hour.
        assertFalse(rules.canPlayNext(1000 + HOUR));
        // a seventh skip is not stored
        rules.addOneSkip(2000);
        assertEquals(6, skips.skipCount());

        // once the hour after the first skip has passed, the skips start again
        assertTrue(rules.canPlayNext(1000 + HOUR + 1));
        // The check one millisecond later also empties the stored skips.
        assertEquals(0, skips.skipCount());
    }

    @Test
    public void otherPlaylistsAreNotLimited() {
        rules.setCurrentPlaylistType(1);
        for (int i = 0; i < 10; i++) {
            rules.addOneSkip(1000 + i);
        }
        // With type 1, no skip is stored.
        assertEquals(0, skips.skipCount());
        assertTrue(rules.canPlayNext(2000));
        assertTrue(rules.canPlayPrevious());
    }
}
