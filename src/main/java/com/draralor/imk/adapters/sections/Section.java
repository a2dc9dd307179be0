/*
 * Base class for one titled block in a sectioned list: a header row, the rows of a wrapped
 * ListAdapter, and an optional "see more" footer. getCount, getType and getView share one position
 * scheme. Position 0 is the header, positions 1 to count map to adapter index position−1, and
 * count+1 is the footer. Subclasses supply the type codes, header title, action label and action
 * tag. Clicking the footer records the query in search history and switches the activity to the
 * search-detail state.
 */
package com.draralor.imk.adapters.sections;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.ListAdapter;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.helpers.HistorySearchHelper;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.Connectivity;

public abstract class Section {

    public enum SectionType {
        ALBUM, ARTIST, MAIN, MUSIC, RADIO, RADIO_LIVE, PLAYLIST, RECENT, USER, BEST_RESULT
    }

    private final Activity activity;
    /**
     * Header, footer and item codes share one numbering. Some codes repeat: artist and playlist
     * both use 2, 5 and 10.
     */
    static final int ITEM_TYPE_HEADER_MAIN = 0;
    static final int ITEM_TYPE_HEADER_ALBUM = 1;
    static final int ITEM_TYPE_FOOTER_ALBUM = 4;
    static final int ITEM_TYPE_HEADER_ARTIST = 2;
    static final int ITEM_TYPE_FOOTER_ARTIST = 5;
    static final int ITEM_TYPE_HEADER_MUSIC = 3;
    static final int ITEM_TYPE_FOOTER_MUSIC = 6;
    static final int ITEM_TYPE_HEADER_USER = 14;
    static final int ITEM_TYPE_FOOTER_USER = 15;
    static final int ITEM_TYPE_HEADER_PLAYLIST = 2;
    static final int ITEM_TYPE_FOOTER_PLAYLIST = 5;
    static final int ITEM_TYPE_HEADER_RADIO = 11;
    static final int ITEM_TYPE_ALBUM = 9;
    static final int ITEM_TYPE_MUSIC = 8;
    static final int ITEM_TYPE_ARTIST = 10;
    static final int ITEM_TYPE_PLAYLIST = 10;
    static final int ITEM_TYPE_RADIO = 12;
    static final int ITEM_TYPE_MAIN = 7;
    static final int ITEM_TYPE_USER = 16;
    static final int ITEM_TYPE_HEADER_BEST_RESULT = 18;
    static final int ITEM_TYPE_FOOTER_BEST_RESULT = 19;
    static final int ITEM_TYPE_BEST_RESULT = 17;

    private boolean hideFooter;

    /**
     * The largest code defined is 19, so the codes 0–19 fit within 20 types. Integer.MIN_VALUE,
     * returned for out-of-range rows, lies outside that range.
     */
    public static final int NUM_ITEM_TYPES = 20;

    /**
     * Set through setIsOffline. Only the footer row reads it; the header action uses
     * Connectivity.isOfflineMode instead.
     */
    private boolean isOffline = false;
    private View.OnClickListener clickListener;

    /**
     * Null keeps the text size from the layout. A non-null value is applied in sp.
     */
    private Float headerTextSizeSP = null;
    private Float headerActionSizeSP = null;
    private final String query;
    protected final Context context;
    protected final ListAdapter adapter;

    public Section(Activity activity, Context context, String query, ListAdapter adapter) {
        this.context = context;
        this.activity = activity;
        this.query = query;
        this.adapter = adapter;
    }

    public void setHeaderActionClickListener(@Nullable View.OnClickListener clickListener){
        this.clickListener = clickListener;
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public int getCount() {
        // One header row, plus one footer row unless offline or hidden. With 3 items this gives 5,
        // or 4 when either flag is set.
        return adapter.getCount() + 1 + ((isOffline || hideFooter) ? 0 : 1);
    }

    private View getFooterView(int position, View convertView, ViewGroup parent) {
        View rootView = convertView;
        // The label is set only when the view is inflated. A recycled footer keeps the text it
        // already has.
        if(rootView == null){
            rootView = LayoutInflater.from(context).inflate(R.layout.list_footer, parent, false);
            TextView noPlaying = (TextView) rootView.findViewById(R.id.lnt_no_playing);
            noPlaying.setText(ApaManager.getInstance().getMetadata().getString("see_more"));
        }
        // The listener is replaced on every bind, so a recycled footer always opens the details
        // for this section's query and title.
        rootView.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("query", query);
            bundle.putString("section_title", getHeader());
            // adapter.type_item tells the detail screen which kind of result to list.
            bundle.putInt("type",adapter.type_item);
            HistorySearchHelper.putOnHistory(context, query);
            ((ResponsiveUIActivity) activity).alteraEstadoEExecuta(ResponsiveUIState.SEARCH_DETAIL.setBundle(bundle));
        });
        return rootView;
    }

    public View getHeaderView(View convertView, ViewGroup parent) {
        View rootView = convertView;
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.search_section, parent, false);
        }

        TextView sectionText = (TextView) rootView.findViewById(R.id.section_text);
        if (sectionText != null) {
            sectionText.setText(getHeader());
            if (headerTextSizeSP != null) {
                sectionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, headerTextSizeSP);
            }
        }
        TextView sectionAction = (TextView) rootView.findViewById(R.id.section_action);
        if(sectionAction != null) {
            // The action is hidden when offline mode is on or when the subclass returns null. Both
            // paths end in GONE, so a recycled header never keeps a stale action.
            String sectionActionString = Connectivity.isOfflineMode(context) ? null : getAction();
            if(sectionActionString != null) {
                sectionAction.setText(sectionActionString);
                sectionAction.setVisibility(View.VISIBLE);
                // The listener and tag are set together, so one shared listener can tell sections
                // apart by the clicked view's tag.
                sectionAction.setOnClickListener(clickListener);
                sectionAction.setTag(getHeaderActionTag());
                if (headerActionSizeSP != null) {
                    sectionAction.setTextSize(TypedValue.COMPLEX_UNIT_SP, headerActionSizeSP);
                }
            } else {
                sectionAction.setVisibility(View.GONE);
            }
        }
        return rootView;
    }

    View getItemView(int position, View convertView, ViewGroup parent) {
        // Subtracts one for the header row, so position 1 is adapter index 0.
        return adapter.getView(position - 1, convertView, parent);
    }

    public abstract int getType(int position);

    public abstract String getHeader();

    @Nullable
    public abstract String getAction();

    @Nullable
    public abstract String getHeaderActionTag();

    public synchronized View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            return getHeaderView(convertView, parent);
        } else if (position == adapter.getCount() + 1 && !isOffline && !hideFooter) {
            return getFooterView(position, convertView, parent);
        } else if (position < adapter.getCount() + 1) {
            return getItemView(position, convertView, parent);
        } else {
            return null;
        }
    }

    public boolean isEnabled(int position) {
        // Only the header is disabled. With 3 items, rows 1–4 are enabled, including the footer
        // slot, whether or not the footer is shown.
        return position != 0 && (position == adapter.getCount() + 1 || position < adapter.getCount() + 1);
    }

    public void setHeaderActionSizeSP(Float headerActionSizeSP) {
        this.headerActionSizeSP = headerActionSizeSP;
    }

    public void setHeaderTextSizeSP(Float headerTextSizeSP) {
        this.headerTextSizeSP = headerTextSizeSP;
    }

    public void setHideFooter(boolean hideFooter) {
        this.hideFooter = hideFooter;
    }

    /**
     * Returns this so the call can be chained right after construction, for example on the
     * factory's result.
     */
    public Section setIsOffline(boolean offline) {
        isOffline = offline;
        return this;
    }
}
