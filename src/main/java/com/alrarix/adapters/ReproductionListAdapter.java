/*
 * Lists the tracks of a play queue on top of NumberTrackAdapter. Rows whose track reports
 * isPredictive get their own layout with a refresh button, and the playing row is tracked by list
 * position instead of by an id. getItemViewType picks the predictive type, and onCreateViewHolder
 * inflates that layout and returns this file's ViewHolder. onBindViewHolder then hides the menu on
 * those rows and sends refresh taps to the listener given through setOnRadioRefreshClickListener.
 * Callers must use setPlayingPosition, because the id-based setter throws.
 */
package com.alrarix.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.models.TrackVO;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.Connectivity;

import java.util.List;

public class ReproductionListAdapter extends NumberTrackAdapter {

    /**
     * onCreateViewHolder sends every row of this type to the predictive layout, so the parent's
     * getItemViewType must not return this value for ordinary rows.
     */
    public static final int PREDICTIVE_VIEW_TYPE = 12;

    private ItemClickListener<TrackVO> onRadioRefreshListener;

    /**
     * -1 means nothing is playing: isPlaying compares positions for equality, so no row matches.
     */
    private int playingPosition = -1;

    public ReproductionListAdapter(List<TrackVO> tracks, MenuOptions menuOptions) {
        super(tracks, menuOptions);
    }

    public static ReproductionListAdapter newInstance(List<TrackVO> tracks) {
        // Offline mode is read once, at creation, so the add option does not follow later changes
        // of that mode.
        MenuOptions options = new MenuOptions.Builder()
                .setAddOption(!Connectivity.isOfflineMode(MyApplication.getAppContext()))
                .setShowMoreOptions(true)
                .build();
        return new ReproductionListAdapter(tracks, options);
    }

    @Override
    public int getItemViewType(int position) {
        if (getItems().get(position).isPredictive()) {
            return PREDICTIVE_VIEW_TYPE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public boolean isPlaying(int position) {
        return playingPosition == position;
    }

    public void setOnRadioRefreshClickListener(ItemClickListener<TrackVO> listener) {
        this.onRadioRefreshListener = listener;
    }

    @Override
    public void setPlayingPhonogramId(int ignored) {
        // Playing state here is kept by position, so the parent's id-based setter is blocked to
        // stop the two from disagreeing.
        throw new IllegalStateException("This class should call setPlayingPosition instead");
    }

    public void setPlayingPosition(int playingPosition) {
        int oldPlayingPosition = this.playingPosition;
        this.playingPosition = playingPosition;
        // Both rows are refreshed so the old one drops its playing look and the new one gains it;
        // moving from 3 to 5 rebinds rows 3 and 5.
        notifyItemChanged(oldPlayingPosition);
        notifyItemChanged(playingPosition);
    }

    @NonNull
    @Override
    public NumberTrackAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == PREDICTIVE_VIEW_TYPE) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.track_radio_predictive, parent, false);
            // The bind step detects this subclass with instanceof to treat the row as predictive.
            return new ViewHolder(itemView);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull NumberTrackAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // The menu is reset to visible on every bind so a recycled holder does not keep a hidden
        // state from an earlier row.
        View threeDots = holder.threeDotMenu;
        if (threeDots != null) {
            holder.threeDotMenu.setVisibility(View.VISIBLE);
        }

        // Predictive rows show a refresh button instead of the menu
        if (holder instanceof ViewHolder) {
            if (holder.threeDotMenu != null) {
                holder.threeDotMenu.setVisibility(View.GONE);
            }
            ((ViewHolder) holder).radioRefresh.setOnClickListener(v -> {
                if (onRadioRefreshListener != null) {
                    // Reads the item at the position captured at bind time, so the list must still
                    // hold that index when tapped.
                    onRadioRefreshListener.onItemClick(getItems().get(position), getItems(), position);
                }
            });
        }
    }

    public static class ViewHolder extends NumberTrackAdapter.ViewHolder {

        public ImageView radioRefresh;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Used without a null check in onBindViewHolder, so every layout passed here must
            // contain this id.
            radioRefresh = itemView.findViewById(R.id.btn_radio_refresh);
        }
    }
}
