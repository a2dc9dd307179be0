/*
 * Gives the user block its own row types (14, 15 and 16), its header texts from metadata and its
 * action tag. Row 0 is the header, rows 1 to count are users, and count+1 is the footer.
 */
package com.draralor.imk.adapters.sections;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.ListAdapter;

public class UserSection extends Section {
    public UserSection(Activity activity, Context context, String query, ListAdapter adapter) {
        super(activity, context, query, adapter);
    }

    @Override
    public int getType(int position) {
        // The footer check comes before the item range because both use count+1. With 2 users, row
        // 3 is the footer and row 4 is Integer.MIN_VALUE.
        if (position == ITEM_TYPE_HEADER_MAIN)
            return ITEM_TYPE_HEADER_USER;
        else if (position == adapter.getCount()+1)
            return ITEM_TYPE_FOOTER_USER;
        else if (position < adapter.getCount() + 1)
            return ITEM_TYPE_USER;
        else
            return Integer.MIN_VALUE;
    }

    @Override
    public String getHeader() {
        return ApaManager.getInstance().getMetadata().getString("tab_users");
    }
    @Override
    @Nullable
    public String getAction() {
        return ApaManager.getInstance().getMetadata().getString("see_more");
    }

    @Nullable
    @Override
    public String getHeaderActionTag() {
        // Becomes the header action view's tag, for the shared click listener.
        return "see_more_users";
    }
}
