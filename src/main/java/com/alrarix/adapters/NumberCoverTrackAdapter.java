/*
 * Shows a numbered track list with cover, artist, three-dot menu and download icon, plus one extra
 * footer row after the last track for paging. The footer's view type switches between a load-more
 * layout and an empty view through setLoading, and only non-footer rows are bound. The currently
 * playing track, identified by phonogram id, gets a highlight color, and rows for a given
 * phonogram can be refreshed from a background scan. Each bind asks a new
 * TrackDownloadStateProvider for the track's download state, which also decides whether the row is
 * disabled as taken down.
 */
package com.alrarix.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.managers.player.TrackDownloadStateProvider;
import com.alrarix.models.TrackVO;
import com.alrarix.utils.BackgroundUtil;
import com.alrarix.utils.rateus.DownloadIconUtil;
import com.draralor.imk.customviews.DownloadIconView;
import com.draralor.imk.lib.R;

import java.util.List;

public class NumberCoverTrackAdapter extends RecyclerView.Adapter<NumberCoverTrackAdapter.ViewHolder> {

    /**
     * View-type codes for the footer; track rows use type 0, so both codes must stay nonzero and
     * distinct.
     */
    private static final int LOADING_FOOTER = 77;
    private static final int COMPLETE_FOOTER = 88;

    private final List<TrackVO> tracks;
    private ItemClickListener<TrackVO> clickListener;
    private ItemClickListener<TrackVO> threeDotClickListener;
    /**
     * Starts at 0, so until setPlayingPhonogram is called no row is highlighted unless a track has
     * phonogram id 0.
     */
    private int playingPhonogram;
    private boolean isLoading = false;

    public NumberCoverTrackAdapter(List<TrackVO> tracks) {
        this.tracks = tracks;
    }

    /**
     * In the takedown case the row is disabled, the download icon is given state 4, and a tappable
     * info icon shows a metadata message as a short toast. Any other state hides that icon,
     * enables the row and hands the state to DownloadIconUtil. Both branches set the info icon's
     * visibility and the row's enabled state, so a recycled row never keeps the other case's
     * values.
     */
    private static void bindDownloadState(int state, ViewHolder holder) {
        // State 5 marks a track that has been taken down
        if (state == 5) {
            holder.itemView.setEnabled(false);
            holder.download.setState(4);
            holder.takedownInfo.setVisibility(View.VISIBLE);
            holder.takedownInfo.setEnabled(true);
            holder.takedownInfo.setOnClickListener(takedownView -> {
                String message = ApaManager.getInstance().getMetadata().getString("erro_streaming_take_down");
                Toast.makeText(takedownView.getContext(), message, Toast.LENGTH_SHORT).show();
            });
        } else {
            holder.takedownInfo.setVisibility(View.GONE);
            holder.itemView.setEnabled(true);
            DownloadIconUtil.setDownloadState(state, holder.download);
        }
    }

    private static String getTitle(TrackVO track) {
        return track.getName();
    }

    private boolean isFooter(int position) {
        // The footer is always the last position: with 3 tracks the count is 4 and position 3 is
        // the footer, so an empty list shows only the footer.
        return position == getItemCount() - 1;
    }

    @Override
    public int getItemCount() {
        return tracks.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? (isLoading ? LOADING_FOOTER : COMPLETE_FOOTER) : 0;
    }

    public void setClickListener(ItemClickListener<TrackVO> clickListener) {
        this.clickListener = clickListener;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
        // Rebinding only the footer makes RecyclerView ask getItemViewType again and create a
        // holder of the new footer type.
        notifyItemChanged(getItemCount() - 1);
    }

    public void setPlayingPhonogram(int playingPhonogram) {
        // The same id returns early to avoid rebinding every row; any change rebinds all rows,
        // since the old and new highlighted rows are not tracked.
        if (this.playingPhonogram == playingPhonogram) return;
        this.playingPhonogram = playingPhonogram;
        notifyDataSetChanged();
    }

    public void setThreeDotClickListener(ItemClickListener<TrackVO> threeDotClickListener) {
        this.threeDotClickListener = threeDotClickListener;
    }

    public void updateItemsByPhonogramId(int phonogramId) {
        // The scan runs in the background. Each matching index is copied into a final variable for
        // the lambda, and its notifyItemChanged is posted to the UI thread, so several tracks with
        // the same id are each refreshed.
        BackgroundUtil.executeLongTaskInBackground(() -> {
            for (int i = 0; i < tracks.size(); i++) {
                if (tracks.get(i).getPhonogramId() == phonogramId) {
                    int index = i;
                    BackgroundUtil.runOnUiThread(() -> notifyItemChanged(index));
                }
            }
        });
    }

    private void bindTrack(@NonNull ViewHolder holder, int position) {
        final TrackVO track = this.tracks.get(position);
        if (this.playingPhonogram == track.getPhonogramId()) {
            holder.title.setTextColor(holder.itemView.getResources().getColor(R.color.alert_buttons));
        } else {
            holder.title.setTextColor(holder.itemView.getResources().getColor(R.color.item_list_title));
        }
        // Numbers are 1-based: position 0 shows "1".
        holder.number.setText(String.valueOf(position + 1));
        holder.title.setText(getTitle(track));
        holder.subtitle.setText(track.getArtistNameAsString());

        final String path = ImageManager.getImageUrl(track.getAlbumCover());
        final Drawable placeHolder = ImageManager.getInstance().resourceIdToDrawable(com.alrarix.models.R.drawable.place_holder_playlists);
        ImageManager.getInstance().setImage(path, placeHolder, holder.cover);

        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(track, tracks, position);
            }
        });

        holder.threeDotMenu.setOnClickListener(v -> {
            if (threeDotClickListener != null) {
                threeDotClickListener.onItemClick(track, tracks, position);
            }
        });

        TrackDownloadStateProvider downloadStateProvider = new TrackDownloadStateProvider();
        int downloadState = downloadStateProvider.getDownloadState(track);
        bindDownloadState(downloadState, holder);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Footers are never bound; their look comes only from the layout chosen in
        // onCreateViewHolder.
        if (!isFooter(position)) {
            bindTrack(holder, position);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        if (viewType == LOADING_FOOTER) {
            final Context context = parent.getContext();
            view = LayoutInflater.from(context).inflate(R.layout.footer_load_more, parent, false);
            return new ViewHolder(view);
        } else if (viewType == COMPLETE_FOOTER) {
            // The complete footer is a bare View with no content or child views.
            view = new View(parent.getContext());
            return new ViewHolder(view);
        }

        final Context context = parent.getContext();
        view = LayoutInflater.from(context).inflate(R.layout.cover_track_item, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView number;
        public ImageView cover, takedownInfo;
        public TextView title, subtitle;
        public ImageView threeDotMenu;
        public DownloadIconView download;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.number);
            cover = itemView.findViewById(R.id.cover);
            title = itemView.findViewById(com.facebook.R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
            threeDotMenu = itemView.findViewById(R.id.three_dot_menu);
            download = itemView.findViewById(R.id.download);
            takedownInfo = itemView.findViewById(R.id.takedown_info);
        }
    }

}
