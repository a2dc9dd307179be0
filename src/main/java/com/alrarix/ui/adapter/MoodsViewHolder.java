/*
 * Holds the rounded cover view of a mood row, looked up once at construction so each later bind
 * can reuse it directly.
 */
package com.alrarix.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.draralor.imk.lib.R;

public class MoodsViewHolder extends RecyclerView.ViewHolder {

    //
    // Variables
    //

    public final RoundedImageView cover;

    //
    // Constructors
    //

    public MoodsViewHolder(@NonNull View itemView) {
        super(itemView);
        cover = itemView.findViewById(R.id.mood_item);
    }
}
