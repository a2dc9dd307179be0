/*
 * Defines the moods screen: the Presenter loads moods from the Model and shows them, and taps lead
 * to playback or a playlist detail. Moods are fetched through ICallBack and RequestTask failure
 * listeners rather than the GenericCallback pair used by other screens.
 */
package com.alrarix.interfaces.mvp;

import androidx.annotation.NonNull;

import com.alrarix.models.GetAppTopsVO;
import com.alrarix.models.PlaylistVO;
import com.alrarix.requestmanager.RequestTask;
import com.draralor.imk.services.ICallBack;

import java.util.List;

public interface MoodsMVP {
    interface Model extends BaseMVP.Model {

        /**
         * Success and failure use two separate listener types, and the failure is typed as a
         * Throwable.
         */
        void getMoods(ICallBack<List<GetAppTopsVO.MoodsBean>> callback, RequestTask.OnRequestListenerFailed<Throwable> failure);

        void play(GetAppTopsVO.MoodsBean mood);

        /**
         * Overload of play taking a playlist rather than a mood bean.
         */
        void play(PlaylistVO moodPlaylist);
    }

    interface View extends BaseMVP.View {

        void setMoods(@NonNull List<GetAppTopsVO.MoodsBean> data);

        void showPlaylistDetail(String moodUrl);
    }

    interface Presenter {
        void onResume();

        void getMoods();

        void onMoodClick(GetAppTopsVO.MoodsBean mood, List<GetAppTopsVO.MoodsBean> data, int position);

        /**
         * Long click receives the same mood, list and position as a normal click.
         */
        void onMoodLongClick(GetAppTopsVO.MoodsBean mood, List<GetAppTopsVO.MoodsBean> data, int position);
    }
}
