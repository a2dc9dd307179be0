/*
 * Declares the contract for an artist detail screen. The Model loads the artist and its favorite
 * state through callbacks and toggles favorite, the View shows cover, title and favorite state and
 * animates the shuffle button, and the Presenter handles shuffle, radio, share and favorite
 * clicks.
 */
package com.alrarix.interfaces.mvp;

import androidx.annotation.Nullable;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.ArtistVO;

public interface ArtistDetailMVP {

    interface View extends BaseMVP.View {

        void setCover(String coverUrl);

        void setFavorite(boolean isFavorite);

        void doShuffleButtonAnimation();

        @Override
        void setTitle(String title);
    }

    interface Model extends BaseMVP.Model {

        /**
         * May return null, so callers check the result before using the artist.
         */
        @Nullable
        ArtistVO getArtist();

        void requestArtistDetail(GenericCallback<ArtistVO> listener, ErrorCallback errorCallback);

        void clearCache();

        void requestIsFavorite(GenericCallback<Boolean> listener);

        void requestToggleFavorite(GenericCallback<Boolean> listener, ErrorCallback errorCallback);

        void sendShuffleClickEvent();

        void startRadioPredictive();
    }

    interface Presenter {

        void onViewCreated();

        void onShuffleOnlyEvent(String currentPlayerArtistId);

        void onRadioClick();

        void onShareClick();

        void onFavoriteClick();

        void onShuffleClick();

        /**
         * changingConfiguration tells a recreation of the screen apart from a final destroy.
         */
        void onDestroy(boolean changingConfiguration);
    }
}
