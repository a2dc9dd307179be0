/*
 * Shows the user's albums in a list, with a retry dialog on failure and an empty state whose text
 * depends on whether the model is offline. Swipe refresh cancels pending work, clears both caches
 * and reloads. A click sends analytics and opens the album, while a long click plays it. Deleting
 * all downloaded albums reloads the list once the model reports completion.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.MyAlbumsMVP;
import com.alrarix.models.AlbumVO;

import java.util.List;

public class MyAlbumsPresenter implements MyAlbumsMVP.Presenter
{
    private MyAlbumsMVP.View view;
    private MyAlbumsMVP.Model model;

    public MyAlbumsPresenter(MyAlbumsMVP.View view, MyAlbumsMVP.Model model)
    {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onViewCreated()
    {
        this.requestAlbums();
    }


    /**
     * Request the albums
     */
    private void requestAlbums()
    {
        // The internal spinner is shown on every request, including retries and reloads.
        view.showInternalLoading();

        // Both the success and the error path reset the refreshing state.
        model.requestAlbums((MyAlbumsPresenter.this::onAlbumsReceived), (e) ->
        {
            view.hideInternalLoading();
            view.setRefreshing(false);
            view.showRetryDialog(() -> MyAlbumsPresenter.this.requestAlbums(), null);
        });
    }

    /**
     * Manage the response of the request of the albums
     *
     * @param albums List of albums
     */
    private void onAlbumsReceived(List<AlbumVO> albums)
    {
        view.hideInternalLoading();
        view.setRefreshing(false);

        // A non-empty result hides the empty state first, so a message from an earlier empty load
        // does not stay over the list.
        if (albums.size() > 0)
        {
            view.setEmptyResultsVisible(false);
            view.showAlbums(albums);
        }
        else
        {
            view.setEmptyResultsVisible(true);

            String text = model.isOffline() ? model.getApaText("no_result_my_album_offline") : model.getApaText("no_result_my_album");
            view.setEmptyResultsText(text);
        }
    }

    @Override
    public void onSwipeRefresh()
    {
        // The in-flight request is cancelled before the model and API caches are cleared, so the
        // reload cannot be answered by a stale request. The internal spinner that requestAlbums
        // has just shown is then hidden.
        model.cancelPendingRequests();
        model.clearCache();
        model.clearApiCache();
        this.requestAlbums();

        view.hideInternalLoading();
    }

    @Override
    public void onDestroy(boolean isChangingConfigurations)
    {
        model.cancelPendingRequests();

        // The cache survives a configuration change and is cleared only on a final destroy.
        if (!isChangingConfigurations)
        {
            model.clearCache();
        }
    }

    @Override
    public void onAlbumClick(AlbumVO selectedItem, List<AlbumVO> items, int position)
    {
        model.sendAlbumAnalytics(selectedItem);
        view.showAlbumDetail(selectedItem);
    }

    @Override
    public void onAlbumLongClick(AlbumVO selectedItem, List<AlbumVO> items, int position)
    {
        model.play(selectedItem);
    }

    @Override
    public List<Integer> getAlbumsIds(int trackId)
    {
        return model.getAlbumsIdsByTrackId(trackId);
    }

    @Override
    public void onDeleteAllDownloadedAlbumsEvent()
    {
        view.showInternalLoading();

        // The list reloads only when the model invokes the completion callback, and requestAlbums
        // then shows the spinner again.
        model.deleteAllDownloadedAlbums(() -> this.requestAlbums());
    }
}
