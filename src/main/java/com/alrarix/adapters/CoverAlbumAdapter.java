/*
 * Shows a list of albums in a RecyclerView, followed by one extra footer row that is either a
 * load-more layout or an empty view, depending on the loading flag. Each album row shows its name,
 * a subtitle from a pluggable SubtitleGenerator, a cover image and a download icon. The icon's
 * state is looked up on a background thread and applied on the UI thread only if the icon is still
 * tagged with the same album. setLoading rebinds the footer, and updateItemsById rebinds the rows
 * whose album ids match the given ids.
 */
package com.alrarix.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.managers.player.AlbumDownloadStateProvider;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.ApaMetadata;
import com.alrarix.models.R;
import com.alrarix.utils.BackgroundUtil;
import com.alrarix.utils.rateus.DownloadIconUtil;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.customviews.DownloadIconView;
import com.draralor.imk.utils.Util;

import java.util.List;

public class CoverAlbumAdapter extends RecyclerView.Adapter<CoverAlbumAdapter.ViewHolder> {

    /**
     * View-type ids for the footer row. They must differ from each other and from 0, which every
     * album row reports.
     */
    private static final int LOADING_FOOTER = 23;
    private static final int EMPTY_FOOTER = 33;
    private final List<AlbumVO> albums;
    private final SubtitleGenerator subtitleGenerator;
    /**
     * Row layout for albums. It must contain the views the ViewHolder looks up by id, or those
     * holder fields stay null.
     */
    private final @LayoutRes
    int layout;
    /**
     * Decides which footer view type getItemViewType reports. Change it through setLoading so the
     * footer is rebound.
     */
    private boolean isLoading = false;
    private ItemClickListener<AlbumVO> clickListener;
    private ItemClickListener<AlbumVO> longClickListener;

    public CoverAlbumAdapter(List<AlbumVO> albums) {
        this(albums, com.draralor.imk.lib.R.layout.cover_album_item);
    }

    public CoverAlbumAdapter(List<AlbumVO> albums, @LayoutRes int layout) {
        // Default subtitle is the album year, with a label from the metadata appended on phones.
        // For example, year "1999" gives "1999 - " plus that label on a phone and just "1999" on a
        // tablet. With no year, the subtitle is an empty string.
        this(albums, layout, albumVO -> {
            // Metadata is fetched on every call, so each bind uses the current labels.
            ApaMetadata metadata = ApaManager.getInstance().getMetadata();

            String subtitle = "";
            if (Util.isNotEmpty(albumVO.getYear())) {
                subtitle = albumVO.getYear();
                if (!MyApplication.isTablet())
                    subtitle = subtitle + " - " + metadata.getString("title_alert_album");
            }

            return subtitle;
        });
    }

    public CoverAlbumAdapter(List<AlbumVO> albums, SubtitleGenerator generator) {
        this(albums, com.draralor.imk.lib.R.layout.cover_album_item, generator);
    }

    /**
     * All other constructors end here. The list is kept by reference, not copied, so later changes
     * to it appear only once the adapter is notified.
     */
    public CoverAlbumAdapter(List<AlbumVO> albums, @LayoutRes int layout, @NonNull SubtitleGenerator subtitleGenerator) {
        this.albums = albums;
        this.layout = layout;
        this.subtitleGenerator = subtitleGenerator;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The footer types are created before the album layout so that the last position never
        // inflates an album row.
        if (viewType == LOADING_FOOTER) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View loadingFooter = inflater.inflate(com.draralor.imk.lib.R.layout.footer_load_more, parent, false);
            return new ViewHolder(loadingFooter);
        } else if (viewType == EMPTY_FOOTER) {
            View emptyFooter = new View(parent.getContext());
            return new ViewHolder(emptyFooter);
        }

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer. With 3 albums the count is 4: position 3 gives
        // LOADING_FOOTER while loading and EMPTY_FOOTER otherwise, and positions 0 to 2 give 0.
        if (isFooter(position)) {
            return isLoading ? LOADING_FOOTER : EMPTY_FOOTER;
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Footer holders are never bound, since their views may lack the album fields and those
        // fields can be null.
        if (!isFooter(position)) {
            bindAlbum(holder, position);
        }
    }

    private void bindAlbum(@NonNull ViewHolder holder, int position) {
        // Position is always below albums.size() here, because the footer position was excluded by
        // the caller.
        AlbumVO album = albums.get(position);

        holder.title.setText(album.getAlbumName());
        holder.subtitle.setText(subtitleGenerator.getSubtitle(album));

        ImageManager.getInstance().setImage(ImageManager.getImageUrl(album.getAlbumCover()), ImageManager.getInstance().resourceIdToDrawable(R.drawable.cm_placeholder_album), holder.cover);
        // The listener field is read at tap time, so a listener set after binding still applies.
        // The tap passes the album, the whole list and the bound position.
        holder.itemView.setOnClickListener(view -> {
            ItemClickListener<AlbumVO> clickListener = this.clickListener;
            if (clickListener != null) {
                clickListener.onItemClick(album, albums, position);
            }
        });

        bindDownloadState(holder.download, album);
        // Holders are reused, and a previous long press may have dimmed the cover to 0.1, so full
        // opacity is restored on each bind.
        holder.cover.setAlpha(1f);
        // Long-press handling is wired only when a listener exists at bind time. Otherwise the
        // overlay icons and the long-click handler are not touched.
        if (longClickListener != null) {
            holder.circleIcon.setVisibility(View.GONE);
            holder.playIcon.setVisibility(View.GONE);
            // A long press shows the play overlay, dims the cover, notifies the listener, and
            // returns true to consume the event so no normal click follows.
            holder.itemView.setOnLongClickListener(view -> {
                holder.circleIcon.setVisibility(View.VISIBLE);
                holder.playIcon.setVisibility(View.VISIBLE);
                holder.cover.setAlpha(0.1f);
                longClickListener.onItemClick(album, albums, position);
                return true;
            });
        }
    }

    private boolean isFooter(int position) {
        return position == getItemCount() - 1;
    }

    private static void bindDownloadState(DownloadIconView view, AlbumVO album) {
        // The album is stored as a tag before the async lookup. The callback then compares the tag
        // by identity and drops any result for an album the recycled view no longer shows.
        view.setTag(com.draralor.imk.lib.R.id.download, album);
        BackgroundUtil.executeLongTaskInBackground(() -> {
            AlbumDownloadStateProvider downloadStateProvider = new AlbumDownloadStateProvider();
            // The state arrives off the UI thread, so the icon update is posted to the UI thread.
            downloadStateProvider.getDownloadStateCallback(album, state -> BackgroundUtil.runOnUiThread(() -> {
                if (view.getTag(com.draralor.imk.lib.R.id.download) != album) return;
                int downloadState = state;
                DownloadIconUtil.setDownloadState(downloadState, view);
            }));
        });
    }

    @Override
    public int getItemCount() {
        // Adds one for the footer. An empty list still gives one row, with the footer at position
        // 0.
        return albums.size() + 1;
    }

    public void setClickListener(ItemClickListener<AlbumVO> clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(ItemClickListener<AlbumVO> longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
        // Rebinds the last position so its view type is recomputed and the footer switches between
        // loading and empty.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * For each id, scans the albums on a background thread for the first one whose id, parsed as
     * an integer, matches, and posts notifyItemChanged for that position to the UI thread. Album
     * ids must parse as integers, or parseInt throws NumberFormatException inside the task. The
     * scan takes about n·m comparisons for n ids and m albums.
     */
    public void updateItemsById(List<Integer> listSongsId) {
        BackgroundUtil.executeLongTaskInBackground(() -> {
            if (!listSongsId.isEmpty()) {
                for (Integer id : listSongsId) {
                    for (int i = 0; i < albums.size(); i++) {
                        AlbumVO album = albums.get(i);
                        if (id == Integer.parseInt(album.getAlbumId())) {
                            // Copied into an effectively final local so the posted lambda can
                            // capture it.
                            int position = i;
                            BackgroundUtil.runOnUiThread(() -> {
                                notifyItemChanged(position);
                            });
                            // Only the first album matching each id is refreshed.
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Supplies the subtitle text for an album row. It is called on every bind, so it should stay
     * cheap.
     */
    public interface SubtitleGenerator {
        String getSubtitle(AlbumVO album);
    }

    /**
     * Shared by album rows and both footers. For footer views the lookups may find nothing and
     * leave the fields null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView subtitle;
        ImageView cover;
        DownloadIconView download;

        ImageView playIcon;
        ImageView circleIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(com.facebook.R.id.title);
            subtitle = itemView.findViewById(com.draralor.imk.lib.R.id.subtitle);
            cover = itemView.findViewById(com.draralor.imk.lib.R.id.cover);
            download = itemView.findViewById(com.draralor.imk.lib.R.id.download);
            playIcon = itemView.findViewById(com.draralor.imk.lib.R.id.play_icon);
            circleIcon = itemView.findViewById(com.draralor.imk.lib.R.id.circle_icon);
        }
    }
}
