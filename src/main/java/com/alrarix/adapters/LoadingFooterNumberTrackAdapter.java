/*
 * Appends one footer row to the numbered artist track list, using the same pattern as the album
 * footer adapter: a load-more layout while isLoading is true, and an empty view afterwards.
 */
package com.alrarix.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alrarix.models.TrackVO;
import com.draralor.imk.lib.R;

import java.util.List;

public class LoadingFooterNumberTrackAdapter  extends ArtistNumberTrackAdapter {

    /**
     * The ids 77 and 88 must not match a view type the parent returns, or those rows would be
     * built as footers.
     */
    private static final int LOADING_FOOTER = 77;
    private static final int COMPLETE_FOOTER = 88;
    private boolean isLoading = true;

    public LoadingFooterNumberTrackAdapter(List<TrackVO> items, MenuOptions menuOptions) {
        super(items, menuOptions);
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooter(position)) {
            return isLoading ? LOADING_FOOTER : COMPLETE_FOOTER;
        }
        return super.getItemViewType(position);
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
        // This refreshes only the last position, which is the footer because getItemCount adds one
        // row.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    @NonNull
    @Override
    public ArtistNumberTrackAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == LOADING_FOOTER) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_load_more, parent, false);
            return new ArtistNumberTrackAdapter.ViewHolder(view);
        } else if (viewType == COMPLETE_FOOTER) {
            // The finished state keeps the row but renders an empty View.
            return new ArtistNumberTrackAdapter.ViewHolder(new View(parent.getContext()));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ArtistNumberTrackAdapter.ViewHolder holder, int position) {
        // No track exists at the footer position, so binding stops here for it.
        if (!isFooter(position)) {
            super.onBindViewHolder(holder, position);
        }
    }

    private boolean isFooter(int position) {
        // With 5 tracks the count is 6, so position 5 is the footer.
        return position == getItemCount() - 1;
    }
}
