/*
 * Defines an artist options dialog. The presenter reacts to view creation, cancel and the add-last
 * and add-next clicks. It reads a non-null ArtistVO and a hideMoreOptions flag from the model and
 * drives the view's title, button visibility and dismissal.
 */
package com.alrarix.interfaces.mvp;

import androidx.annotation.NonNull;

import com.alrarix.models.ArtistVO;

public interface ArtistMoreOptionsDialogMVP {

    interface Model extends BaseMVP.Model {
        void addLast();
        void addNext();
        boolean hideMoreOptions();
        @NonNull
        ArtistVO getArtist();
    }

    interface View extends  BaseMVP.View {
        void setTitle(String title);
        void showButtonLast(boolean state);
        void showButtonNext(boolean state);
        void dismiss();
    }

    interface Presenter {
        void onViewCreated();
        void onCancelClick();
        void onAddLastClick();
        void onAddNextClick();
    }

}
