/*
 * Looks up a row's choose_artists button and title once, so binding code can set text and click
 * handling without searching the view again.
 */
package com.alrarix.adapters.home;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.components.ApaButton;
import com.alrarix.components.ApaTextView;
import com.draralor.imk.lib.R;

public class EmptyRecommendedViewHolder extends RecyclerView.ViewHolder {
    public ApaButton button;
    public ApaTextView title;

    public EmptyRecommendedViewHolder(@NonNull View itemView) {
        super(itemView);
        this.button = itemView.findViewById(R.id.choose_artists);
        this.title = itemView.findViewById(com.facebook.R.id.title);
    }
}
