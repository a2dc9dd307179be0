/*
 * Lists recently played tracks with a title, an artist-and-album subtitle and an album cover, on
 * top of MenuOptionsAbstractAdapter, which this class feeds with its items, one shared MenuOptions
 * object, and per-row download and favorite state. Binding runs the base class first, then the
 * static onBind that fills text and cover, then a restyle and a final text pass. The row layout
 * and a color theme can be swapped through setters.
 */
package com.alrarix.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.TrackVO;
import com.draralor.imk.customviews.DownloadIconStateView;
import com.draralor.imk.lib.R;

import java.util.List;

public class HistoryListeningTrackAdapter extends MenuOptionsAbstractAdapter<TrackVO, HistoryListeningTrackAdapter.ViewHolder> {

    private List<TrackVO> tracks;
    /**
     * Default row layout; onCreateViewHolder reads it each time a holder is made, so setLayout
     * only affects holders created afterward.
     */
    private @LayoutRes
    int layout = R.layout.track_history_item;
    private boolean isNewExperience;
    private MenuOptions menuOptions;

    public HistoryListeningTrackAdapter(List<TrackVO> tracks, MenuOptions menuOptions) {
        this.tracks = tracks;
        this.menuOptions = menuOptions;
    }

    private static String getSubtitle(TrackVO track) {
        return String.format("%s   %s", track.getArtistNameAsString(), track.getAlbum());
    }

    /**
     * Static so other code can fill a holder of this type from any track list; it sets title and
     * subtitle and hands the cover URL and the playlists placeholder drawable to ImageManager.
     */
    public static void onBind(@NonNull ViewHolder holder, final List<TrackVO> tracks, int position) {
        TrackVO track = tracks.get(position);
        holder.title.setText(track.getName());
        holder.subtitle.setText(getSubtitle(track));

        String path = ImageManager.getImageUrl(track.getAlbumCover());
        Drawable placeHolder = ImageManager.getInstance().resourceIdToDrawable(R.drawable.ic_place_holder_playlists);
        ImageManager.getInstance().setImage(path, placeHolder, holder.cover);
    }

    private static void setNewExperienceTextColor(@NonNull TextView textView) {
        Context context = textView.getContext();
        int color = ContextCompat.getColor(context, R.color.new_free_experience);
        textView.setTextColor(color);
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    @NonNull
    @Override
    public List<TrackVO> getItems() {
        return tracks;
    }

    @NonNull
    @Override
    public MenuOptions getMenuOptions(int position) {
        // Every position gets the same MenuOptions instance passed to the constructor.
        return menuOptions;
    }

    public void setLayout(@LayoutRes int layout) {
        this.layout = layout;
    }

    public void setNewExperience(boolean newExperience) {
        isNewExperience = newExperience;
    }

    @Override
    public void onBindDownloadState(HistoryListeningTrackAdapter.ViewHolder holder, int position, GenericCallback<Integer> callback) {
        // Delegates to TrackAdapter.bindDownloadState with this row's views and track, forwarding
        // the callback.
        TrackAdapter.bindDownloadState(holder.itemView, holder.takedownInfo, holder.threeDotMenu, holder.menuOptionsView, holder.downloadState, getItems().get(position), callback);
    }

    @Override
    public void onBindFavoriteState(HistoryListeningTrackAdapter.ViewHolder holder, int position, GenericCallback<Boolean> callback) {
        TrackVO track = getItems().get(position);
        // Favorite state is answered at once from the track, with no lookup.
        callback.onSuccess(track.isFavorite());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View holder = LayoutInflater.from(parent.getContext()).inflate(this.layout, parent, false);
        return new ViewHolder(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        onBind(holder, tracks, position);
        final TrackVO track = this.tracks.get(position);

        // Only switches the color on; with the flag off, whatever color is already on the view is
        // left as it is.
        if (isNewExperience) {
            setNewExperienceTextColor(holder.subtitle);
            setNewExperienceTextColor(holder.title);
        }

        // Overwrites the text onBind just set, with the subtitle now using two spaces between
        // artist and album instead of three.
        holder.title.setText(track.getName());
        holder.subtitle.setText(String.format("%s  %s", track.getArtistNameAsString(), track.getAlbum()));
    }

    public static class ViewHolder extends MenuOptionsViewHolder {
        @NonNull
        public TextView title;
        @NonNull
        public TextView subtitle;
        @NonNull
        public ImageView cover;
        /**
         * Nullable because the lookup returns null in a layout without a download_state view,
         * which setLayout allows.
         */
        @Nullable
        public DownloadIconStateView downloadState;
        @NonNull
        public ImageView takedownInfo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(com.facebook.R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
            cover = itemView.findViewById(R.id.cover);
            downloadState = itemView.findViewById(R.id.download_state);
            takedownInfo = itemView.findViewById(R.id.takedown_info);
        }
    }


}
