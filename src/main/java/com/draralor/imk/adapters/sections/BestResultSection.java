/*
 * Gives the best-result block its row types (18, 19 and 17) and a header title, and leaves it with
 * no header action. Its title key is the same one MainSection uses.
 */
package com.draralor.imk.adapters.sections;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.ListAdapter;

public class BestResultSection extends Section {
    public BestResultSection(Activity activity, Context context, String query, ListAdapter adapter) {
        super(activity, context, query, adapter);
    }

    @Override
    public int getType(int position) {
        if (position == ITEM_TYPE_HEADER_MAIN)
            return ITEM_TYPE_HEADER_BEST_RESULT;
        if (position == adapter.getCount()+1)
            return ITEM_TYPE_FOOTER_BEST_RESULT;
        if (position < adapter.getCount()+1)
            return ITEM_TYPE_BEST_RESULT;
        else
            return Integer.MIN_VALUE;
    }

    @Override
    public String getHeader() {
        return ApaManager.getInstance().getMetadata().getString("main_result");
    }
    @Override
    @Nullable
    public String getAction() {
        // A null action makes Section.getHeaderView set the action view to GONE, so this header
        // shows only its title.
        return null;
    }

    @Nullable
    @Override
    public String getHeaderActionTag() {
        // Stays null, since no action view is shown that could carry it.
        return null;
    }
}
