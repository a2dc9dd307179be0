/*
 * Builds a block with a header and items but no footer. Its header is inflated from
 * search_section_main, and only the title is filled in there. getView, getCount and getType are
 * overridden together so that all three agree there is no footer row. Item rows are delegated to
 * the adapter through Section.getItemView, which shifts each position down by one.
 */
package com.draralor.imk.adapters.sections;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.ListAdapter;
import com.draralor.imk.lib.R;

public class MainSection extends Section {
    public MainSection(Activity activity,Context context, String query, ListAdapter adapter) {
        super(activity, context,query, adapter);
    }

    @Override
    public View getHeaderView(View convertView, ViewGroup parent) {
        View rootView = convertView;
        // A recycled convertView is reused as is; only its title text is refreshed. This relies on
        // the recycled view coming from the same layout.
        if(rootView == null){
            rootView = LayoutInflater.from(context).inflate(R.layout.search_section_main, parent, false);
        }

        // The title view is looked up without a cast and checked for null, so a layout without
        // section_text still returns a usable header.
        View view = rootView.findViewById(R.id.section_text);
        if(view != null) {
            ((TextView)view).setText(getHeader());
        }
        return rootView;
    }

    @Override
    public synchronized View getView(int position, View convertView, ViewGroup parent) {
        // With 3 items, rows 1–3 go to the adapter as indices 0–2. Any row from 4 onward returns
        // null, since there is no footer branch.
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
        // One extra row for the header only. With 3 items this returns 4, whatever setHideFooter
        // or setIsOffline set.
        return adapter.getCount() + 1;
    }

    @Override
    public int getType(int position) {
        // Only two kinds of rows exist here, header type 0 and item type 7. Anything past the
        // items gets Integer.MIN_VALUE.
        if (position == 0) {
            return ITEM_TYPE_HEADER_MAIN;
        } else if (position < adapter.getCount()+1) {
            return ITEM_TYPE_MAIN;
        } else {
            return Integer.MIN_VALUE;
        }
    }

    @Override
    public String getHeader() {
        return ApaManager.getInstance().getMetadata().getString("main_result");
    }
    @Override
    @Nullable
    public String getAction() {
        return null;
    }

    @Nullable
    @Override
    public String getHeaderActionTag() {
        return null;
    }
}
