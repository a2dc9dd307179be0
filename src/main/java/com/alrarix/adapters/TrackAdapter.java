/*
 * Binds a list of tracks into rows showing a title, an "artist  album" subtitle, the album cover
 * and an optional three-dot menu, on top of the menu handling inherited from
 * MenuOptionsAbstractAdapter. onBindViewHolder runs the inherited bind first and then the static
 * onBind, which other callers can reuse with their own holder and list. Download state is applied
 * separately through onBindDownloadState. It resolves the track's state, marks taken-down tracks,
 * updates the download icon and hands the state to a callback.
 */
package com.alrarix.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.managers.player.TrackDownloadStateProvider;
import com.alrarix.models.TrackVO;
import com.alrarix.utils.ClickUtils;
import com.alrarix.utils.rateus.DownloadIconUtil;
import com.draralor.imk.customviews.DownloadIconView;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

import java.util.List;

/**
 * Recycler View Adapter that encapsulates tracks display
 */
public class TrackAdapter
        extends MenuOptionsAbstractAdapter<TrackVO, TrackAdapter.ViewHolder> {

    /**
     * Read only by onCreateViewHolder, so setLayout affects only holders created after the call.
     */
    private int layout = R.layout.track_item;

    protected List<TrackVO> tracks;
    protected ItemClickListener<TrackVO> threeDotClickListener;
    private MenuOptions menuOptions;

    public TrackAdapter(List<TrackVO> tracks, MenuOptions menuOptions) {
        this.tracks = tracks;
        this.menuOptions = menuOptions;
    }

    /**
     * Overload that takes the views out of this adapter's ViewHolder.
     */
    public static void bindDownloadState( ViewHolder holder, TrackVO track, GenericCallback<Integer> downloadState) {
        bindDownloadState(
                holder.itemView,
                holder.takedownInfo,
                holder.threeDotMenu,
                holder.menuOptionsView,
                holder.downloadState,
                track,
                downloadState);
    }

    private static String getSubtitle(TrackVO track) {
        // Artist and album are joined by two spaces, e.g. "Artist  Album".
        return String.format("%s  %s", track.getArtistNameAsString(), track.getAlbum());
    }

    /**
     * Static so other adapters can reuse the same binding. The listener is captured when the row
     * binds, so a listener set later reaches only rows bound after that.
     */
    public static void onBind(TrackAdapter.ViewHolder holder, List<TrackVO> tracks, int position, @Nullable ItemClickListener<TrackVO> threeDotClickListener) {
        TrackVO track = tracks.get(position);

        holder.title.setText(track.getName());
        holder.subtitle.setText(getSubtitle(track));

        String imageUrl = ImageManager.getImageUrl(track.getAlbumCover());
        ImageManager.getInstance().setImage(imageUrl, ImageManager.getInstance().resourceIdToDrawable(R.drawable.cm_placeholder_music), holder.cover);

        // threeDotMenu may be absent from the layout; when present it is shown and gets a
        // debounced click handler.
        if (holder.threeDotMenu != null) {
            ClickUtils.setOnDebouncedClickListener(holder.threeDotMenu, (v) -> {
                if (threeDotClickListener != null) {
                    threeDotClickListener.onItemClick(track, tracks, position);
                }
            });
            holder.threeDotMenu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refreshes every row whose track has the given phonogram id, so duplicates of a track in the
     * list are all rebound; with no match nothing is notified.
     */
    public void updateItemsByPhonogramId(int phonogramId) {
        for (int i = 0; i < this.tracks.size(); i++) {
            if (this.tracks.get(i).getPhonogramId() == phonogramId) {
                notifyItemChanged(i);
            }
        }
    }

    public static void bindDownloadState(@NonNull View itemView, @NonNull View takedownInfo, @Nullable View threeDotMenu, @Nullable View menuOptions, @Nullable DownloadIconView downloadState, @NonNull TrackVO track, @NonNull GenericCallback<Integer> downloadStateCallback) {
        // A new provider is created on each call, and the state it returns decides everything
        // below.
        TrackDownloadStateProvider downloadStateProvider = new TrackDownloadStateProvider();
        int state = downloadStateProvider.getDownloadState(track);
        // state 5: the track was taken down
        if (state == 5) {
            // The row itself is disabled, but the takedown icon and any menus are explicitly
            // enabled, so the user can still reach the explanation and the options.
            itemView.setEnabled(false);

            takedownInfo.setVisibility(View.VISIBLE);
            takedownInfo.setEnabled(true);
            takedownInfo.setOnClickListener(v -> {
                // The message comes from metadata under "erro_streaming_take_down" and is read
                // when the icon is tapped, not when the row binds.
                String erroMessage = ApaManager.getInstance().getMetadata().getString("erro_streaming_take_down");
                Util.openToastOnActivity(v.getContext(), erroMessage, Toast.LENGTH_SHORT);
            });

            if (menuOptions != null) {
                menuOptions.setEnabled(true);
            }

            if (threeDotMenu != null) {
                threeDotMenu.setEnabled(true);
            }
        } else {
            // Tracks that are not taken down re-enable the row and hide the takedown icon, undoing
            // an earlier takedown bind on a recycled holder.
            itemView.setEnabled(true);
            takedownInfo.setVisibility(View.GONE);
        }
        if (downloadState != null) {
            DownloadIconUtil.setDownloadStateOrHide(state, downloadState);
        }

        // The callback runs for every state, takedown included, after the views are updated.
        downloadStateCallback.onSuccess(state);
    }

    @Override
    public void onBindDownloadState(@NonNull ViewHolder holder, int position, GenericCallback<Integer> downloadStateCallback) {
        // position indexes getItems(), the same tracks list that onBind reads.
        TrackVO track = getItems().get(position);
        bindDownloadState(holder, track, downloadStateCallback);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(this.layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TrackAdapter.ViewHolder holder, int position) {
        // The inherited binding runs before the track content is filled in.
        super.onBindViewHolder(holder, position);

        onBind(holder, tracks, position, threeDotClickListener);
    }

    @Override
    public int getItemCount() {
        return this.tracks.size();
    }

    @Override
    public @NonNull
    List<TrackVO> getItems() {
        return this.tracks;
    }

    @Override
    public @NonNull MenuOptions getMenuOptions(int position) {
        // Every position gets the one MenuOptions passed to the constructor.
        return this.menuOptions;
    }

    public void setLayout(@LayoutRes int layout) {
        this.layout = layout;
    }

    public void setThreeDotClickListener(ItemClickListener<TrackVO> threeDotClickListener) {
        this.threeDotClickListener = threeDotClickListener;
    }

    public static class ViewHolder extends MenuOptionsViewHolder {
        @NonNull
        TextView title;
        @NonNull
        TextView subtitle;
        @NonNull
        ImageView cover;
        @NonNull
        ImageView takedownInfo;
        @Nullable
        DownloadIconView downloadState;

        /**
         * downloadState may be missing in some layouts, which is why bindDownloadState checks it
         * for null.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(com.facebook.R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
            cover = itemView.findViewById(R.id.cover);
            takedownInfo = itemView.findViewById(R.id.takedown_info);
            downloadState = itemView.findViewById(R.id.download_state);
        }
    }
}
