/*
 * Binds the title TextView once when the holder is created, so the adapter can set its text on
 * each bind without a lookup.
 */
package com.alrarix.adapters.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draralor.imk.lib.R;

/**
 * Holder for a home section title (home_title).
 */
public class TitleViewHolder extends RecyclerView.ViewHolder {
    public TextView title;

    public TitleViewHolder(@NonNull View itemView) {
        super(itemView);
        this.title = itemView.findViewById(R.id.title);
    }
}
