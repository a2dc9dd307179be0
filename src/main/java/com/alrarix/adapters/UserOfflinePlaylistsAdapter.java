/*
 * Offline playlist adapter that hides the subtitle of every row as the row is created, leaving the
 * rest of inflating and binding to OfflinePlaylistsAdapter.
 */
package com.alrarix.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alrarix.models.PlaylistVO;

import java.util.List;

public class UserOfflinePlaylistsAdapter extends OfflinePlaylistsAdapter {
    public UserOfflinePlaylistsAdapter(List<PlaylistVO> playlists, MenuOptions menuOptions) {
        super(playlists, menuOptions);
    }

    @NonNull
    @Override
    public OfflinePlaylistsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        OfflinePlaylistsAdapter.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // Hidden at creation, so the change covers every holder this adapter makes, including ones
        // later recycled.
        holder.subtitle.setVisibility(View.GONE);
        return holder;
    }
}
