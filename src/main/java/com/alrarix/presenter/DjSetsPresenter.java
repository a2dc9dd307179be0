/*
 * Shows a DJ's sets when the view is created and plays one when it is clicked. The model's list is
 * shown as it is, or a not-found state appears when it is empty. A click hands only the chosen
 * song to the model, and the list and position passed along with it are not used.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.DjSetsMVP;
import com.alrarix.models.DjSong;
import com.draralor.imk.utils.Util;

import java.util.List;

public class DjSetsPresenter implements DjSetsMVP.Presenter {

    private DjSetsMVP.View view;
    private DjSetsMVP.Model model;

    public DjSetsPresenter(DjSetsMVP.View view, DjSetsMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    //region ========================================================= Calls to the model ==========================================================
    @Override
    public void onSetClick(DjSong djSong, List<DjSong> list, int i) {
        model.play(djSong);
    }
    //endregion

    //region ======================================================== Calls from the view ==========================================================
    @Override
    public void onViewCreated() {
        model.requestDjSets(djSongList -> {
            // An empty list shows the not-found state rather than an empty list view.
            if (Util.isNotEmpty(djSongList))
                view.showDjSets(djSongList);
            else
                view.showResultsNotFound();
        });
    }
    //endregion
}
