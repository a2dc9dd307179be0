package com.draralor.imk.sql;

import static org.junit.Assert.assertEquals;

import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.draralor.imk.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The older player's download tables: the queue a playlist's download state is read from, and the
 * move of the legacy tables into the download table.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class})
public class OlderPlayerDownloadsTest {

    @Test
    public void aPlaylistsQueuedDownloadsAreOnlyThoseQueuedForIt() {
        DataHelper dataHelper = DataHelper.getInstance();
        ArrayList<HashMap<String, String>> queue = new ArrayList<>();
        queue.add(queued("7", "id=42&position=1"));
        queue.add(queued("8", "id=4&position=2"));
        queue.add(queued("9", "id=3&name=Mix&typeId=4"));
        dataHelper.insertOrReplaceInfo(queue, "tb_lista_downloads");

        ArrayList<HashMap<String, String>> rows = dataHelper.dtSelectDefault(
                mQuery.QR_SELECT_MUSIC_ID_LISTA_DOWNLOAD_IDS("7, 8, 9", "4"), false);

        assertEquals(1, rows.size());
        assertEquals("8", rows.get(0).get("music_id"));
    }

    private static HashMap<String, String> queued(String musicId, String addTypeArg) {
        HashMap<String, String> row = new HashMap<>();
        row.put("download_music_id", musicId);
        row.put("add_type", "0");
        row.put("add_type_arg", addTypeArg);
        return row;
    }
}
