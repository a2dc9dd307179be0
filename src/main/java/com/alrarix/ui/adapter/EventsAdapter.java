/*
 * Specialises BaseAdapter for Event rows. Each holder receives the shared click listener, a tag
 * prefix and the context.
 */
package com.alrarix.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alrarix.ui.OnItemClickListener;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Event;

public class EventsAdapter extends BaseAdapter<Event, OnItemClickListener, EventsViewHolder> {

    private final String tag;
    /**
     * This field sits beside the inherited context field, and the constructor assigns both the
     * same value.
     */
    private final Context context;

    public EventsAdapter(Context context, OnItemClickListener listener, String tag) {
        super(context, listener);
        this.tag = tag;
        this.context = context;
    }

    @NonNull
    @Override
    public EventsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The tag prefix is given to each holder, which appends the row number to it on bind.
        return new EventsViewHolder(inflate(R.layout.row_event_layout, parent), getListener(), tag, context);
    }
}
