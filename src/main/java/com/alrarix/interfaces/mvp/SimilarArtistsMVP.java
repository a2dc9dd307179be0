/*
 * Declares the similar-artists contract. The model delivers artists through a success or an error
 * callback. The view shows them, and it extends the full-screen recycler view contract rather than
 * the base view.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.ArtistVO;

import java.util.List;

public interface SimilarArtistsMVP {
    interface View extends FullScreenRecyclerMVP.View {
        void showSimilarArtists(List<ArtistVO> artists);
    }
    interface Model extends BaseMVP.Model {
        void clearCache();
        void requestSimilarArtists(final GenericCallback<List<ArtistVO>> callback,
                            final ErrorCallback onError);
    }
    interface Presenter {
        void onViewCreated();
        void onArtistClick(ArtistVO artistVO, List<ArtistVO> artists, int position);
        void onDestroy(boolean isChangin);
    }
}
