/*
 * Drives the artist more-options dialog. The title comes from the model's artist, the next and
 * last queue buttons are hidden when the model asks, and each queue action calls the model and
 * then dismisses the dialog.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.ArtistMoreOptionsDialogMVP;

public class ArtistMoreOptionsDialogPresenter implements ArtistMoreOptionsDialogMVP.Presenter {

    private ArtistMoreOptionsDialogMVP.View view;
    private ArtistMoreOptionsDialogMVP.Model model;

    public ArtistMoreOptionsDialogPresenter(ArtistMoreOptionsDialogMVP.View view, ArtistMoreOptionsDialogMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onAddLastClick() {
        model.addLast();
        view.dismiss();
    }

    @Override
    public void onAddNextClick() {
        model.addNext();
        view.dismiss();
    }

    @Override
    public void onCancelClick() {
        view.dismiss();
    }

    @Override
    public void onViewCreated() {
        view.setTitle(model.getArtist().getName());
        // Both queue buttons are hidden together; otherwise their visibility is left untouched.
        if(model.hideMoreOptions()) {
            view.showButtonNext(false);
            view.showButtonLast(false);
        }
    }

}
