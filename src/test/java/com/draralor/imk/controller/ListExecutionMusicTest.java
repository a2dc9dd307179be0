/*
 * Races two addToListExecution calls on one ListExecutionMusic. The first call clears the queue,
 * and its worker is held on the DataHelper monitor while the second call arrives and waits behind
 * mLock. The test detects that the second call is queued from a "QUEUE: " log line on the
 * ClaroM_Lock tag, which is why logging is switched on and then restored. Both tasks must then
 * finish, the second must return only its own song, and the queue ends with two rows.
 */
package com.draralor.imk.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.model.ListExecutionAddContext;
import com.draralor.imk.model.ListExecutionItemMusic;
import com.draralor.imk.model.ListExecutionRequest;
import com.draralor.imk.sql.DataHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import bolts.Task;

/** The older player's queue (tb_lista_reproducao) as songs are added to it from several callers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class})
public class ListExecutionMusicTest {

    // The static flag is captured when the test instance is built, so restoreLog can put it back
    // after the test turns logging on.
    private final boolean logEnabled = GeneralLog.LOG_ENABLED;

    @After
    public void restoreLog() {
        GeneralLog.LOG_ENABLED = logEnabled;
    }

    @Test
    public void anAddMadeWhileAnotherIsBeingAppliedCompletesWithItsSongs() throws Exception {
        // Logging is switched on so the "QUEUE: " line the wait below looks for reaches ShadowLog.
        GeneralLog.LOG_ENABLED = true;
        DataHelper dataHelper = DataHelper.getInstance();
        ListExecutionMusic list = new ListExecutionMusic(dataHelper, true);
        Task<ArrayList<ListExecutionItemMusic>> first;
        Task<ArrayList<ListExecutionItemMusic>> second;
        // holding the database keeps the first add's worker at its clearing of the queue
        synchronized (dataHelper) {
            first = list.addToListExecution(-1, request("1", true));
            // Once mLock is held, the first worker has taken the queue lock and is now blocked on
            // the dataHelper monitor this thread holds.
            waitFor(() -> ((ReentrantLock) list.mLock).isLocked());
            // This add does not clear the queue, so its song is appended after the first add's
            // song.
            second = list.addToListExecution(-1, request("2", false));
            // The monitor is released only after the second add is seen waiting; releasing it
            // earlier would let the two adds run one after the other and never overlap.
            waitFor(() -> ShadowLog.getLogsForTag("ClaroM_Lock").stream().anyMatch(l -> l.msg.startsWith("QUEUE: ")));
        }

        assertTrue(first.waitForCompletion(10, TimeUnit.SECONDS));
        assertTrue("the second add's task never completed", second.waitForCompletion(10, TimeUnit.SECONDS));
        // The second task's result holds exactly one item, its own song "2".
        assertEquals(1, second.getResult().size());
        assertEquals("2", second.getResult().get(0).getMusicId());
        // The size is counted only once no worker holds the lock.
        waitFor(() -> !((ReentrantLock) list.mLock).isLocked());
        // The first add clears the queue and adds "1", then the second appends "2", giving two
        // rows.
        assertEquals(2, list.sizeListExecution());
    }

    // Builds a one-song request in which the phonogram id is both the id list's only entry and the
    // song map's only value, added LAST with an UNKNOWN context; clear decides whether the queue
    // is emptied first.
    private static ListExecutionRequest request(String phonogramId, boolean clear) {
        HashMap<String, String> song = new HashMap<>();
        song.put("phonogramId", phonogramId);
        ArrayList<HashMap<String, String>> songs = new ArrayList<>();
        songs.add(song);
        ArrayList<String> ids = new ArrayList<>();
        ids.add(phonogramId);
        return new ListExecutionRequest(ids, songs, ListExecutionRequest.AddModeType.LAST,
                new ListExecutionAddContext(ListExecutionAddContext.AddTypeContext.UNKNOWN, ""), clear);
    }

    // Polls every 10 ms on the wall clock and throws AssertionError after 10 s; it does not
    // advance the Robolectric looper, so it suits conditions set by background threads.
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }
}
