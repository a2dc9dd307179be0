/*
 * Declares the contract for a screen listing an artist's radios. The Model loads the radios and an
 * image resource asynchronously, resolves an artist's radio URL, turns an ArtistRadio into Radio
 * objects for playback and for notifications, and plays one; the Presenter handles loading and
 * radio clicks.
 */
package com.alrarix.interfaces.mvp;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.Radio;
import com.draralor.imk.model.ArtistRadio;

import java.util.List;

public interface ArtistRadioDetailMVP {

    /**
     * Extends GenreArtistRadioDetailMVP.View rather than BaseMVP.View directly.
     */
    interface View extends GenreArtistRadioDetailMVP.View {

        void showArtistRadios(List<ArtistRadio> radios);
    }

    interface Model extends BaseMVP.Model {

        void getArtistRadios(GenericCallback<List<ArtistRadio>> listener, ErrorCallback errorCallback);

        void getArtistRadioImage(GenericCallback<Integer> listener);

        void getArtistRadioUrl(String artistId, @NonNull GenericCallback<String> listener);

        Radio getRadio(@NonNull ArtistRadio artistRadio);

        Radio getRadioNotificationInfo(@NonNull ArtistRadio artistRadio);

        void play(Radio selectedRadio);
    }

    interface Presenter {

        void getArtistRadios();

        /**
         * Both click handlers take Object elements and lists, so implementations check an
         * element's type before casting it.
         */
        void onRadioClick(Object element, List<Object> data, int position);

        void onRadioThreeDotClick(Object element, List<Object> data, int position);
    }
}
