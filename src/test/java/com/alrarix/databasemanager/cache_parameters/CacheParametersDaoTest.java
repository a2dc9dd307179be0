/*
 * Checks that replacing the request manager's cache rules removes the earlier ones, and that each
 * rule class reads back with its own URL, time and type number, using a fresh in-memory app
 * database.
 */
package com.alrarix.databasemanager.cache_parameters;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.room.Room;

import com.alrarix.databasemanager.AppDatabase;
import com.alrarix.models.UrlRulesMD5;
import com.alrarix.models.UrlRulesTime;
import com.alrarix.models.UrlRulesTimeMD5;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The cache rules of the request manager as the app database keeps them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the database needs no app start
public class CacheParametersDaoTest {

    @Test
    public void newRulesReplaceTheStoredOnesAndKeepTheirKind() {
        AppDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build();
        CacheParametersDao dao = db.cacheParametersDao();
        // Seeds an MD5 rule so the next call has an old rule to remove.
        dao.deleteOldAndInsertNewRules(Collections.singletonList(new UrlRulesMD5("old")));

        dao.deleteOldAndInsertNewRules(Arrays.asList(new UrlRulesTime("top/list", 600), new UrlRulesTimeMD5("apa/metadata", 60)));

        // Two rules means "old" was deleted; they come back in the order inserted, with the time
        // rule as type 1 and the time-and-MD5 rule as type 3.
        List<UrlRules> rules = dao.getAllRules();
        assertEquals(2, rules.size());
        assertEquals("top/list", rules.get(0).getUrl());
        assertEquals(600, rules.get(0).getTime());
        assertEquals(1, rules.get(0).getType());
        assertEquals("apa/metadata", rules.get(1).getUrl());
        assertEquals(3, rules.get(1).getType());
        db.close();
    }
}
