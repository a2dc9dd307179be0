/*
 * Joins an ordered list of Section objects into one ListView adapter. Each global position is
 * mapped to a section by subtracting the counts of earlier sections. addSection registers one
 * shared observer on each section's adapter, so a change in any section refreshes the whole list.
 * getView, isEnabled and getItemViewType all walk the sections in the order they were added.
 */
package com.draralor.imk.adapters;

import android.app.Activity;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.draralor.imk.adapters.sections.Section;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;

import java.util.ArrayList;

/**
 * Adaptador Generico Sec.
 */

public class SectionsListAdapter extends BaseAdapter{

    /**
     * The order in which sections are added defines which block of positions each section owns.
     */
    private final ArrayList<Section> sections;
    /**
     * Package-private so that SectionsListAdapterObserver can post refreshes to this activity's UI
     * thread.
     */
    Activity activity;
    private DataSetObserver dataSetObserver = new SectionsListAdapterObserver(this);

    public SectionsListAdapter(Activity act) {
        super();
        this.activity = act;
        this.sections = new ArrayList<>();

    }

    /**
     * The same observer is registered on every section's adapter. Android's Observable throws
     * IllegalStateException if that observer is already registered, so adding the same section
     * twice, or two sections that share one adapter, fails.
     */
    public void addSection(Section section) {
        section.getAdapter().registerDataSetObserver(dataSetObserver);
        sections.add(section);
    }

    /**
     * Every type a section returns must lie below this count for ListView's view recycling.
     */
    @Override
    public int getViewTypeCount() {
        return 20;
    }

    @Override
    public int getCount() {
        // For example, sections with 3 and 5 rows give 8.
        int total = 0;
        //noinspection Convert2streamapi
        for (Section section : sections) {
            total += section.getCount();
        }
        return total;
    }


    public boolean areAllItemsSelectable() {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return areAllItemsSelectable();
    }

    @Override
    public boolean isEnabled(int position) {
        for (Section section : sections) {
            int size = section.getCount();

            // With counts 3 and 5, position 4 fails 4 < 3, becomes 1, and is answered by the
            // second section's isEnabled(1). Positions past the end return false.
            if (position < size) return section.isEnabled(position);
            position -= size;
        }
        return false;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {

        for (Section section : sections) {
            int size = section.getCount();

            // Each section is asked before its size is checked, and the first non-null view wins.
            // So each section must return null for positions outside its own block, given the
            // shifted position.
            View v = section.getView(position, view, arg2);
            if ( v != null ) {

                final View menu = v.findViewById(R.id.lnt_item_menu);
                if(menu != null){

                    // In portrait the item menu is hidden and its click listener removed; in
                    // landscape it is left as the section set it.
                    if (menu.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            menu.setVisibility(View.GONE);
                            menu.setOnClickListener(null);
                        }
                }

                TextViewFunctions.setFontView(v.getContext(), (ViewGroup) v);
                return v;
            }
            position -= size;
        }

        TextViewFunctions.setFontView(view.getContext(), (ViewGroup) view);
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        for (Section section : sections) {
            int size = section.getCount();
            // A section signals that it does not own a position by returning Integer.MIN_VALUE;
            // the first other value wins.
            int type = section.getType(position);
            if (type != Integer.MIN_VALUE) return type;
            position -= size;
        }
        return Integer.MIN_VALUE;
    }

    @Override
    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();


    }

    public ArrayList<Section> getSections() {
        return sections;
    }
}
