/*
 * Album search results: reuses AlbumAdapter binding with the search row layout, then shows or
 * hides the download-state view depending on the offline flag given at construction.
 */
package com.alrarix.adapters;

import android.view.View;

import androidx.annotation.NonNull;

import com.alrarix.models.AlbumVO;
import com.draralor.imk.lib.R;

import java.util.List;

public class SearchAlbumAdapter extends AlbumAdapter {

    private boolean isOffline;

    public SearchAlbumAdapter(List<AlbumVO> albums, MenuOptions menuOptions, boolean isOffline) {
        super(albums, menuOptions);
        this.isOffline = isOffline;
        // Set in the constructor, before any holder is created, so every row uses the search
        // layout.
        setLayout(R.layout.album_item_search);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (holder.downloadState != null) {
            // INVISIBLE rather than GONE keeps the view's space, so rows line up in both modes.
            holder.downloadState.setVisibility(isOffline ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
