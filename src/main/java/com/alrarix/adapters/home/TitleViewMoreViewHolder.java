/*
 * Looks up the title and the see_more view once when the holder is created, for the adapter to use
 * on each bind.
 */
package com.alrarix.adapters.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draralor.imk.lib.R;

/**
 * Holder for a home section title with its "view more" button.
 */
public class TitleViewMoreViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public View viewMore;

    public TitleViewMoreViewHolder(@NonNull View itemView) {
        super(itemView);
        this.title = itemView.findViewById(R.id.title);
        // Typed as a plain View, so see_more may be any kind of view.
        this.viewMore = itemView.findViewById(R.id.see_more);
    }
}
