/*
 * Track search results on top of TrackAdapter, using the search row layout. The static onBind runs
 * TrackAdapter's static bind, then overwrites the subtitle with "artist • album" and sets the
 * visibility of the download-state view. Because it is static and takes the flag and listener as
 * arguments, other adapters can reuse the same row binding.
 */
package com.alrarix.adapters;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.models.TrackVO;
import com.draralor.imk.lib.R;

import java.util.List;

public class SearchTrackAdapter extends TrackAdapter {

    private boolean isOffline;

    public SearchTrackAdapter(List<TrackVO> tracks, MenuOptions options, boolean isOffline) {
        super(tracks, options);
        setLayout(R.layout.track_item_search);
        this.isOffline = isOffline;
    }

    private static String getSubtitle(TrackVO track) {
        // Artist "A" and album "B" give "A • B"; a null value prints as "null" under
        // String.format.
        return String.format("%s • %s",
                track.getArtistNameAsString(),
                track.getAlbum());
    }

    public static void onBind(TrackAdapter.ViewHolder holder, List<TrackVO> tracks, int position, boolean isOffline, @Nullable ItemClickListener<TrackVO> threeDotClickListener) {
        TrackAdapter.onBind(holder, tracks, position, threeDotClickListener);
        holder.subtitle.setText(getSubtitle(tracks.get(position)));
        if (holder.downloadState != null) {
            // Hidden when offline or when getState() returns 0, visible in every other case.
            int visibility = isOffline || holder.downloadState.getState() == 0 ?
                    View.INVISIBLE : View.VISIBLE;
            holder.downloadState.setVisibility(visibility);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Runs after the parent bind, so its subtitle and visibility win over what the parent set.
        onBind(holder, tracks, position, isOffline, threeDotClickListener);
    }
}
