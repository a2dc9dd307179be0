/*
 * Checks the recommendations repository against its real SQLite table under Robolectric: fifteen
 * inserts into an emptied table leave a capped set of the newest rows. From those rows a random
 * pair is drawn as seeds, each mapping a track name to its artist.
 */
package com.alrarix.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alrarix.repository.db.RecommendedTrack;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The seed tracks that recommendations start from, kept in their SQLite table. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecommendationsRepositoryTest {

    @Test
    public void keepsTheElevenNewestTracksAndDrawsTwoOfThemAsSeeds() {
        RecommendationsRepositoryImpl repository =
                new RecommendationsRepositoryImpl(RuntimeEnvironment.getApplication());
        // Emptying the table first makes the total depend only on the fifteen inserts below.
        repository.deleteTable();

        for (int i = 0; i < 15; i++) {
            repository.insertTrack(new RecommendedTrack("song" + i, "artist" + i));
        }

        // once more than ten are stored, each insert first drops the oldest: song0..song3 are gone
        assertEquals(11, repository.getRecommendationsTotal());
        Map<String, String> seeds = repository.getSeedTracks();
        assertEquals(2, seeds.size());
        for (Map.Entry<String, String> seed : seeds.entrySet()) {
            // substring(4) drops the "song" prefix, so "song12" gives 12. The seed must be one of
            // song4 to song14 and must keep its own artist.
            int i = Integer.parseInt(seed.getKey().substring(4));
            assertTrue(seed.getKey(), i >= 4 && i < 15);
            assertEquals("artist" + i, seed.getValue());
        }
    }
}
