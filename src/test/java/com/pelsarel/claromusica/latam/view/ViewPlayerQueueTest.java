/*
 * Checks the queue order that ViewPlayer keeps in its database as tracks are added at the end or
 * after the playing one. Each test starts from new DataHelper and ViewPlayer singletons bound to
 * that test's application, and assertQueue walks the positions from zero, checking that the one
 * after the last gives "-1".
 */
package com.pelsarel.claromusica.latam.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.pelsarel.claromusica.latam.helpers.PlayerInfoHelper;
import com.pelsarel.claromusica.latam.sql.DataHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** The older player's queue, kept in tb_lista_reproducao, as tracks are added to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewPlayerQueueTest {

    private ViewPlayer player;

    @Before
    public void setUp() {
        // Clears both singletons so getInstance builds new ones on this test's application;
        // otherwise a test would get the instance, and the queue, left by the one before.
        ReflectionHelpers.setStaticField(DataHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(ViewPlayer.class, "_instance", null);
        player = ViewPlayer.getInstance();
        player.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void queueingTracksAlreadyQueuedMovesThemToTheEndOnce() {
        player.insertIntoExecPlayer(ViewPlayer.QUEUE_LAST, ids("1", "2", "3", "4"));
        player.insertIntoExecPlayer(ViewPlayer.QUEUE_LAST, ids("2", "3"));

        // Trace: 1, 2, 3, 4 and then 2, 3 again: the two leave their places and go to the end,
        // giving 1, 4, 2, 3, with track 3 at position 3 counting from zero.
        assertQueue("1", "4", "2", "3");
        assertEquals(3, player.getPositionOrderByPhonogramId("3"));
    }

    @Test
    public void queueingNextPutsTheTrackAfterTheCurrentOneAndKeepsTheRest() {
        player.insertIntoExecPlayer(ViewPlayer.QUEUE_LAST, ids("1", "2", "3"));
        Context c = RuntimeEnvironment.getApplication();
        HashMap<String, String> current = new HashMap<>();
        current.put("playerID", "1");
        // Marks track 1 as the one playing, which QUEUE_NEXT places the new track after.
        PlayerInfoHelper.set(c, current);

        player.insertIntoExecPlayer(ViewPlayer.QUEUE_NEXT, ids("9"));

        assertQueue("1", "9", "2", "3");
    }

    private static ArrayList<String> ids(String... ids) {
        return new ArrayList<>(Arrays.asList(ids));
    }

    private void assertQueue(String... expected) {
        for (int i = 0; i < expected.length; i++) {
            assertEquals("position " + i, expected[i], player.getPhonogramIdByPositionOrder(i));
        }
        // "-1" for the position just past the end shows the queue holds no extra rows.
        assertEquals("-1", player.getPhonogramIdByPositionOrder(expected.length));
    }
}
