/*
 * Shows music radio stations in a grid that is filled from event-bus events. The fragment
 * registers on BusProvider in onCreate and unregisters in onDestroy. A MusicRadiosEvent fills the
 * list and closes the RadioScreen interaction in InteractionsManager as a success. A
 * RadioFilterSelectedEvent shows or hides the progress view, or on error hides the views and
 * closes the interaction as failed. The presenter is created in onViewCreated. It holds the scroll
 * position that the scroll listener saves and fillRecyclerView restores. The visibility of the
 * list and the progress view survives recreation through the instance-state bundle.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.adapters.MusicSpokenStationsAdapter;
import com.alrarix.adapters.RadiosHomeAdapter;
import com.alrarix.events.MusicRadiosEvent;
import com.alrarix.events.RadioFilterSelectedEvent;
import com.alrarix.interfaces.mvp.RadiosMVP;
import com.alrarix.models.StationModel;
import com.alrarix.mvp.models.MusicRadiosModel;
import com.alrarix.newrelic.InteractionsManager;
import com.alrarix.presenter.MusicRadiosPresenter;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.services.UtilsLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicRadiosFragment extends RadiosParentFragment implements RadiosMVP.Music.View {

    // Keys
    private static final String RV_VISIBILITY_KEY = "rvVisibilityKey";
    /**
     * Each key stores an int visibility value from View for the list or the progress view.
     */
    private static final String PV_VISIBILITY_KEY = "pvVisibilityKey";

    private RadiosMVP.Music.Presenter presenter;
    private RadiosHomeAdapter.UiCallback uiCallback;


    /**
     * Holds the last value passed to setUserVisibleHint.
     */
    private boolean isVisibleToUser;

    private RecyclerView.OnScrollListener scrollListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Both @Subscribe methods run on the main thread, from this registration until the
        // unregister in onDestroy.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MusicRadiosEvent event) {
        fillRecyclerView(event.getMusicStations());
        // The cache flag and the success flag are attached before endInteraction, so both are
        // recorded on the finished interaction.
        InteractionsManager.getInstance(getContext()).addInteractionAttribute(InteractionsManager.Interaction.RadioScreen, InteractionsManager.Attribute.UsedCache, event.isCachedResponse());
        InteractionsManager.getInstance(getContext()).addInteractionAttribute(InteractionsManager.Interaction.RadioScreen, InteractionsManager.Attribute.Success, true);
        InteractionsManager.getInstance(getContext()).endInteraction(InteractionsManager.Interaction.RadioScreen);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These checks keep saving from failing when the views were never created.
        if (rvRadiosContent != null) {
            outState.putInt(RV_VISIBILITY_KEY, rvRadiosContent.getVisibility());
        }

        if (progressView != null) {
            outState.putInt(PV_VISIBILITY_KEY, progressView.getVisibility());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing key reads as 0 from getInt, which equals View.VISIBLE.
        if (savedInstanceState != null) {
            progressView.setVisibility(savedInstanceState.getInt(PV_VISIBILITY_KEY));
            rvRadiosContent.setVisibility(savedInstanceState.getInt(RV_VISIBILITY_KEY));
        }
        // A new presenter is made on each view creation; fillRecyclerView and the scroll listener
        // both read it.
        presenter = new MusicRadiosPresenter(this, new MusicRadiosModel());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RadioFilterSelectedEvent event) {
        // Code 0 hides the progress view, 1 shows it and 2 handles a filter error; any other code
        // does nothing.
        switch (event.getViewEvent()) {
            case 0: // content loaded
                hideProgressView();
                break;
            case 1: // loading content
                showProgressView();
                break;
            case 2: // filter error
                hideViews();
                InteractionsManager.getInstance(getContext()).endInteractionWithAttribute(InteractionsManager.Interaction.RadioScreen, InteractionsManager.Attribute.Success, false);
                break;
        }
    }

    /**
     * Each event rebuilds the layout manager and the scroll listener, and swaps in a fresh
     * adapter.
     */
    private void fillRecyclerView(@Nullable ArrayList<StationModel> musicStations) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), UtilsLayout.spandGrid(getActivity()));
        gridLayoutManager.setAutoMeasureEnabled(true);
        rvRadiosContent.setLayoutManager(gridLayoutManager);

        // The previous listener is removed so repeated events do not stack listeners that report
        // from older layout managers.
        if (scrollListener != null) {
            rvRadiosContent.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The position is saved on every scroll-state change, not only when scrolling
                // stops.
                presenter.savePositionMusic(gridLayoutManager.findFirstVisibleItemPosition());
            }
        };
        rvRadiosContent.addOnScrollListener(scrollListener);
        showPositionMusic(presenter.getPositionMusic());
        // A null or empty list shows notFound, yet an adapter is still set; a non-empty list hides
        // it.
        notFound.setVisibility(musicStations == null || musicStations.isEmpty() ? View.VISIBLE : View.GONE);
        MusicSpokenStationsAdapter musicSpokenStationsAdapter = new MusicSpokenStationsAdapter(musicStations,
                0, requireContext()
        );

        // The progress view is hidden when the adapter reports it has finished loading, not when
        // the event arrives.
        musicSpokenStationsAdapter.setFinishLoaderListener(() -> hideProgressView());

        rvRadiosContent.setAdapter(musicSpokenStationsAdapter);
    }

    public void setUiCallback(RadiosHomeAdapter.UiCallback uiCallback) {
        this.uiCallback = uiCallback;
    }

    public void showPositionMusic(int positionMusic) {
        rvRadiosContent.scrollToPosition(positionMusic);
    }
}
