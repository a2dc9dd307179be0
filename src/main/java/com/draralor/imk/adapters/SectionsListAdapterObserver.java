/*
 * Forwards change notifications from a section's adapter to the owning SectionsListAdapter,
 * calling notifyDataSetChanged on the activity's UI thread. The notification is dropped when no
 * activity is set.
 */
package com.draralor.imk.adapters;

import android.database.DataSetObserver;

class SectionsListAdapterObserver  extends DataSetObserver {

    final SectionsListAdapter adapter;

    SectionsListAdapterObserver(SectionsListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        if (adapter.activity != null) {
            adapter.activity.runOnUiThread(() -> adapter.notifyDataSetChanged());
        }
    }
}
