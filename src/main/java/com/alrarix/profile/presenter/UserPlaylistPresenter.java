/*
 * Loads a user's playlists in pages. loadUserPlaylist fetches the first page and shows either an
 * empty state or the sorted list. onScrolledToBottom fetches further pages for as long as the
 * model allows. The empty-state texts come from ApaManager metadata, in owner and other-user
 * versions. Playback goes through a new MyPlaylistsModel on each call.
 */
package com.alrarix.profile.presenter;

import com.alrarix.managers.ApaManager;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.exceptions.UserDoesntHavePlaylistException;
import com.alrarix.mvp.models.MyPlaylistsModel;
import com.alrarix.profile.contract.UserPlaylistContract;
import com.alrarix.utils.PlaylistUtils;
import com.draralor.imk.application.MyApplication;

import java.util.List;

public class UserPlaylistPresenter implements UserPlaylistContract.Presenter {

    private final UserPlaylistContract.View view;
    private final UserPlaylistContract.Model model;

    public UserPlaylistPresenter(UserPlaylistContract.View view, UserPlaylistContract.Model model) {
        this.view = view;
        this.model = model;
    }

    private String getBodyText() {
        return model.isOwner() ? ApaManager.getInstance().getMetadata().getString("bodyEmptyList") :
                ApaManager.getInstance().getMetadata().getString("other_user_bodyEmptyList");
    }

    private String getHeaderText() {
        return model.isOwner() ? ApaManager.getInstance().getMetadata().getString("empty_list_new") :
                ApaManager.getInstance().getMetadata().getString("other_user_empty_list_new");
    }

    @Override
    public void loadUserPlaylist(String userId) {
        view.showOrHideLoadingLabel(true);
        model.fetchUserPlaylist(userId, listPlaylist ->{
            view.showOrHideLoadingLabel(false);
            // An empty result and UserDoesntHavePlaylistException both lead to the same
            // empty-state texts; any other error only hides the loading label.
            if(listPlaylist.isEmpty()){
                view.showEmptyPlaylist(getHeaderText(), getBodyText());
            }else{
                // The list is shown from the completion callback after sorting, not straight away.
                PlaylistUtils.sortUserPlaylists(listPlaylist,
                        () -> view.showUserPlaylist(listPlaylist));
            }
        }, e -> {
            view.showOrHideLoadingLabel(false);
            if (e instanceof UserDoesntHavePlaylistException) {
                view.showEmptyPlaylist(getHeaderText(), getBodyText());
            }
        });
    }

    @Override
    public void onScrolledToBottom(int lastCount, String userId) {
        // When there is nothing more to request, scrolling to the bottom does nothing, not even a
        // loading indicator.
        if(model.canRequestMorePlaylists()){
            view.showLoading();
            model.fetchMorePlaylists(lastCount, userId, listPlaylist -> {
                view.hideLoadingImmediately();
                // Passes lastCount and the new page's size, for example 20 and 10 when ten
                // playlists follow the first twenty.
                view.notifyPlaylistAdded(lastCount, listPlaylist.size());
                model.changeRequestMore(model.canRequestMorePlaylists());

            },e -> {
                view.hideLoadingImmediately();
                // A retry repeats the same lastCount and userId, and no cancel action is given.
                view.showRetryDialog(() -> onScrolledToBottom(lastCount, userId), null, e);

            });
        }
    }

    @Override
    public void playPlaylist(PlaylistVO playlistVO) {
        new MyPlaylistsModel(MyApplication.getAppContext()).play(playlistVO);
    }
}
