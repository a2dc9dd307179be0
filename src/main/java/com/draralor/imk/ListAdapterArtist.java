/*
 * Keeps the shared item list of a TabInfo, either replacing it or appending a page to it, and asks
 * for a redraw on the UI thread. Rows are drawn only by the inherited getView.
 */
package com.draralor.imk;

import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.draralor.imk.model.TabInfo;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;
import java.util.HashMap;

public class ListAdapterArtist extends ListAdapter {

    public ListAdapterArtist(ViewCommon context, LayoutInflater mInflater,
                             TabInfo info, ListView listView) {
        super(context, mInflater, info, listView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }

    @Override
    public void updateView(final ArrayList<HashMap<String, String>> items,
                           boolean scrolling) {

        // When scrolling, the new page is appended to the current list. Otherwise the caller's
        // list becomes info.items itself, with no copy.
        if (scrolling) {
            info.items.addAll(items);
        } else {
            info.items = items;
        }

        // With no view or activity, the items still change but no redraw is requested.
        if (viewCommon != null) {
            FragmentActivity activity = viewCommon.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    public void updateView(final ArrayList<HashMap<String, String>> items) {
        updateView(items, false);
    }

}
