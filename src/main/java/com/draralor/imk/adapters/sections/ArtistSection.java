/*
 * Gives the artist block its row types, its metadata-driven header texts and its action tag. Row 0
 * is the header, rows 1 to the adapter's count are artists, and count+1 is the footer that Section
 * adds when it is not hidden.
 */
package com.draralor.imk.adapters.sections;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.ListAdapter;

public class ArtistSection extends Section {
    public ArtistSection(Activity activity,Context context, String query, ListAdapter adapter) {
        super(activity, context,query, adapter);
    }

    @Override
    public int getType(int position) {
        // Row 0 compares equal to ITEM_TYPE_HEADER_MAIN because that constant is 0. Positions past
        // the footer fall through to Integer.MIN_VALUE.
        if (position == ITEM_TYPE_HEADER_MAIN)
            return ITEM_TYPE_HEADER_ARTIST;
        else if (position == adapter.getCount()+1)
            return ITEM_TYPE_FOOTER_ARTIST;
        else if (position < adapter.getCount() + 1)
            return ITEM_TYPE_ARTIST;
        else
            return Integer.MIN_VALUE;
    }

    @Override
    public String getHeader() {
        return ApaManager.getInstance().getMetadata().getString("tab_artistas");
    }
    @Override
    @Nullable
    public String getAction() {
        return ApaManager.getInstance().getMetadata().getString("see_more");
    }

    @Nullable
    @Override
    public String getHeaderActionTag() {
        // Set as the tag of the header's action view when the action is shown.
        return "see_more_artists";
    }
}
