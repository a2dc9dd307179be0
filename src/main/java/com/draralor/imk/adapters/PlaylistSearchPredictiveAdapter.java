/*
 * Predictive-search list of playlists. Each call to getView inflates the
 * item_list_playlist_predective layout, applies the optional title and subtitle colors, and hides
 * an empty type label. It then hands that prepared view to ListAdapterUserPlaylist.getView to
 * fill. The constructors only forward their arguments to the matching parent constructors, which
 * take filter options such as an offline flag, ids to avoid, a sync filter and an import flag. The
 * colors come from the ColorableTitlesAdapter setters and are read again on every row.
 */
package com.draralor.imk.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.draralor.imk.ListAdapterUserPlaylist;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewCommon;

import java.util.Set;

public class PlaylistSearchPredictiveAdapter extends ListAdapterUserPlaylist implements ColorableTitlesAdapter {
    /**
     * Null keeps the layout's color; otherwise this is a color resource id resolved per row.
     */
    private Integer titleColorResource;
    private Integer subtitleColorResource;

    public PlaylistSearchPredictiveAdapter(final ViewCommon viewCommon, final LayoutInflater mLayoutInflater,
        final TabInfo info, final ListView listView, boolean offlineFilter, String order) {
        super(viewCommon, mLayoutInflater, info, listView, offlineFilter, order);
    }

    public PlaylistSearchPredictiveAdapter(final ViewCommon viewCommon, final LayoutInflater mLayoutInflater,
        final TabInfo info, boolean offlineFilter, String order) {
        super(viewCommon, mLayoutInflater, info, offlineFilter, order);
    }

    public PlaylistSearchPredictiveAdapter(final ViewCommon viewCommon, final LayoutInflater mLayoutInflater,
        final TabInfo info, final ListView listView, boolean offlineFilter, String order, Set<String> idsAvoid) {
        super(viewCommon, mLayoutInflater, info, listView, offlineFilter, order, idsAvoid);
    }

    public PlaylistSearchPredictiveAdapter(final ViewCommon viewCommon, final LayoutInflater mLayoutInflater,
        final TabInfo info, final ListView listView, boolean isMetal, String order, int filterSync) {
        super(viewCommon, mLayoutInflater, info, listView, isMetal, order, filterSync);
    }

    public PlaylistSearchPredictiveAdapter(final ViewCommon viewCommon, final LayoutInflater mLayoutInflater,
        final TabInfo info, final ListView listView, boolean isMetal, boolean isImport, String order, int filterSync) {
        super(viewCommon, mLayoutInflater, info, listView, isMetal, isImport, order, filterSync);
    }

    public PlaylistSearchPredictiveAdapter(final ViewCommon viewCommon, final LayoutInflater mLayoutInflater,
        final TabInfo info, boolean isMetal, String order, int filterSync) {
        super(viewCommon, mLayoutInflater, info, isMetal, order, filterSync);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and the recycled convertView is ignored; the null
        // root means no layout params come from a parent.
        convertView = this.inflater.inflate(R.layout.item_list_playlist_predective, null);

        if (titleColorResource != null) {
            // In this layout the title is the title_event_detail view.
            TextView titleTextView = convertView.findViewById(R.id.title_event_detail);
            if (titleTextView != null) {
                titleTextView.setTextColor(convertView.getResources().getColor(titleColorResource));
            }
        }

        if (subtitleColorResource != null) {
            // first_name and sec_name both receive the subtitle color.
            TextView textView = convertView.findViewById(R.id.first_name);
            if (textView != null) {
                textView.setTextColor(convertView.getResources().getColor(subtitleColorResource));
            }
            textView = convertView.findViewById(R.id.sec_name);
            if (textView != null) {
                textView.setTextColor(convertView.getResources().getColor(subtitleColorResource));
            }
        }

        TextView mTypeTextView = convertView.findViewById(R.id.txt_list_item_type);
        // This runs before super.getView, so it checks the text the freshly inflated layout holds
        // at this point.
        if (mTypeTextView != null && Util.isEmpty(mTypeTextView.getText().toString())) {
            mTypeTextView.setVisibility(View.GONE);
        }

        // The styled row is passed as convertView, with a null parent, so the parent fills this
        // layout rather than its own.
        convertView = super.getView(position, convertView, null);
        return convertView;
    }

    @Override
    public void setTitleColorResource(Integer titleColorResource) {
        this.titleColorResource = titleColorResource;
    }

    @Override
    public void setSubtitleColorResource(Integer subtitleColorResource) {
        this.subtitleColorResource = subtitleColorResource;
    }
}
