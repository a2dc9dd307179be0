/*
 * Shows the user's downloaded artists as a lazily loaded tab. Loading waits for onLazyLoad, which
 * asks MyArtistsPresenter for data. Results return through showArtists, which installs a fresh
 * adapter on the inherited recyclerView. The visibility flag from setUserVisibleHint decides
 * whether onResume resends analytics and restores the toolbar icons.
 */
package com.alrarix.fragments;

import android.os.Bundle;

import com.alrarix.adapters.MyArtistsAdapter;
import com.alrarix.interfaces.mvp.MyArtistsMVP;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.ApaMetadata;
import com.alrarix.models.ArtistVO;
import com.alrarix.mvp.models.MyArtistsModel;
import com.alrarix.presenter.MyArtistsPresenter;

import java.util.List;

public class MyArtistsFragment extends MyMusicLazyFragment implements MyArtistsMVP.View {

    private MyArtistsMVP.Presenter presenter;
    /**
     * Last value given to setUserVisibleHint; onResume acts only when it is true.
     */
    private boolean isVisibleToUser;

    public static MyArtistsFragment newInstance() {
        return new MyArtistsFragment();
    }

    private void sendScreenAnalytics() {
        ApaMetadata metadata = ApaManager.getInstance().getMetadata();
        AnalyticsManager.getInstance(context)
                .sendScreen(metadata.getString("ANALYTICS_KEY_MY_MUSIC") + " - "
                        + metadata.getString("ANALYTICS_KEY_MY_ARTISTS"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new MyArtistsPresenter(this, new MyArtistsModel(getContext()));
    }

    @Override
    public void onDestroy() {
        // Lets the presenter know whether this destroy comes from a configuration change; false
        // once detached.
        presenter.onDestroy(getActivity() != null && getActivity().isChangingConfigurations());
        super.onDestroy();
    }

    @Override
    public void onLazyLoad() {
        presenter.loadData();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Unlike the albums tab, resuming here also resends the screen analytics.
        if (isVisibleToUser) {
            sendScreenAnalytics();

            if (uiCallback != null) {
                uiCallback.showToolbarIcons();
            }
        }
    }

    @Override
    public void onSwipeRefresh() {
        presenter.onSwipeRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        this.isVisibleToUser = isVisibleToUser;

        // Both the analytics and the icons sit behind the uiCallback check, so a hint that arrives
        // before uiCallback is set sends no analytics either.
        if (isVisibleToUser) {
            if (uiCallback != null) {
                sendScreenAnalytics();
                uiCallback.showToolbarIcons();
            }
        }
    }

    @Override
    public void showArtists(List<ArtistVO> downloadArtists) {
        MyArtistsAdapter adapter = new MyArtistsAdapter(downloadArtists);
        // Artist clicks go straight to the presenter; a new adapter and listener are created for
        // each result list.
        adapter.setClickListener(presenter::onArtistClick);

        recyclerView.setAdapter(adapter);

        // Called after setAdapter so the saved scroll position is applied to the new list.
        restoreLastPositionRecyclerview();
    }

    @Override
    public int needsToRequestAd() {
        return 0;
    }

}
