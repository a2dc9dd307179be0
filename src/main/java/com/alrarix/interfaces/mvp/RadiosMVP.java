/*
 * Groups contracts for radio sections: genre, artist, music and spoken. Each section's presenter
 * and model save and return an int position. In the genre and artist sections, the presenter gets
 * its model through setModel and receives request results through separate succeed and failed
 * methods.
 */
package com.alrarix.interfaces.mvp;

import androidx.annotation.Nullable;

import com.alrarix.models.ArtistStationModel;
import com.alrarix.models.GenreStationModel;

import java.util.ArrayList;
import java.util.List;

public interface RadiosMVP {

    /**
     * Shared base for section views. The genre and artist views extend it, while the music and
     * spoken views declare no methods and do not extend it.
     */
    interface View {
        void showProgressView();
        void hideProgressView();
        void hideViews();
    }

    interface Genre {
        interface View extends RadiosMVP.View {
            void loadGenreRadios(List<GenreStationModel> radios);
        }

        interface Model {
            /**
             * Takes no callback and returns nothing, so results reach the presenter through
             * onGenreRadiosRequestSucceed or onGenreRadiosRequestFailed.
             */
            void getGenreRadios();
            void savePositionGenre(int position);
            int getPositionGenre();
        }

        interface Presenter {
            void setModel(Model model);
            void requestGenreRadios();
            void onGenreRadiosRequestSucceed(List<GenreStationModel> radios);
            void onGenreRadiosRequestFailed();
            void savePositionGenre(int position);
            int getPositionGenre();
        }
    }

    interface Artist {
        interface Model {
            void getArtistRadios();
            @Nullable
            int getPositionArtist();
            void savePositionArtist(int position);

        }
        interface Presenter {
            void setModel(Model model);
            void requestArtistRadios();
            int getPositionArtist();
            void savePositionArtist(int position);
            /**
             * Artist results are typed as ArrayList rather than List, matching the parameter of
             * the artist view's loading method.
             */
            void onArtistRadiosRequestSucceed(ArrayList<ArtistStationModel> radios);
            void onArtistRadiosRequestFailed();
        }
        interface View extends RadiosMVP.View {
            void loadGenreRadios(ArrayList<ArtistStationModel> radios);
        }
    }

    interface Music {
        interface Model {
            int getPositionMusic();
            void savePositionMusic(int position);
        }
        interface Presenter {
            int getPositionMusic();
            void savePositionMusic(int position);
        }
        interface View {}
    }

    interface Spoken {
        interface View {}
        interface Model {
            int getPositionSpoken();
            void savePositionSpoken(int position);
        }
        interface Presenter {
            int getPositionSpoken();
            void savePositionSpoken(int position);
        }
    }

}
