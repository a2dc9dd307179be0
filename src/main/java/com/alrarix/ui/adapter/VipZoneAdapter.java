/*
 * Grid adapter for VIP users that leaves item storage and inflation to BaseAdapter and only
 * defines how each cell's view holder is built, passing it the listener, a tag prefix and the
 * context.
 */
package com.alrarix.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alrarix.models.VipUser;
import com.alrarix.ui.OnItemClickListener;
import com.draralor.imk.lib.R;

public class VipZoneAdapter extends BaseAdapter<VipUser, OnItemClickListener, VipZoneViewHolder> {

    //
    // Variables
    //

    private final Context context;
    /**
     * Prefix given to every view holder, which appends a one-based position to it when a cell is
     * clicked.
     */
    private final String tag;

    //
    // Constructors
    //

    public VipZoneAdapter(Context context, OnItemClickListener listener, String tag) {
        super(context, listener);
        this.tag = tag;
        this.context = context;
    }

    //
    // Interface methods
    //

    @NonNull
    @Override
    public VipZoneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VipZoneViewHolder(inflate(R.layout.grid_single_vipzone, parent), getListener(), tag, context);
    }

}
