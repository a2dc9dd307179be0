/*
 * Feeds a RecyclerView with playlist titles plus, when loading is switched on, one extra trailing
 * row that uses a loader layout. The showLoading flag drives both the row count and the view type
 * of the last position, and onCreateViewHolder picks the loader layout for that type. Row taps are
 * forwarded to a listener set after construction.
 */
package com.alrarix.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.models.PlaylistVO;
import com.draralor.imk.lib.R;

import java.util.ArrayList;

public class AddToPlaylistAdapter extends RecyclerView.Adapter<AddToPlaylistAdapter.ViewHolder> {

    private ItemClickListener<PlaylistVO> itemClickListener;
    @NonNull
    private final ArrayList<PlaylistVO> playlists;
    /**
     * Marks the trailing loader row; every other row keeps the default view type from the base
     * adapter.
     */
    private final int VIEW_TYPE_PROGRESS = -1;
    private final String TAG = AddToPlaylistAdapter.class.getSimpleName();
    private boolean showLoading = false;

    public AddToPlaylistAdapter(@NonNull ArrayList<PlaylistVO> playlistVOS) {
        this.playlists = playlistVOS;
    }

    @Override
    public int getItemCount() {
        // With loading on, 3 playlists give 4 rows: positions 0–2 are playlists and position 3 is
        // the loader.
        return showLoading ? playlists.size() + 1 : playlists.size();
    }


    @Override
    public int getItemViewType(int position) {
        return (showLoading && position >= playlists.size()) ? VIEW_TYPE_PROGRESS : super.getItemViewType(position);
    }


    public void showLoading(boolean showLoading) {
        this.showLoading = showLoading;
        // Adding or removing the trailing row changes the count, so the whole list is refreshed.
        notifyDataSetChanged();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView title;

        public ViewHolder(@NonNull View view) {
            super(view);
            this.title = view.findViewById(R.id.txt_alert_item_value);

        }

    }

    @Override
    public void onBindViewHolder(@NonNull AddToPlaylistAdapter.ViewHolder holder, int position) {
        try {
            // On the loader row the position equals playlists.size(), so this throws and the catch
            // below leaves that row unbound.
            final PlaylistVO playlist = playlists.get(position);
            holder.title.setText(playlist.getTitle());
            holder.itemView.setOnClickListener(v -> {
                // The listener is read at tap time, so one set after binding still receives taps.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(playlist, playlists, position);
                }
            });
        } catch (IndexOutOfBoundsException ignored) {
            GeneralLog.e(TAG, "nothings happens here, nothing to bind");
        }
    }

    @NonNull
    @Override
    public AddToPlaylistAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final int viewLayout = viewType == VIEW_TYPE_PROGRESS ? R.layout.alert_items_loader : R.layout.alert_items;
        View view = LayoutInflater.from(parent.getContext()).inflate(viewLayout, parent, false);

        return new AddToPlaylistAdapter.ViewHolder(view);
    }

    public void setItemClickListener(ItemClickListener<PlaylistVO> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
