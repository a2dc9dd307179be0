/*
 * Gives the album block of a sectioned list its row types and header texts, on top of Section's
 * shared layout logic. Row 0 is the header, rows 1 to the adapter's count are albums and the row
 * after them is the footer. The title and action label are read from ApaManager metadata by key.
 */
package com.draralor.imk.adapters.sections;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.ListAdapter;

public class AlbumSection extends Section {
    public AlbumSection(Activity activity, Context context, String query, ListAdapter adapter) {
        super(activity, context, query, adapter);
    }

    @Override
    public int getType(int position) {
        if (position == ITEM_TYPE_HEADER_MAIN)
            return ITEM_TYPE_HEADER_ALBUM;
        // The footer check runs before the item-range check, because both compare against count+1.
        // With 3 albums, rows 1–3 are albums, row 4 is the footer and row 5 gets
        // Integer.MIN_VALUE.
        if (position == adapter.getCount()+1)
            return ITEM_TYPE_FOOTER_ALBUM;
        if (position < adapter.getCount()+1)
            return ITEM_TYPE_ALBUM;
        else
            return Integer.MIN_VALUE;
    }

    @Override
    public String getHeader() {
        return ApaManager.getInstance().getMetadata().getString("tab_albuns");
    }
    @Override
    @Nullable
    public String getAction() {
        return ApaManager.getInstance().getMetadata().getString("see_more");
    }

    @Nullable
    @Override
    public String getHeaderActionTag() {
        // Section.getHeaderView stores this on the header action view as its tag, so a shared
        // click listener can tell which section was tapped.
        return "see_more_albums";
    }
}
