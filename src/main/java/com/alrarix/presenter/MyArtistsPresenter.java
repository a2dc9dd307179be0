/*
 * Shows the user's artists in a list, loading them when loadData is called. An empty result shows
 * a not-found text, and a failure offers a retry. Swipe refresh cancels pending work, clears both
 * caches and reloads. A click sends analytics before opening the artist's detail.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.MyArtistsMVP;
import com.alrarix.models.ArtistVO;

import java.util.List;

public class MyArtistsPresenter implements MyArtistsMVP.Presenter
{
    private MyArtistsMVP.View view;
    private MyArtistsMVP.Model model;

    public MyArtistsPresenter(MyArtistsMVP.View view, MyArtistsMVP.Model model)
    {
        this.view = view;
        this.model = model;
    }

    @Override
    public void loadData()
    {
        this.requestArtists();
    }

    /**
     * Request the artists
     */
    private void requestArtists()
    {
        view.showInternalLoading();

        model.requestArtists((artistVOS ->
        {
            view.hideInternalLoading();
            view.setRefreshing(false);

            // An empty result shows one not-found text, with no offline variant, and does not call
            // showArtists.
            if (artistVOS.size() > 0)
            {
                view.showArtists(artistVOS);
            }
            else
            {
                view.setResultsNotFound(model.getApaText("no_result_my_artists"));
            }

        }), (e) ->
        {
            view.hideInternalLoading();
            view.setRefreshing(false);
            view.showRetryDialog(() -> MyArtistsPresenter.this.requestArtists(), null);
        });
    }


    @Override
    public void onSwipeRefresh()
    {
        // Pending requests are cancelled before both caches are cleared and the reload starts,
        // then the internal spinner shown by requestArtists is hidden.
        model.cancelPendingRequests();
        model.clearCache();
        model.clearApiCache();
        this.requestArtists();

        view.hideInternalLoading();
    }

    @Override
    public void onDestroy(boolean isChangingConfigurations)
    {
        model.cancelPendingRequests();

        // The cache is cleared only on a final destroy, not on a configuration change.
        if (!isChangingConfigurations)
        {
            model.clearCache();
        }
    }

    @Override
    public void onArtistClick(ArtistVO selectedItem, List<ArtistVO> items, int position)
    {
        model.sendArtistAnalytics(selectedItem);
        view.showArtistDetail(selectedItem);
    }
}
