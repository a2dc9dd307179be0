/*
 * Turns a SectionType into the matching Section subclass and passes the same activity, context,
 * query and adapter to each constructor. The caller then sets listeners, sizes and flags on the
 * returned object.
 */
package com.draralor.imk.adapters.sections;

import android.app.Activity;
import android.content.Context;

import com.draralor.imk.ListAdapter;

public class SectionFactory {

    public static Section buildSection(Section.SectionType sectionType, Activity activity, Context context, String query, ListAdapter adapter) {
        // Stays null only for a constant with no case; each of the ten current SectionType values
        // has one. A null sectionType makes the switch throw NullPointerException before this null
        // is returned.
        Section section = null;

        switch (sectionType) {
            case BEST_RESULT:
                section = new BestResultSection(activity, context, query, adapter);
                break;
            case MAIN:
                section = new MainSection(activity, context, query, adapter);
                break;
            case USER:
                section = new UserSection(activity, context, query, adapter);
                break;
            case ALBUM:
                section = new AlbumSection(activity, context, query, adapter);
                break;
            case MUSIC:
                section = new MusicSection(activity, context, query, adapter);
                break;
            case ARTIST:
                section = new ArtistSection(activity, context, query, adapter);
                break;
            case PLAYLIST:
                section = new PlaylistSection(activity, context, query, adapter);
                break;
            case RECENT:
                section = new RecentsSection(activity, context, query, adapter);
                break;
            case RADIO:
                section = new RadioSection(activity, context, query, adapter);
                break;
            // RADIO_LIVE reuses RadioSection's footer-less layout and changes only the title.
            case RADIO_LIVE:
                section = new RadioLiveSection(activity, context, query, adapter);
                break;
        }
        return section;
    }
}
