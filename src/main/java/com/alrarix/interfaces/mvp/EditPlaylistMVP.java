/*
 * Defines how a playlist is edited. The presenter loads the tracks, reacts to removals, moves,
 * saves and deletion, and checks the new name. The model performs the title, order, removal and
 * deletion requests through data and error callbacks. Results reach the view through setTracks,
 * the empty-title error or navigation back to the user's music.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.TrackVO;

import java.util.List;

public interface EditPlaylistMVP {

    interface Model extends BaseMVP.Model{
        void requestTracks(GenericCallback<List<TrackVO>> dataCallback, ErrorCallback errorCallback);
        /**
         * Compares the name typed in the view, from getPlaylistName, with the name the model
         * holds, so an unchanged title can skip requestTitleUpdate.
         */
        boolean didPlaylistNameChange(String newName);
        void requestTitleUpdate(String newName, GenericCallback<String> dataCallback, ErrorCallback errorCallback);
        void requestOrderUpdate(GenericCallback<Boolean> dataCallback, ErrorCallback errorCallback);
        void requestPlaylistDeletion(GenericCallback<String> dataCallback, ErrorCallback errorCallback);
        void requestTrackRemoval(TrackVO track, GenericCallback<Boolean> dataCallback, ErrorCallback errorCallback);
        /**
         * The getter and setter let the presenter record a reorder from onTrackMoved and later
         * decide whether requestOrderUpdate is needed.
         */
        boolean getPlaylistOrderChanged();
        void setPlaylistOrderChanged(boolean hasChanged);
        void clearCache();
    }

    interface View extends BaseMVP.View{
        void showEmptyTitleError();
        void goBackToMyMusic();
        String getPlaylistName();
        void setTracks(List<TrackVO> tracks);
        void isRemovable(int status);
    }

    interface Presenter{
        void onViewCreated();
        void onSaveClick();
        void onDeletePlaylistClick();
        void onTrackRemoved(TrackVO track, List<TrackVO> tracks, int position);
        void onTrackMoved(List<TrackVO> tracks, int fromPosition, int toPosition);
        void onDestroy(boolean changingConfigurations);
    }

}
