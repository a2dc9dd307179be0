/*
 * Shows the user's favourite radios as the passive view of an MVP pair. onCreate builds a
 * MyRadiosPresenter over a MyRadiosModel, and onLazyLoad, called by the MyMusicLazyFragment base,
 * starts the load. The presenter then calls showRadios and the notify methods, which work on the
 * base class's recyclerView. Favourite events on the bus are filtered to radios and passed to the
 * presenter.
 */
package com.alrarix.fragments;

import android.os.Bundle;

import com.alrarix.adapters.CoverRadioAdapter;
import com.alrarix.events.FavoriteEvent;
import com.alrarix.interfaces.mvp.MyRadiosMVP;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.ApaMetadata;
import com.alrarix.models.Radio;
import com.alrarix.mvp.models.MyRadiosModel;
import com.alrarix.presenter.MyRadiosPresenter;
import com.draralor.imk.events.BusProvider;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MyRadiosFragment extends MyMusicLazyFragment implements MyRadiosMVP.View {

    private MyRadiosMVP.Presenter presenter;
    private boolean isVisibleToUser;

    public static MyRadiosFragment newInstance() {
        final MyRadiosFragment myRadiosFragment = new MyRadiosFragment();
        return myRadiosFragment;
    }

    @Override
    public int needsToRequestAd() {
        return 0;
    }

    private void sendScreenAnalytics() {
        ApaMetadata metadata = ApaManager.getInstance().getMetadata();
        AnalyticsManager.getInstance(context).sendScreen(metadata.getString("ANALYTICS_KEY_MY_MUSIC") +
                " - "+metadata.getString("ANALYTICS_KEY_MY_RADIOS"));
    }

    @Subscribe
    public void favorite(FavoriteEvent event) {
        // Events for any other media type are ignored.
        if (event.getMediaInfo() instanceof Radio) {
            this.presenter.onFavoriteEvent((Radio) event.getMediaInfo());
        }
    }

    @Override
    public void notifyRadioInserted(int position) {
        // The position is not used; the whole data set is redrawn.
        if(recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void notifyRadioRemoved(int position) {
        // Only the row at the given position is removed, so the adapter's list must already have
        // dropped that item.
        if(recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyItemRemoved(position);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new MyRadiosPresenter(this, new MyRadiosModel(getContext()));
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        // Tells the presenter whether this destroy comes from a configuration change, after the
        // bus registration has been removed.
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
        if(isVisibleToUser) {
            if (uiCallback != null) {
                uiCallback.showToolbarIcons();
            }
        }
    }

    /**
     * Called when a swipe gesture triggers a refresh.
     */
    @Override
    public void onSwipeRefresh() {
        presenter.onSwipeRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored so that onResume knows whether to show the toolbar icons; each time the page
        // becomes visible, a screen view is also sent.
        this.isVisibleToUser = isVisibleToUser;
        if(isVisibleToUser) {
            sendScreenAnalytics();
            if (uiCallback != null) {
                uiCallback.showToolbarIcons();
            }
        }
    }

    @Override
    public void showRadios(List<Radio> radios) {
        // A new adapter is built on each call, with its row and three-dot clicks wired straight to
        // the presenter.
        final CoverRadioAdapter adapter = new CoverRadioAdapter(radios);
        adapter.setClickListener(presenter::onRadioClick);
        adapter.setThreeDotClickListener(presenter::onRadioThreeDotClick);
        recyclerView.setAdapter(adapter);
        // Reapplies the scroll position the base class last saved once the new adapter is set.
        restoreLastPositionRecyclerview();
    }
}
