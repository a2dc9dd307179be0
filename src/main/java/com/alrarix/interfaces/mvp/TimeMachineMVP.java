/*
 * Declares a contract for a list of TimeMachineItem entries. The model loads the items through
 * callbacks, plays a PlaylistEntity and can cancel pending requests. The presenter handles item
 * clicks, view creation and destroy.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.PlaylistEntity;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TimeMachineItem;

import java.util.List;

public interface TimeMachineMVP {
    interface View extends BaseMVP.View {
        void fillRecyclerView(List<TimeMachineItem> playlists);
    }
    interface Presenter {
        /**
         * Click handlers receive both the list item and its PlaylistEntity, along with the
         * position.
         */
        void onItemClick(TimeMachineItem timeMachineItem, PlaylistEntity playlistEntity, int position);
        void onItemLongClick(TimeMachineItem timeMachineItem, PlaylistEntity playlistEntity, int position);
        void onViewCreated();
        void onDestroy();
    }
    interface Model {
        void requestTimeMachineItems(final GenericCallback<List<TimeMachineItem>> onSuccess, final ErrorCallback onError);
        void cancelAllPendingRequests();
        /**
         * Converts a stored PlaylistEntity into the PlaylistVO type used by the other playlist
         * contracts.
         */
        PlaylistVO toPlaylistVO(PlaylistEntity playlistEntity);
        void sendScreen();
        void playPlaylist(PlaylistEntity playlist);
    }
}
