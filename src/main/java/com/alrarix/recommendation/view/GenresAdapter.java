/*
 * RecyclerView adapter for genre items. Each row inflates the recommended_genre_item layout and
 * gets a GenreViewHolder that shares the adapter's listener. A tap on any row reaches that one
 * listener with the row's position.
 */
package com.alrarix.recommendation.view;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alrarix.ui.OnItemClickListener;
import com.alrarix.ui.adapter.BaseAdapter;
import com.fenrofen.entity.genre.GenreItem;
import com.draralor.imk.lib.R;

public class GenresAdapter extends BaseAdapter<GenreItem, OnItemClickListener, GenreViewHolder> {

    public GenresAdapter(final Context context, final OnItemClickListener listener) {
        super(context, listener);
    }

    @NonNull
    @Override
    public GenreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GenreViewHolder(inflate(R.layout.recommended_genre_item, parent), this.getListener());
    }
}
