/*
 * Shows spoken radio stations in a grid. The station list arrives on the event bus as a
 * SpokenRadiosEvent, and the fragment stays registered from onCreate to onDestroy. Each delivery
 * rebuilds the adapter and layout manager, then scrolls to the position the presenter holds. A
 * scroll listener keeps feeding the first visible position back to the presenter.
 * RadioFilterSelectedEvent switches the progress and content views, and the visibility of the list
 * and the progress view is kept across recreation through the saved-state bundle.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.adapters.MusicSpokenStationsAdapter;
import com.alrarix.adapters.RadiosHomeAdapter;
import com.alrarix.events.RadioFilterSelectedEvent;
import com.alrarix.events.SpokenRadiosEvent;
import com.alrarix.interfaces.mvp.RadiosMVP;
import com.alrarix.models.StationModel;
import com.alrarix.mvp.models.SpokenRadiosModel;
import com.alrarix.presenter.SpokenRadiosPresenter;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.services.UtilsLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpokenRadiosFragment extends RadiosParentFragment implements RadiosMVP.Spoken.View {

    /**
     * Bundle keys for the list and progress view visibilities, written in onSaveInstanceState and
     * read back in onViewCreated.
     */
    private static final String RV_VISIBILITY_KEY = "rvVisibilityKey";
    private static final String PV_VISIBILITY_KEY = "pvVisibilityKey";
    private boolean isVisibleToUser;
    private RadiosMVP.Spoken.Presenter presenter;

    private RadiosHomeAdapter.UiCallback uiCallback;

    private RecyclerView.OnScrollListener scrollListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Registration spans the whole fragment lifetime rather than the view lifetime and is
        // undone in onDestroy.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        BusProvider.getInstance().unregister(this);
    }

    /**
     * Delivered on the main thread because fillRecyclerView touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SpokenRadiosEvent event) {
        fillRecyclerView(event.getSpokenStations());
    }

    private void fillRecyclerView(@Nullable ArrayList<StationModel> stations) {
        hideProgressView();

        // The not-found view shows for both a null and an empty list. For example, an empty list
        // gives VISIBLE and three stations give GONE.
        notFound.setVisibility(stations != null && !stations.isEmpty() ? View.GONE : View.VISIBLE);

        rvRadiosContent.setAdapter(new MusicSpokenStationsAdapter(stations, 1,
                requireContext()));

        // The span count comes from UtilsLayout.spandGrid for the current activity, so the column
        // count follows the screen.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), UtilsLayout.spandGrid(getActivity()));
        layoutManager.setAutoMeasureEnabled(true);

        rvRadiosContent.setLayoutManager(layoutManager);
        // Each fill creates a new listener, so the previous one is removed first. Otherwise the
        // listeners would stack up and each would keep saving positions for an old layout manager.
        if (scrollListener != null) {
            rvRadiosContent.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This fires on every scroll state change (drag, settle, idle). It saves the first
                // visible item of the layout manager captured from this fill.
                presenter.savePositionSpoken(layoutManager.findFirstVisibleItemPosition());
            }
        };
        rvRadiosContent.addOnScrollListener(scrollListener);

        // This must run after the layout manager is set, because scrollToPosition is passed on to
        // it.
        showPositionSpoken(presenter.getPositionSpoken());
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The views may be null when state is saved without a view, so each value is stored only
        // if its view exists.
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
        // Bundle.getInt returns 0 for a missing key, and 0 is View.VISIBLE, so a key absent from
        // the bundle shows that view.
        if (savedInstanceState != null) {
            progressView.setVisibility(savedInstanceState.getInt(PV_VISIBILITY_KEY));
            rvRadiosContent.setVisibility(savedInstanceState.getInt(RV_VISIBILITY_KEY));
        }
        // A new presenter is built each time the view is created. The scroll listener and
        // showPositionSpoken depend on it being set before a station event is handled.
        presenter = new SpokenRadiosPresenter(this, new SpokenRadiosModel());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RadioFilterSelectedEvent radioFilterSelectedEvent) {
        // A view event of 0 hides the progress view, 1 shows it and 2 hides the views. Any other
        // value leaves the screen unchanged.
        switch (radioFilterSelectedEvent.getViewEvent()) {
            case 0:
                hideProgressView();
                break;
            case 1:
                showProgressView();
                break;
            case 2:
                hideViews();
                break;
        }

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    public void setUiCallback(RadiosHomeAdapter.UiCallback uiCallback) {
        this.uiCallback = uiCallback;
    }

    public void showPositionSpoken(int position) {
        // This jumps straight to the position without animating, and it is also called from
        // fillRecyclerView with the presenter's saved position.
        rvRadiosContent.scrollToPosition(position);
    }
}
