/*
 * Shows a recent-history block that borrows the playlist row types (2, 5 and 10). Its header
 * action is labelled from the "limpar" metadata key and is tagged "clean_history" instead of a
 * see-more tag. The footer row comes from Section.
 */
package com.draralor.imk.adapters.sections;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.ListAdapter;

public class RecentsSection extends Section {
    public RecentsSection(Activity activity, Context context, String query, ListAdapter adapter) {
        super(activity, context, query, adapter);
    }

    @Override
    public int getType(int position) {
        // Position 0 is the header; ITEM_TYPE_HEADER_MAIN is simply the constant 0.
        if (position == ITEM_TYPE_HEADER_MAIN) {
            return ITEM_TYPE_HEADER_PLAYLIST;
        } else if (position == adapter.getCount() + 1) {
            return ITEM_TYPE_FOOTER_PLAYLIST;
        } else if (position < adapter.getCount()+1) {
            return ITEM_TYPE_PLAYLIST;
        } else {
            return Integer.MIN_VALUE;
        }
    }

    @Override
    public String getHeader() {
        return ApaManager.getInstance().getMetadata().getString("recent_recent");
    }
    @Override
    @Nullable
    public String getAction() {
        return ApaManager.getInstance().getMetadata().getString("limpar");
    }

    @Nullable
    @Override
    public String getHeaderActionTag() {
        // This tag lets the shared header click listener tell this action apart from the see-more
        // actions.
        return "clean_history";
    }
}
