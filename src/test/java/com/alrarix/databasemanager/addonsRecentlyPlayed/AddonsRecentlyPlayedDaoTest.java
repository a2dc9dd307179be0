/*
 * Checks the add-ons' recently played DAO against a fresh in-memory app database in each test,
 * with rows built by the item helper from an id, add-on name, status, time in milliseconds and
 * seconds watched. The first test inserts rows for two add-ons and replaces one by inserting its
 * id again, then checks the unfinished query, the full list, deleting by id and deleting
 * everything. The second checks that inserting with a limit trims only that add-on's oldest rows.
 */
package com.alrarix.databasemanager.addonsRecentlyPlayed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.room.Room;

import com.alrarix.databasemanager.AppDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The add-ons' recently played items (their "continue watching" rows) in the app database, in memory. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the database needs no app start
public class AddonsRecentlyPlayedDaoTest {

    @Test
    public void anAddonGetsBackItsUnfinishedItemsNewestFirstWithTheirProgress() {
        // allowMainThreadQueries lets Room run the DAO calls directly on the test's thread instead
        // of throwing.
        AppDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build();
        AddonsRecentlyPlayedDao dao = db.addonsRecentlyPlayedDao();
        dao.insert(item("c1", "kids", "incomplete", 1000, 30));
        dao.insert(item("c2", "kids", "complete", 3000, 0));
        dao.insert(item("c3", "kids", "incomplete", 2000, 45));
        dao.insert(item("m1", "movies", "incomplete", 4000, 10));
        // watching c1 further replaces its row
        dao.insert(item("c1", "kids", "incomplete", 5000, 90));

        // The expected result is c1 then c3: c2 is complete, m1 belongs to another add-on, and
        // c1's replacement time of 5000 puts it ahead of c3 at 2000.
        List<AddonsRecentlyPlayedEntity> unfinished = dao.getAllIncomplete("kids");

        List<String> ids = new ArrayList<>();
        for (AddonsRecentlyPlayedEntity entity : unfinished) ids.add(entity.getId());
        assertEquals(Arrays.asList("c1", "c3"), ids);
        // 90 rather than 30 shows that the second insert of c1 overwrote the first instead of
        // adding a row.
        assertEquals(90, unfinished.get(0).getSecondsWatched());
        assertEquals(5000, unfinished.get(0).getCurrentTime().getTimeInMillis());
        // Three rows, c1, c2 and c3: the full list keeps the complete item and still holds c1 only
        // once.
        assertEquals(3, dao.getAll("kids").size());

        dao.delete("c3");
        assertNull(dao.getById("c3"));
        dao.deleteAll();
        // deleteAll is not limited to one add-on, so the movies row is gone too.
        assertEquals(0, dao.getAll("movies").size());
        db.close();
    }

    @Test
    public void trimmingOneAddonToItsLimitKeepsItsNewestAndLeavesOtherAddonsAlone() {
        AppDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build();
        AddonsRecentlyPlayedDao dao = db.addonsRecentlyPlayedDao();
        dao.insert(item("m1", "movies", "incomplete", 1000, 10));
        dao.insert(item("c1", "kids", "incomplete", 2000, 20));
        dao.insert(item("c2", "kids", "incomplete", 3000, 30));

        // With a limit of 2, kids holds c1, c2 and c3 after this insert, so c1, the oldest at
        // 2000, is removed.
        dao.insertAndDeleteAddon(item("c3", "kids", "incomplete", 4000, 40), 2);

        List<String> kids = new ArrayList<>();
        for (AddonsRecentlyPlayedEntity entity : dao.getAll("kids")) kids.add(entity.getId());
        assertEquals(Arrays.asList("c3", "c2"), kids);
        assertEquals("the other add-on's item must survive", 1, dao.getAll("movies").size());
        db.close();
    }

    private static AddonsRecentlyPlayedEntity item(String id, String addon, String status, long time, long seconds) {
        AddonsRecentlyPlayedEntity entity = new AddonsRecentlyPlayedEntity();
        entity.setId(id);
        entity.setAddon(addon);
        entity.setStatus(status);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        entity.setCurrentTime(calendar);
        entity.setSecondsWatched(seconds);
        return entity;
    }
}
