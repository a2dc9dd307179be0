/*
 * Declares the contract for a ribbon screen: the model requests radio genres and radio artists and
 * passes each result to a RibbonCallback, and the view adds or clears ribbon lists, with the
 * presenter driven by onViewReady and onDestroy.
 */
package com.alrarix.interfaces.mvp;

import com.draralor.imk.model.RibbonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract interface for MusicIdFree fragment
 * */

public interface MusicIdFreeMVP {
    interface Presenter {
        void onViewReady();
        void onDestroy();
    }

    interface View extends BaseMVP.View {
        void addRibbons(List<ArrayList<RibbonElement>> ribbonList);
        void clearRibbons();
    }

    interface Model {
        void requestRadioGenres(RibbonCallback ribbonCallback);
        void requestRadioArtists(RibbonCallback ribbonCallback);
        void cancelAllPendingRequests();
    }

    interface RibbonCallback{
        void onSuccess(List<ArrayList<RibbonElement>> ribbonList);
        void onFail(Throwable error);
    }

}
