/*
 * Binds online or offline playlists in a configurable row layout: title, owner name, a cover
 * collage or a single cover, a download icon and a debounced three-dot menu. The static onBind and
 * bindDownloadState methods do the work, so they can bind any PlaylistAdapter.ViewHolder from a
 * list without an adapter instance. Download state is looked up off the main thread and applied on
 * the UI thread. Before it is applied, the code checks that the holder still shows the same
 * playlist.
 */
package com.alrarix.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.managers.ImageManager;
import com.alrarix.managers.player.PlaylistDownloadStateProvider;
import com.alrarix.models.PlaylistVO;
import com.alrarix.utils.BackgroundUtil;
import com.alrarix.utils.ClickUtils;
import com.alrarix.utils.PlayListCoverUtil;
import com.alrarix.utils.rateus.DownloadIconUtil;
import com.draralor.imk.customviews.DownloadIconView;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

import java.util.List;

public class PlaylistAdapter extends MenuOptionsAbstractAdapter<PlaylistVO, PlaylistAdapter.ViewHolder> {

    private List<PlaylistVO> playlists;
    private MenuOptions menuOptions;
    /**
     * Holders read this layout when they are created, so setLayout affects only rows inflated
     * after the call.
     */
    private int layout = R.layout.playlist_item_search;
    private boolean isOffline;
    private ItemClickListener<PlaylistVO> threeDotClickListener;

    public PlaylistAdapter(List<PlaylistVO> playlists, MenuOptions menuOptions, boolean isOffline) {
        this.playlists = playlists;
        this.menuOptions = menuOptions;
        this.isOffline = isOffline;
    }

    @NonNull
    public static String getCover(@NonNull PlaylistVO playlist) {
        // Prefers the playlist cover path, then the path cover, and returns an empty string when
        // neither is set.
        if (Util.isNotEmpty(playlist.getPlaylistCoverPath())) {
            return playlist.getPlaylistCoverPath();
        } else if (Util.isNotEmpty(playlist.getPathCover())){
            return playlist.getPathCover();
        } else {
            return "";
        }
    }

    @Nullable
    public static String getSubtitle(@NonNull PlaylistVO playlist) {
        // Returns null when the playlist has no user, which leaves the subtitle empty.
        return playlist.getUser() != null ? playlist.getUser().getFirstName() : null;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        onBind(holder, playlists, position, isOffline, threeDotClickListener);
    }

    public static void onBind(ViewHolder holder, List<PlaylistVO> playlists, int position, boolean isOffline,
                              @Nullable ItemClickListener<PlaylistVO> threeDotClickListener) {
        PlaylistVO playlist = playlists.get(position);
        holder.title.setText(playlist.getTitle());
        holder.subtitle.setText(getSubtitle(playlist));

        // A non-empty cover list is drawn as a collage, and the main cover is made INVISIBLE so it
        // keeps its space. Otherwise the single cover URL is loaded into the main cover, with the
        // playlist placeholder drawable passed to ImageManager.
        if (playlist.getCovers() != null && playlist.getCovers().size() > 0) {
            holder.cover.setVisibility(View.INVISIBLE);
            PlayListCoverUtil.setCovers(playlist.getCovers(), holder.cover, holder.cover1, holder.cover2, holder.cover3, holder.cover4);
        } else {
            String url = getCover(playlist);
            url = ImageManager.getImageUrl(url);
            holder.cover.setVisibility(View.VISIBLE);
            ImageManager.getInstance().setImage(url,
                    ImageManager.getInstance().resourceIdToDrawable(com.alrarix.models.R.drawable.cm_placeholder_playlist),
                    holder.cover);
        }

        if (holder.downloadState != null) {
            // Offline lists hide the download icon but keep its space; online lists show it until
            // bindDownloadState sets its state.
            holder.downloadState.setVisibility(isOffline ? View.INVISIBLE : View.VISIBLE);
        }

        if (holder.threeDotMenu != null) {
            // The click is debounced, and the threeDotMenu inherited from MenuOptionsViewHolder is
            // made visible whether or not a listener is set. A null listener makes the click do
            // nothing.
            ClickUtils.setOnDebouncedClickListener(holder.threeDotMenu, v -> {
                if (threeDotClickListener != null) {
                    threeDotClickListener.onItemClick(playlist, playlists, position);
                }
            });
            holder.threeDotMenu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindDownloadState(ViewHolder holder, int position, GenericCallback<Integer> callback) {
        bindDownloadState(holder, getItems().get(position), callback);
    }

    public static void bindDownloadState(ViewHolder holder, PlaylistVO playlistVO, GenericCallback<Integer> callback) {
        // The playlist is recorded on the holder before the background work starts, so the result
        // can later be matched against whatever the holder shows at that time.
        holder.boundPlaylist = playlistVO;
        BackgroundUtil.executeLongTaskInBackground(() -> {
            // The state is computed from a background thread, and both the callback and the icon
            // update run on the UI thread.
            new PlaylistDownloadStateProvider().getDownloadStateCallback(playlistVO, downloadState -> BackgroundUtil.runOnUiThread(() -> {
                // A holder rebound to another playlist meanwhile gets that playlist's state instead.
                if (holder.boundPlaylist != playlistVO) {
                    return;
                }
                callback.onSuccess(downloadState);
                if (holder.downloadState != null) {
                    // DownloadIconUtil either shows the state on the icon or hides the icon;
                    // layouts without a download_state view skip this step.
                    DownloadIconUtil.setDownloadStateOrHide(downloadState, holder.downloadState);
                }
            }));
        });
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    @NonNull
    @Override
    public List<PlaylistVO> getItems() {
        return playlists;
    }

    @NonNull
    @Override
    public MenuOptions getMenuOptions(int position) {
        return menuOptions;
    }

    public void setLayout(@LayoutRes int layout) {
        this.layout = layout;
    }

    public void setThreeDotClickListener(ItemClickListener<PlaylistVO> threeDotClickListener) {
        this.threeDotClickListener = threeDotClickListener;
    }

    public static class ViewHolder extends MenuOptionsViewHolder {

        @NonNull TextView title;
        @NonNull TextView subtitle;
        @NonNull ImageView cover;
        @NonNull ImageView cover1;
        @NonNull ImageView cover2;
        @NonNull ImageView cover3;
        @NonNull ImageView cover4;
        @NonNull View imageContainer;
        @Nullable DownloadIconView downloadState;
        /**
         * Written by bindDownloadState and read when the asynchronous result arrives, so the
         * result can be dropped if the holder has been rebound.
         */
        @Nullable PlaylistVO boundPlaylist;

        public ViewHolder(@NonNull View root) {
            super(root);
            title = root.findViewById(com.facebook.R.id.title);
            subtitle = root.findViewById(R.id.subtitle);
            cover = root.findViewById(R.id.cover);
            cover1 = root.findViewById(R.id.cover1);
            cover2 = root.findViewById(R.id.cover2);
            cover3 = root.findViewById(R.id.cover3);
            cover4 = root.findViewById(R.id.cover4);
            imageContainer = root.findViewById(R.id.image_container);
            downloadState = root.findViewById(R.id.download_state);
        }
    }
}
