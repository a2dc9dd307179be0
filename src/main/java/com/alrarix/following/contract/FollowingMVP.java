/*
 * Contract binding the model, presenter and view of the following-playlists screen. The model
 * fetches a starting list of PlaylistVO items and further pages by number, reporting through
 * success and error callbacks, and canRequestMoreData tells whether another page may be asked for.
 * The view shows a full list, is told how many items were added, toggles a loading state or shows
 * an empty result. Both model and presenter take an isSamePresenter flag on destroy.
 */
package com.alrarix.following.contract;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.BaseMVP;
import com.alrarix.models.PlaylistVO;

import java.util.List;

public interface FollowingMVP {

    interface Model extends BaseMVP.Model {

        void requestMoreFollowing(int page, GenericCallback<List<PlaylistVO>> callback, ErrorCallback errorCallback);

        void requestStartingFollowing(GenericCallback<List<PlaylistVO>> callback, ErrorCallback errorCallback);

        boolean canRequestMoreData();

        void onDestroy(boolean isSamePresenter);
    }

    interface Presenter {
        void init();

        void onFollowingClick(PlaylistVO item);

        void onScrolledToBottom(int position);

        void onDestroy(boolean isSamePresenter);
    }

    interface View extends BaseMVP.View {
        void showFollowing(List<PlaylistVO> playlist);

        void notifyFollowingAdded(int itemCount, int lastPageSize);

        void setFollowingLoading(boolean isLoading);

        void showNoResults();
    }
}
