/*
 * Shared View for genre and artist radio detail screens, adding per-item refresh and an
 * empty-results toggle.
 */
package com.alrarix.interfaces.mvp;

public interface GenreArtistRadioDetailMVP {

    interface View extends BaseMVP.View {
        /**
         * Refreshes a single item by its position instead of redrawing the whole list.
         */
        void notifyUpdateArtistRadioInfo(int position);

        void showEmptyResults(boolean show);
    }
}
