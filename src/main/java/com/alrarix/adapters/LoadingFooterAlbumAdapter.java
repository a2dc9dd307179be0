/*
 * Extends the album list adapter with one extra footer row after the albums. The footer shows a
 * load-more layout while loading and an empty placeholder once loading is done. getItemCount adds
 * the row, isFooter finds it at the last position, getItemViewType picks its type from isLoading,
 * and onCreateViewHolder builds the matching holder. Callers switch the state with setLoading,
 * which rebinds only that last row.
 */
package com.alrarix.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alrarix.adapters.home.AlbumsAdapter;
import com.alrarix.models.AlbumVO;
import com.draralor.imk.lib.R;

import java.util.List;

public class LoadingFooterAlbumAdapter extends AlbumsAdapter {

        /**
         * These are the footer view type ids; if the parent ever returned 77 or 88 for an album
         * row, onCreateViewHolder here would build a footer holder for it.
         */
        private static final int LOADING_FOOTER = 77;
        private static final int COMPLETE_FOOTER = 88;

        /**
         * Starts true, so a new adapter shows the load-more footer until setLoading(false) is
         * called.
         */
        private boolean isLoading = true;

        public LoadingFooterAlbumAdapter(List<AlbumVO> items) {
            super(items);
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
            // getItemCount already counts the footer, so with 10 albums this refreshes position
            // 10, and the rebind lets getItemViewType switch the footer's layout.
            notifyItemChanged(getItemCount() - 1);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The footer row has no album at its position, so the parent bind is skipped for it.
            if (!isFooter(position)) {
                super.onBindViewHolder(holder, position);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == LOADING_FOOTER) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_load_more, parent, false);
                return new ViewHolder(view);
            } else if (viewType == COMPLETE_FOOTER) {
                // A bare empty View keeps the footer row in place but shows nothing once loading
                // has finished.
                return new ViewHolder(new View(parent.getContext()));
            }
            return super.onCreateViewHolder(parent, viewType);
        }

        private boolean isFooter(int position) {
            // This relies on the overridden count, so with an empty album list position 0 is the
            // footer.
            return position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            return super.getItemCount() + 1; // Siempre hay un item extra de footer
        }
    }
