/*
 * Checks that the predictive-search screen passes a download's start and finish events to every
 * list inside its sections adapter, so a song that appears in two sections changes state in both
 * rows. The test builds two item adapters over hand-made tabs and wraps each one in a section. It
 * puts the sections adapter into the fragment's field by reflection, then fires the two events and
 * reads each row's status key.
 */
package com.alrarix.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import com.draralor.imk.ListAdapter;
import com.draralor.imk.adapters.SectionsListAdapter;
import com.draralor.imk.adapters.sections.Section;
import com.draralor.imk.adapters.sections.SectionFactory;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.events.FinishDownload;
import com.draralor.imk.events.StartDownload;
import com.draralor.imk.model.TabInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchPredictiveFragmentTest {

    @Test
    public void aSongsDownloadStateReachesItsRowInEverySectionOfTheResults() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the screens' base and the list adapters reach the app through MyApplication's statics
        ReflectionHelpers.setStaticField(MyApplication.class, "ctx", activity.getApplication());
        ReflectionHelpers.setStaticField(MyApplication.class, "activityClass", activity);
        SearchPredictiveFragment fragment = new SearchPredictiveFragment();
        // Song 7 is in both adapters and song 8 only in the music one, so one event has to reach
        // two rows and leave row 8 alone.
        ListAdapter songs = new ListAdapter(fragment, activity.getLayoutInflater(), songsTab("7", "8"), false);
        ListAdapter best = new ListAdapter(fragment, activity.getLayoutInflater(), songsTab("7"), false);
        SectionsListAdapter results = new SectionsListAdapter(activity);
        results.addSection(SectionFactory.buildSection(Section.SectionType.MUSIC, activity, activity, "uno", songs));
        results.addSection(SectionFactory.buildSection(Section.SectionType.BEST_RESULT, activity, activity, "uno", best));
        // The fragment is never attached to an activity, so setting the field directly gives its
        // event handlers the sections to walk through without any view lifecycle.
        ReflectionHelpers.setField(fragment, "sectionsListAdapter", results);

        fragment.startDownload(new StartDownload(7L));
        assertEquals(ListAdapter.TAG_DOWNLOADING, songs.getItemById(7).get(ListAdapter.TAG_STATUS_DOWNLOADING));
        assertEquals(ListAdapter.TAG_DOWNLOADING, best.getItemById(7).get(ListAdapter.TAG_STATUS_DOWNLOADING));
        // Row 8 never had the status key written, so its map returns null rather than any other
        // status value.
        assertNull(songs.getItemById(8).get(ListAdapter.TAG_STATUS_DOWNLOADING));

        // The finish event carries the same id 7, and the checks below expect its state to replace
        // the downloading marker under the same key in both rows.
        fragment.finishDownload(new FinishDownload(7L, 0, null));
        assertEquals(ListAdapter.TAG_DOWNLOAD_COMPLETE, songs.getItemById(7).get(ListAdapter.TAG_STATUS_DOWNLOADING));
        assertEquals(ListAdapter.TAG_DOWNLOAD_COMPLETE, best.getItemById(7).get(ListAdapter.TAG_STATUS_DOWNLOADING));
    }

    /**
     * Builds a music tab whose key_id names the column where each row keeps its id, which is the
     * column getItemById looks up. Each id given becomes one row with only that column, so
     * songsTab("7", "8") yields two rows.
     */
    private static TabInfo songsTab(String... ids) {
        TabInfo tab = new TabInfo();
        tab.type_item = ListAdapter.TYPE_MUSIC;
        tab.key_id = "imk_music_id";
        tab.items = new ArrayList<>();
        for (String id : ids) {
            HashMap<String, String> row = new HashMap<>();
            row.put("imk_music_id", id);
            tab.items.add(row);
        }
        return tab;
    }
}
