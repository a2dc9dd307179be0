/*
 * Lays out a radio block as a header followed by stations, with no footer row. getView, getCount
 * and getType are overridden together so they agree on count+1 rows. Unlike MainSection, it keeps
 * Section's header view, so the "see_more" action is still shown unless offline mode is on.
 */
package com.draralor.imk.adapters.sections;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.ListAdapter;

public class RadioSection extends Section {
    public RadioSection(Activity activity, Context context, String query, ListAdapter adapter) {
        super(activity, context, query, adapter);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With 4 stations, row 0 is the header, rows 1–4 map to adapter indices 0–3, and row 5
        // returns null.
        if(position == 0){
            return getHeaderView(convertView, parent);
        } else if (position < adapter.getCount()+1) {
            return getItemView(position, convertView, parent);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        // Counts the header only. With 4 stations this returns 5, whatever the hideFooter and
        // isOffline flags are.
        return adapter.getCount() + 1;
    }

    @Override
    public int getType(int position) {
        // Header type 11 and item type 12 are distinct from every other section's values.
        if (position == 0) {
            return ITEM_TYPE_HEADER_RADIO;
        } else if (position < adapter.getCount()+1) {
            return ITEM_TYPE_RADIO;
        } else {
            return Integer.MIN_VALUE;
        }
    }

    @Override
    public String getHeader() {
        return ApaManager.getInstance().getMetadata().getString("imu_tab_radios_title");
    }

    @Override
    @Nullable
    public String getAction() {
        return ApaManager.getInstance().getMetadata().getString("see_more");
    }

    @Nullable
    @Override
    public String getHeaderActionTag() {
        return "see_more_radios";
    }
}
