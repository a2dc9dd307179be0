/*
 * Drives a playlist editing screen: it loads the tracks when the view is created, reorders or
 * removes entries in the list the view passes in, and saves changes as a chain of requests. Saving
 * validates the name and sends a title update only if the name changed. It then sends an order
 * update only if the model's order-changed flag is set, which onTrackMoved sets, and finally
 * navigates back. Every request shows loading first and hides it in both callbacks. A failed
 * request offers a retry dialog that re-runs the same step.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.EditPlaylistMVP;
import com.alrarix.models.TrackVO;
import com.draralor.imk.utils.Util;

import java.util.Collections;
import java.util.List;

public class EditPlaylistPresenter implements EditPlaylistMVP.Presenter
{
    private final EditPlaylistMVP.View view;
    private final EditPlaylistMVP.Model model;

    public EditPlaylistPresenter(EditPlaylistMVP.View view, EditPlaylistMVP.Model model)
    {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onDestroy(boolean isChangingConfigurations)
    {
        // Pending requests are cancelled on every destroy, but the cache survives a configuration
        // change and is cleared only on a final destroy.
        model.cancelPendingRequests();

        if (!isChangingConfigurations)
        {
            model.clearCache();
        }
    }

    @Override
    public void onViewCreated()
    {
        requestTracks();
    }

    private void requestTracks()
    {
        // On failure the retry re-enters this method, and the dialog's other action navigates back
        // instead of leaving the screen without tracks.
        view.showLoading();
        model.requestTracks(tracks ->
        {
            view.hideLoadingImmediately();
            view.setTracks(tracks);
        }, throwable ->
        {
            view.hideLoadingImmediately();
            view.showRetryDialog(this::requestTracks, view::goBackNavigation);
        });
    }

    @Override
    public void onSaveClick()
    {
        // Save chain: an empty name only shows an error; a changed name sends the title request,
        // whose success continues into requestOrderUpdate; an unchanged name goes straight to the
        // order step. A title failure retries the whole onSaveClick, so the name is read and
        // validated again.
        if (Util.isEmpty(view.getPlaylistName()))
        {
            view.showEmptyTitleError();
        }
        else if (model.didPlaylistNameChange(view.getPlaylistName()))
        {
            view.showLoading();
            model.requestTitleUpdate(view.getPlaylistName(), s ->
            {
                requestOrderUpdate();
            }, e ->
            {
                view.hideLoadingImmediately();
                view.showRetryDialog(this::onSaveClick, null);
            });
        }
        else
        {
            // Loading is not shown on this branch, although requestOrderUpdate calls
            // hideLoadingImmediately in each of its outcomes.
            requestOrderUpdate();
        }
    }

    @Override
    public void onTrackMoved(List<TrackVO> tracks, int fromPosition, int toPosition)
    {
        // Adjacent swaps move one element and shift the ones in between by one, for example
        // [A,B,C,D] from 0 to 2 gives [B,A,C,D] and then [B,C,A,D]. The passed list is changed in
        // place. Nothing is sent here, only the flag, and it is set even when from equals to.
        if (fromPosition < toPosition)
        {
            for (int i = fromPosition; i < toPosition; i++)
            {
                Collections.swap(tracks, i, i + 1);
            }
        }
        else
        {
            for (int i = fromPosition; i > toPosition; i--)
            {
                Collections.swap(tracks, i, i - 1);
            }
        }

        model.setPlaylistOrderChanged(true);
    }

    @Override
    public void onTrackRemoved(TrackVO track, List<TrackVO> tracks, int position)
    {
        // The track is removed from the local list by equality before the request is sent, and a
        // failed removal only retries the request without restoring the list.
        tracks.remove(track);
        requestTrackRemoval(track);
    }

    private void requestOrderUpdate()
    {
        // With no flagged reorder, saving ends at once.
        if (!model.getPlaylistOrderChanged())
        {
            view.hideLoadingImmediately();
            view.goBackNavigation();
            return;
        }

        // A failure retries only the order update, not the title update that already succeeded.
        model.requestOrderUpdate(b ->
        {
            view.hideLoadingImmediately();
            view.goBackNavigation();
        }, e -> {
            view.hideLoadingImmediately();
            view.showRetryDialog(this::requestOrderUpdate, null);
        });
    }

    private void requestTrackRemoval(TrackVO track)
    {
        view.showLoading();
        model.requestTrackRemoval(track, b ->
        {
            view.hideLoadingImmediately();
        }, e -> {
            view.hideLoadingImmediately();
            view.showRetryDialog(() -> requestTrackRemoval(track), null);
        });
    }

    @Override
    public void onDeletePlaylistClick()
    {
        view.showLoading();
        model.requestPlaylistDeletion(s ->
        {
            view.hideLoadingImmediately();
            // A successful deletion leaves for the music screen instead of going back.
            view.goBackToMyMusic();
        }, e -> {
            view.hideLoadingImmediately();
            view.showRetryDialog(this::onDeletePlaylistClick, null);
        });
    }
}
