/*
 * Feeds a RecyclerView with one cover image per MediaInfo in its list. onCreateViewHolder inflates
 * the cover item layout, and onBindViewHolder passes the item at that position to the holder.
 * bindHolder picks a placeholder drawable from the media type, then loads the cover URL into the
 * image view. Episodes load through the proxy path with the podcast size cap on both sides, and
 * every other item uses the plain setImage call.
 */
package com.alrarix.managers.player.coverArt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.managers.ImageManager;
import com.alrarix.models.Episode;
import com.alrarix.playermanager.interfaces.MediaInfo;
import com.draralor.imk.lib.R;

import java.util.ArrayList;
import java.util.List;

public class CoverArtAdapter extends RecyclerView.Adapter<CoverArtAdapter.ViewHolder> {
    /**
     * Starts as an empty list, so an adapter built with the no-argument constructor reports zero
     * items instead of failing on size().
     */
    private List<MediaInfo> mediaInfos = new ArrayList<>();
    private final ImageManager imManager = ImageManager.getInstance();

    public class ViewHolder extends RecyclerView.ViewHolder {

        @NonNull
        ImageView art;

        public ViewHolder(View itemView) {
            super(itemView);
            art = itemView.findViewById(R.id.newplayer_cover_art);
        }

        private void bindHolder(MediaInfo mediaInfo) {
            int model;
            // Placeholder by media type: 1 radio, 2 and 3 artist, anything else playlist
            switch (mediaInfo.getMediaType()) {
                case 1:
                    model = R.drawable.cm_placeholder_radio;
                    break;
                case 2:
                case 3:
                    model = com.alrarix.models.R.drawable.cm_placeholder_artist;
                    break;
                default:
                    model = com.alrarix.models.R.drawable.cm_placeholder_playlist;
                    break;
            }
            // The placeholder chosen above is used in both branches. Only Episode covers go
            // through setImageWithProxy, capped at PODCAST_IMAGE_MAX_SIZE for both width and
            // height.
            if(mediaInfo instanceof Episode){
                imManager.setImageWithProxy(
                        ImageManager.getImageUrl(mediaInfo.getCoverPhoto()),
                        imManager.resourceIdToDrawable(model),
                        art,
                        ImageManager.PODCAST_IMAGE_MAX_SIZE,
                        ImageManager.PODCAST_IMAGE_MAX_SIZE);
            }
            else {
                imManager.setImage(ImageManager.getImageUrl(mediaInfo.getCoverPhoto()), imManager.resourceIdToDrawable(model), art);
            }
        }
    }

    public CoverArtAdapter() {

    }

    public CoverArtAdapter(List<MediaInfo> mediaInfos) {
        // Stores the caller's list itself rather than a copy, so a null argument makes
        // getItemCount throw.
        this.mediaInfos = mediaInfos;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindHolder(mediaInfos.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pm_cover_art_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return mediaInfos.size();
    }
}
