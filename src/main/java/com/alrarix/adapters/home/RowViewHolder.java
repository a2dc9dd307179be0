/*
 * Wraps a row view and finds its nested RecyclerView by the row_recycler id once, when the holder
 * is created.
 */
package com.alrarix.adapters.home;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draralor.imk.lib.R;

class RowViewHolder extends RecyclerView.ViewHolder {

    RecyclerView rowRecycler;

    public RowViewHolder(@NonNull View itemView) {
        super(itemView);
        rowRecycler = itemView.findViewById(R.id.row_recycler);
    }

}
