/*
 * Declares the contract for a dialog that creates a playlist from typed text and then adds content
 * to it. The View supplies the input and shows the result or error, the Model creates the playlist
 * and adds to it through success and error callbacks, and the Presenter reacts to accept and
 * cancel.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;

public interface AddToNewPlaylistDialogMVP {

    /**
     * Extends BaseMVP.View, so implementers must also provide the navigation, loader and alert
     * members declared there.
     */
    interface View extends BaseMVP.View {

        String getInputText();

        void hideElements();

        void hideDialog();

        void onPlaylistCrated(String playlistName);

        void showError(String error);

        void onActionsFinished();

        void showAddedToYourPlaylistAlert();

        void dismiss();
    }

    interface Model {

        void requestPlaylistCreation(String name, GenericCallback<String> listener, ErrorCallback errorCallback);

        void requestAddToPlaylist(String playlistId, GenericCallback<Boolean> listener, ErrorCallback errorCallback);

        String getErrorMessage(Throwable error);

        String getApaText(String text);

        void sendCreatePlaylistAnalytic(String playlistName);

        int getType();
    }

    interface Presenter {

        void onAcceptClick();

        void onCancelClick();
    }
}
