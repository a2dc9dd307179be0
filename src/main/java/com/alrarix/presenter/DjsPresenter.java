/*
 * Loads the DJ list for a screen. getDjs reports the screen name, shows the loader and asks the
 * model, with success and fail as callbacks. success passes the list to the view before hiding the
 * loader. fail only hides the loader, with no message or retry. onResume sets the title from a
 * text key and turns on back navigation and the toolbar icons.
 */
package com.alrarix.presenter;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.mvp.DjsMVP;
import com.alrarix.models.DJ;

import java.util.List;

public class DjsPresenter implements DjsMVP.Presenter {

    private DjsMVP.View view;
    private DjsMVP.Model model;

    public DjsPresenter(DjsMVP.View view, DjsMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    //region ========================================================= Calls to the model ==========================================================
    @Override
    public void getDjs() {
        model.sendScreenName();
        view.showLoading();
        model.getDjs(this::success, this::fail);
    }
    //endregion

    //region ======================================================= Calls from the view ===========================================================
    @Override
    public void onResume() {
        view.setTitle(model.getApaText("title_djs"));
        view.showBackNavigation(true);
        view.showToolbarIcons();
    }
    //endregion

    //region ========================================================= Server data callbacks =======================================================
    public void success(@NonNull List<DJ> djList) {
        view.setDjs(djList);
        view.hideLoadingImmediately();
    }

    /**
     * The failure callback takes Void, so no error detail arrives here to show.
     */
    private void fail(Void aVoid) {
        view.hideLoadingImmediately();
    }
    //endregion
}
