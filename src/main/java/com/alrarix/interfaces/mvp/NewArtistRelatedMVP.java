/*
 * Declares the roles for an artist list. The model delivers artists asynchronously through a
 * success or an error callback, and the view receives a list through showArtists.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.ArtistVO;

import java.util.List;

public interface NewArtistRelatedMVP {
    interface View extends BaseMVP.View {
        void showArtists(List<ArtistVO> artists);
    }
    interface Model extends BaseMVP.Model {
        void clearCache();
        void requestArtists(final GenericCallback<List<ArtistVO>> callback,
                            final ErrorCallback onError);
    }
    interface Presenter {
        void onViewCreated();
        /**
         * Receives the tapped artist with the whole list and its index, so the handler can act on
         * the item in context.
         */
        void onArtistClick(ArtistVO artistVO, List<ArtistVO> artists, int position);
        void onDestroy(boolean isChangin);
    }
}
