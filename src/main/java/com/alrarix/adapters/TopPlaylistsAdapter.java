/*
 * Reuses MyPlaylistsAdapter unchanged: the constructor and onCreateViewHolder only pass through to
 * the parent, so rows look and behave the same.
 */
package com.alrarix.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alrarix.models.PlaylistVO;

import java.util.List;

public class TopPlaylistsAdapter extends MyPlaylistsAdapter {

    public TopPlaylistsAdapter(List<PlaylistVO> playlists) {
        super(playlists);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }
}
