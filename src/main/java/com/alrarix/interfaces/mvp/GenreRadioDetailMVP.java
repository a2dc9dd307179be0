/*
 * Defines the genre radio screen, which shows either genre radios or DJ radios. The Model's isDJ
 * decides which kind applies, and each kind has its own request with separate success and error
 * callbacks and its own View method to show it. Radio items reach the Presenter and the Model as
 * Object, so one set of methods serves both kinds.
 */
package com.alrarix.interfaces.mvp;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.Radio;
import com.draralor.imk.model.Reqs.DjRadio;
import com.draralor.imk.model.Reqs.GenreRadio;

import java.util.List;

public interface GenreRadioDetailMVP {

    interface View extends GenreArtistRadioDetailMVP.View {

        void showGenreRadios(List<GenreRadio> genreRadios);

        /**
         * Takes DjRadio items, even though the parameter name says genreRadios.
         */
        void showDjRadios(List<DjRadio> genreRadios);
    }

    interface Presenter {
        void getRadios();

        /**
         * Object parameters let one handler receive items from either list, along with the whole
         * list and the tapped position.
         */
        void onRadioClick(Object radio, List<Object> genreRadios, int position);
        void onRadioThreeDotClick(Object radio, List<Object> genreRadios, int position);
    }

    interface Model extends BaseMVP.Model {
        boolean isDJ();
        void getGenreRadios(@NonNull GenericCallback<List<GenreRadio>> callback, @NonNull ErrorCallback errorCallback);
        void getDjRadios(@NonNull GenericCallback<List<DjRadio>> callback, @NonNull ErrorCallback errorCallback);
        /**
         * Turns either radio kind into a Radio for notification display.
         */
        Radio getRadioNotificationInfo(@NonNull Object radio);
        void play(@NonNull Object radio);
    }
}
