/*
 * Shows a vertical list in which each TimeMachineItem takes two adapter positions: an even
 * position with its name as a title, and the odd position after it with a horizontal row of its
 * playlists. getItemViewType picks the view type from the position, and that type decides which
 * holder onCreateViewHolder inflates. Each holder maps its adapter position back to an index in
 * items before binding. Every row builds a nested PlaylistAdapter that reports cover clicks and
 * long presses through the two ItemCallback instances. Horizontal scroll positions are kept per
 * item in rowRecyclerStateMap, saved when a row stops scrolling and applied again the next time
 * that item binds.
 */
package com.alrarix.adapters;

import android.annotation.SuppressLint;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.components.RecoverStateRecyclerAdapter;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.PlaylistEntity;
import com.alrarix.models.TimeMachineItem;
import com.draralor.imk.lib.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeMachineAdapter extends RecoverStateRecyclerAdapter<TimeMachineAdapter.TimeMachineViewHolder> {
    
    /**
     * View type for even positions; every other position reports 0 and gets a playlist row.
     */
    private static final int TITLE_VIEW_TYPE = 2;
    
    private List<TimeMachineItem> items;
    private ItemCallback clickListener;
    private ItemCallback longClickListener;
    /**
     * Saved horizontal layout state for each item's playlist row. As a HashMap it finds entries
     * through TimeMachineItem's equals and hashCode. Entries are only added or replaced here,
     * never removed.
     */
    private Map<TimeMachineItem, Parcelable> rowRecyclerStateMap = new HashMap<>();
    
    public TimeMachineAdapter(List<TimeMachineItem> timeMachine, ItemCallback clickListener, ItemCallback longClickListener) {
        this.items = timeMachine;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }
    
    @Override
    public void onBindViewHolder(@NonNull TimeMachineViewHolder holder, int position) {
        holder.onBindViewHolder(position);
    }
    
    @NonNull
    @Override
    public TimeMachineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        
        // Any view type other than TITLE_VIEW_TYPE, in practice the 0 from getItemViewType,
        // becomes a playlist row.
        if (viewType == TITLE_VIEW_TYPE) {
            View titleView = layoutInflater.inflate(R.layout.home_title, parent, false);
            return new TitleViewHolder(titleView);
        } else {
            View rowView = layoutInflater.inflate(R.layout.ribbon_home, parent, false);
            return new PlaylistRowViewHolder(rowView);
        }
    }
    
    /**
     * Even positions are titles: positions 0 and 2 are the titles of items 0 and 1, and positions
     * 1 and 3 are their rows.
     */
    private static boolean isTitlePosition(int position) {
        return (position % 2) == 0;
    }
    
    @Override
    public int getItemCount() {
        // Two positions per item, so 3 items give 6 positions and an empty list gives 0.
        return items.size() * 2;
    }
    
    @Override
    public int getItemViewType(int position) {
        if (isTitlePosition(position)) {
            return TITLE_VIEW_TYPE;
        }
        return 0;
    }
    
    /**
     * Receives the outer item, the tapped playlist, and that playlist's index within its row as it
     * was when the row was bound.
     */
    public interface ItemCallback {
        void notify(TimeMachineItem timeMachineItem, PlaylistEntity item, int position);
    }
    
    /**
     * Inner (non-static) so binding can read the outer adapter's items list. Subclasses decide
     * only how a position maps to an item and how that item is shown.
     */
    public abstract class TimeMachineViewHolder extends RecyclerView.ViewHolder {
        
        public TimeMachineViewHolder(@NonNull View itemView) {
            super(itemView);
        }
        
        /**
         * Translates the adapter position with the subclass's getItemPosition before the lookup,
         * so a result out of range fails in items.get.
         */
        public void onBindViewHolder(int position) {
            bind(items.get(getItemPosition(position)));
        }
        
        public abstract void bind(TimeMachineItem item);
        
        public abstract int getItemPosition(int position);
        
    }
    
    public class TitleViewHolder extends TimeMachineViewHolder {
        
        private TextView title;
        
        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            
            // The start margin is applied only when the parent gives margin layout params;
            // otherwise the title keeps its inflated placement.
            this.title = itemView.findViewById(com.facebook.R.id.title);
            ViewGroup.LayoutParams layoutParams = title.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams)
                        .setMarginStart(title.getResources().getDimensionPixelSize(R.dimen.imu_normalSize_10dp));
                title.setLayoutParams(layoutParams);
            }
        }
        
        @Override
        public void bind(TimeMachineItem item) {
            // An item with no playlists hides both its title and its row, so it takes no visible
            // space. Setting VISIBLE again matters because holders are recycled between items.
            if (item.getPlaylists().isEmpty()) {
                itemView.setVisibility(View.GONE);
            } else {
                itemView.setVisibility(View.VISIBLE);
                this.title.setText(item.getName());
            }
        }
        
        @Override
        public int getItemPosition(int position) {
            // Title positions are even, so halving gives the item index: position 6 maps to item
            // 3.
            return position == 0 ? 0 : position / 2;
        }
        
    }
    
    public class PlaylistRowViewHolder extends TimeMachineViewHolder {
        
        private RecyclerView rowRecycler;
        
        public PlaylistRowViewHolder(@NonNull View itemView) {
            super(itemView);
            
            this.rowRecycler = itemView.findViewById(R.id.row_recycler);
        }
        
        @Override
        public void bind(TimeMachineItem item) {
            if (item.getPlaylists().isEmpty()) {
                itemView.setVisibility(View.GONE);
            } else {
                itemView.setVisibility(View.VISIBLE);
                // A new layout manager and adapter are created on every bind, so the row shows
                // only the current item's playlists even when the holder was recycled from another
                // item.
                LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                
                PlaylistAdapter rowAdapter = new PlaylistAdapter(item);
                
                rowRecycler.setLayoutManager(layoutManager);
                // Removes the listener added for the item this holder showed before; without this,
                // scrolling would also write state under that older item's key.
                rowRecycler.clearOnScrollListeners();
                rowRecycler.setAdapter(rowAdapter);
                
                // Restoring after setAdapter lets the saved scroll offset apply to the new layout
                // manager; with no saved entry the row starts at its beginning.
                Parcelable recyclerState = rowRecyclerStateMap.get(item);
                if (recyclerState  != null) {
                    layoutManager.onRestoreInstanceState(recyclerState);
                }
                
                rowRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // State is captured only when scrolling settles, not on each intermediate
                        // scroll step.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            rowRecyclerStateMap.put(item, layoutManager.onSaveInstanceState());
                        }
                    }
                });
                // Also passes the row and the item's own position to the inherited
                // restoreRowRecyclerState.
                restoreRowRecyclerState(rowRecycler, item.getPosition());
            }
        }
        
        @Override
        public int getItemPosition(int position) {
            // Row positions are odd: position 7 gives (7 - 1) / 2 = 3, the same item as title
            // position 6.
            return (position - 1) / 2;
        }
        
    }
    
    /**
     * Inner class so its handlers can reach the outer clickListener and longClickListener. One
     * instance is made per row bind and reads the playlists of a single item.
     */
    public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistViewHolder> {
        
        private TimeMachineItem timeMachineItem;
        
        public PlaylistAdapter(TimeMachineItem timeMachineItem) {
            this.timeMachineItem = timeMachineItem;
        }
        
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void onBindViewHolder(@NonNull PlaylistViewHolder holder, int position) {
            PlaylistEntity item = timeMachineItem.getPlaylists().get(position);
            
            // The artist and album labels of the row layout are hidden for every playlist cover.
            holder.artistName.setVisibility(View.GONE);
            holder.albumName.setVisibility(View.GONE);
            
            String imageUrl = ImageManager.getImageUrl(item.getPathCover());
            ImageManager.getInstance().setImage(
                    imageUrl,
                    ImageManager.getInstance().resourceIdToDrawable(com.alrarix.models.R.drawable.cm_placeholder_playlist),
                    holder.cover);
            
            // position is the index at bind time, captured by the lambda.
            holder.cover.setOnClickListener(view -> clickListener.notify(timeMachineItem, item, position));
            // A long press shows the play overlay, dims the cover to 10% opacity and then notifies
            // longClickListener. Returning true consumes the press, so no click follows it.
            holder.cover.setOnLongClickListener(view -> {
                holder.circleIcon.setVisibility(View.VISIBLE);
                holder.playIcon.setVisibility(View.VISIBLE);
                
                holder.cover.setAlpha(0.1f);
                longClickListener.notify(timeMachineItem, item, position);
                return true;
            });
            // Undoes the long-press overlay when the finger lifts or the gesture is cancelled.
            // Returning false leaves the event unconsumed, so click and long-click handling still
            // run.
            holder.cover.setOnTouchListener((view, motionEvent) -> {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    holder.circleIcon.setVisibility(View.GONE);
                    holder.playIcon.setVisibility(View.GONE);
                    
                    holder.cover.setAlpha(1f);
                }
                return false;
            });
            
        }
        
        @NonNull
        @Override
        public PlaylistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.row_ribbon_inicio, parent, false);
            return new PlaylistViewHolder(view);
        }
        
        @Override
        public int getItemCount() {
            return timeMachineItem.getPlaylists().size();
        }
        
        public class PlaylistViewHolder extends RecyclerView.ViewHolder {
            
            private ImageView cover;
            private ImageView playIcon;
            private ImageView circleIcon;
            private TextView albumName;
            private TextView artistName;
            
            public PlaylistViewHolder(@NonNull View itemView) {
                super(itemView);
                
                cover = itemView.findViewById(R.id.image_element);
                playIcon = itemView.findViewById(R.id.imageFlecha);
                circleIcon = itemView.findViewById(R.id.circle_icon);
                albumName = itemView.findViewById(R.id.album_name);
                artistName = itemView.findViewById(R.id.artist_name);
            }
        }
    }
    
}
