/*
 * Shows an editable queue of tracks whose rows can be removed or dragged to a new place. It plugs
 * into a drag helper through ItemMoveCallback.ItemTouchHelperContract: a touch on a row's handle
 * asks the RequestDragListener to start a drag, and the helper then reports selection, moves and
 * clearing back here, with moves passed on to a RowMovedListener. The adapter never changes the
 * list itself; removal and reordering are left to the listeners.
 */
package com.alrarix.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.models.TrackVO;
import com.draralor.imk.lib.R;

import java.util.List;

public class EditableReproductionListAdapter extends RecyclerView.Adapter<EditableReproductionListAdapter.ViewHolder> implements ItemMoveCallback.ItemTouchHelperContract {

    private final List<TrackVO> tracks;
    private final ItemMoveCallback.RequestDragListener requestDragListener;
    private ItemClickListener<TrackVO> removeClickListener;
    /**
     * Optional; when unset, moves still animate on screen but nothing else learns of them.
     */
    private RowMovedListener rowMovedListener;

    public EditableReproductionListAdapter(List<TrackVO> tracks, ItemMoveCallback.RequestDragListener requestDragListener) {
        this.tracks = tracks;
        this.requestDragListener = requestDragListener;
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    @Override
    public void onRowClear(RecyclerView.ViewHolder viewHolder) {
        // Undoes onRowSelected once the drag ends: transparent background and full opacity.
        viewHolder.itemView.setBackgroundColor(viewHolder.itemView.getResources().getColor(R.color.transparent));
        viewHolder.itemView.setAlpha(1.0f);
    }

    @Override
    public void onRowMoved(int fromPosition, int toPosition) {
        if (rowMovedListener != null) {
            // The listener gets the live list before the move is announced, so it can reorder the
            // items to match before RecyclerView acts on notifyItemMoved.
            rowMovedListener.onRowMoved(this.tracks, fromPosition, toPosition);
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onRowSelected(RecyclerView.ViewHolder viewHolder) {
        // Marks the dragged row with a black background at 80% opacity until onRowClear.
        viewHolder.itemView.setBackgroundColor(viewHolder.itemView.getResources().getColor(R.color.black));
        viewHolder.itemView.setAlpha(0.8f);
    }

    public void setRemoveClickListener(ItemClickListener<TrackVO> removeClickListener) {
        this.removeClickListener = removeClickListener;
    }

    public void setRowMovedListener(RowMovedListener rowMovedListener) {
        this.rowMovedListener = rowMovedListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final TrackVO track = this.tracks.get(position);
        holder.title.setText(track.getName());
        holder.subtitle.setText(String.format("%s  %s", track.getArtistNameAsString(), track.getAlbum()));

        holder.remove.setOnClickListener(v -> {
            if (removeClickListener != null) {
                removeClickListener.onItemClick(track, tracks, position);
            }
            // Runs even without a listener; rebinding every row refreshes the positions captured
            // in each row's click lambdas after a removal.
            notifyDataSetChanged();
        });

        holder.handle.setOnTouchListener((v, event) -> {
            // Only the initial press starts a drag; returning false leaves the event unconsumed,
            // so the view keeps its normal touch handling.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                requestDragListener.onRequestDrag(holder);
            }
            return false;
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_track_reproduction_list, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Told of each drag step with the adapter's list and the two positions, for example 2 and 3
     * when a row moves down one place.
     */
    public interface RowMovedListener {
        void onRowMoved(List<TrackVO> tracks, int fromPosition, int toPosition);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView remove, handle;
        public TextView title, subtitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            remove = itemView.findViewById(R.id.remove);
            handle = itemView.findViewById(R.id.handle);
            title = itemView.findViewById(com.facebook.R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
        }
    }
}
