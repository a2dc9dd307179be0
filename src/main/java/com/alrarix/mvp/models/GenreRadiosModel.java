/*
 * Gives the presenter the ordered genre radio list right away, and keeps the selected genre
 * position in a static Cache so it survives the model being created again.
 */
package com.alrarix.mvp.models;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.mvp.RadiosMVP;
import com.draralor.imk.utils.GenreRadiosUtils;

public class GenreRadiosModel implements RadiosMVP.Genre.Model {

    private final RadiosMVP.Genre.Presenter presenter;

    public GenreRadiosModel(RadiosMVP.Genre.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void getGenreRadios() {
        // The presenter is called before this method returns; there is no background request.
        presenter.onGenreRadiosRequestSucceed(GenreRadiosUtils.getOrderedRadiosById());
    }

    @Override
    @Nullable
    public int getPositionGenre() {
        // Returns 0 until savePositionGenre has been called, because 0 is the int default.
        return Cache.getInstance().position;
    }

    @Override
    public void savePositionGenre(int savedPosition) {
        Cache.getInstance().position = savedPosition;
    }

    /**
     * Lives for the whole process; nothing in this class resets it.
     */
    public static class Cache{
        @Nullable
        static Cache instance;
        int position;

        @NonNull
        public static Cache getInstance() {
            if (instance == null) {
                instance = new Cache();
            }
            return instance;
        }

        private Cache() {
            // singleton needs a private constructor
        }
    }
}
