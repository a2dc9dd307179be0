/*
 * Defines the saved radios screen: the Presenter loads radios, handles taps and favorite changes,
 * and keeps the list in step through insert and remove calls that return positions. The View
 * extends the full-screen list contract for empty and loading states.
 */
package com.alrarix.interfaces.mvp;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.Radio;

import java.util.List;

public interface MyRadiosMVP {

    interface Model extends BaseMVP.Model {
        void play(Radio radio);

        /**
         * Overload adding a shuffle flag to play.
         */
        void play(Radio radio, boolean shuffle);

        void requestRadios(GenericCallback<List<Radio>> callback, ErrorCallback errorCallback);

        /**
         * Both remove and insert return an Integer position, which the View's notifyRadioRemoved
         * and notifyRadioInserted take.
         */
        void removeRadio(Radio radio, GenericCallback<Integer> callback);

        void insertRadio(Radio radio, GenericCallback<Integer> callback);

        void clearApiCache();

        void clearCache();

        boolean isRadiosListEmpty();
    }

    interface Presenter {

        void loadData();

        void onDestroy(boolean changingConfiguration);

        /**
         * The Radio must not be null, and it may be inserted or removed from the list.
         */
        void onFavoriteEvent(@NonNull Radio radio);

        void onRadioClick(Radio item, List<Radio> list, int pos);

        void onRadioThreeDotClick(Radio item, List<Radio> list, int pos);

        void onSwipeRefresh();
    }

    interface View extends FullScreenRecyclerMVP.View {

        void setRefreshing(boolean refreshing);

        void notifyRadioInserted(int position);

        void notifyRadioRemoved(int position);

        void showRadios(List<Radio> radios);
    }
}
