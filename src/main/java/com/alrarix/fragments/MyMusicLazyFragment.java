/*
 * Base class for list screens that load their content lazily. Each screen gets a linear list with
 * margins, a loading indicator, a no-results label and a pull-to-refresh that starts disabled. The
 * subclass's onLazyLoad runs the first time the view exists and the fragment is marked visible.
 * setUserVisibleHint and onViewCreated can arrive in either order, so each records its half of
 * that condition and then calls attemptLazyLoad. Subclasses supply the loading and swipe-refresh
 * behavior and drive the loading and no-results views through the shared view interface.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alrarix.adapters.decorations.MarginDecoration;
import com.alrarix.interfaces.mvp.FullScreenRecyclerMVP;
import com.draralor.imk.lib.R;

public abstract class MyMusicLazyFragment extends RecoverStateRecyclerViewFragment
    implements FullScreenRecyclerMVP.View {

    public RecyclerView recyclerView;
    public TextView resultsNotFoundText;
    public View progressBar;
    public SwipeRefreshLayout swipe;

    /**
     * These three flags together gate loading. hasLoaded is set only after onLazyLoad returns and
     * is never reset here, so content loads once per instance.
     */
    private boolean hasLoaded;
    private boolean isVisibleToUser;
    private boolean isViewCreated;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.my_music_full_screen_recycer, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = rootView.findViewById(R.id.recycler);
        MarginDecoration itemDecoration = new MarginDecoration(getContext(),
            R.dimen.imu_normalSize_8dp, R.dimen.imu_normalSize_8dp, 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        AbstractFragment.removeRecyclerItemAnimator(recyclerView);
        recyclerView.addItemDecoration(itemDecoration);

        progressBar = rootView.findViewById(R.id.lnt_aguarde);
        resultsNotFoundText = rootView.findViewById(R.id.no_result);
        swipe = rootView.findViewById(R.id.swipe);

        swipe.setOnRefreshListener(this::onSwipeRefresh);
        // The refresh listener is wired up but the gesture starts disabled, so a subclass must
        // enable swipe before pulling can reach onSwipeRefresh.
        swipe.setEnabled(false);

        // Set before attemptLazyLoad, so a fragment already marked visible loads right away.
        isViewCreated = true;
        attemptLazyLoad();
    }

    public void setRefreshing(boolean refreshing) {
        swipe.setRefreshing(refreshing);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists, so this method touches only the flag and the
        // toolbar callback, never the views.
        if (isVisibleToUser && uiCallback != null) {
            uiCallback.showToolbarIcons();
        }
        this.isVisibleToUser = isVisibleToUser;
        attemptLazyLoad();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void showResultsNotFound() {
        resultsNotFoundText.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideResultsNotFound() {
        resultsNotFoundText.setVisibility(View.GONE);
    }

    @Override
    public void setResultsNotFound(String text) {
        // The label is made visible before its text is set, so an empty string still leaves it
        // shown.
        showResultsNotFound();
        resultsNotFoundText.setText(text);
    }

    @Override
    public void showInternalLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideInternalLoading() {
        progressBar.setVisibility(View.GONE);
    }

    public abstract void onLazyLoad();

    public abstract void onSwipeRefresh();

    // Loads the content only once, as soon as the view exists and is visible to the user
    private void attemptLazyLoad() {
        // Example: a visible hint arriving before the view exists only sets isVisibleToUser, and
        // onViewCreated then finds every condition met and loads. A later hint of false and then
        // true does not load again.
        if (isVisibleToUser && isViewCreated && !hasLoaded) {
            onLazyLoad();
            hasLoaded = true;
        }
    }

}
