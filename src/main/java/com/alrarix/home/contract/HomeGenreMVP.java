/*
 * Declares the three roles of the genre screen: a presenter that starts loading, a view that shows
 * the list or goes back, and a model that fetches genres and reports the screen name.
 */
package com.alrarix.home.contract;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.BaseMVP;
import com.fenrofen.entity.genre.GenreItem;

import java.util.List;

public interface HomeGenreMVP {

    interface Presenter {
        void loadGenres();
    }

    interface View extends BaseMVP.View {
        void showGenresList(List<GenreItem> listItems);

        void callActivityBack();
    }

    interface Model extends BaseMVP.Model {

        void fetchGenre(GenericCallback<List<GenreItem>> onSuccess,
                        ErrorCallback onRequestFailed);

        void sendScreenName();
    }
}
