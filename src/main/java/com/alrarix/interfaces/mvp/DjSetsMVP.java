/*
 * Declares the contract for a list of DJ sets: the Model loads them through a callback and plays a
 * chosen one, the View shows them or a not-found state, and the Presenter loads on view creation
 * and handles set clicks.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.DjSong;

import java.util.List;

public interface DjSetsMVP {

    interface View extends BaseMVP.View {

        void showResultsNotFound();

        void showDjSets(List<DjSong> djSets);
    }

    interface Model extends BaseMVP.Model {

        /**
         * Takes only a success callback, so failures are not reported through this method.
         */
        void requestDjSets(GenericCallback<List<DjSong>> listener);

        void play(DjSong selectedSong);
    }

    interface Presenter {

        void onSetClick(DjSong item, List<DjSong> data, int position);

        void onViewCreated();
    }
}
