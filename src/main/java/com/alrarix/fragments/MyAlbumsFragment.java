/*
 * Lists the user's downloaded albums and keeps each cover's download state current. onCreate
 * registers on the event bus and creates the presenter. onViewCreated binds the recycler, loading
 * view, empty-result text and swipe layout, then notifies the presenter, which pushes results back
 * through showAlbums and the visibility setters. The download events (start, queue, finish, free,
 * delete, take-down) all funnel into one method that asks the presenter which album ids relate to
 * the phonogram and has the adapter refresh those rows. Bus registration spans onCreate to
 * onDestroy, so it outlives the view.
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

import com.alrarix.adapters.CoverAlbumAdapter;
import com.alrarix.adapters.decorations.MarginDecoration;
import com.alrarix.interfaces.mvp.MyAlbumsMVP;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.ApaMetadata;
import com.alrarix.mvp.models.MyAlbumsModel;
import com.alrarix.presenter.MyAlbumsPresenter;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.ContentEmpty;
import com.draralor.imk.events.DeleteAllDownloadedAlbumsEvent;
import com.draralor.imk.events.DeletePhonogram;
import com.draralor.imk.events.FinishDownload;
import com.draralor.imk.events.FreeDownload;
import com.draralor.imk.events.QueueDownload;
import com.draralor.imk.events.StartDownload;
import com.draralor.imk.events.TakeDownPhonogram;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyAlbumsFragment extends RecoverStateRecyclerViewFragment implements MyAlbumsMVP.View {

    private MyAlbumsMVP.Presenter presenter;
    private TextView txtNoResults;
    private View progressBar;
    private SwipeRefreshLayout swipe;
    private RecyclerView recyclerView;

    /**
     * Last value given to setUserVisibleHint; onResume reads it to decide whether to restore
     * toolbar icons.
     */
    private boolean isVisibleToUser;

    public static MyAlbumsFragment newInstance() {
        return new MyAlbumsFragment();
    }

    /**
     * Does nothing until showAlbums has installed an adapter. After that, the presenter maps the
     * phonogram id to album ids and the adapter redraws only those items.
     */
    private void onPhonogramDownloadStateChange(int phonogramId) {
        if (recyclerView.getAdapter() != null) {
            // The cast holds because showAlbums is the only place here that sets an adapter.
            CoverAlbumAdapter coverAlbumAdapter = (CoverAlbumAdapter) recyclerView.getAdapter();
            coverAlbumAdapter.updateItemsById(presenter.getAlbumsIds(phonogramId));
        }
    }

    @Override
    public int needsToRequestAd() {
        return 0;
    }

    private void sendScreenAnalytics() {
        // The screen name is the two metadata strings joined by " - ", section first, then tab.
        ApaMetadata metadata = ApaManager.getInstance().getMetadata();
        AnalyticsManager.getInstance(context)
                .sendScreen(metadata.getString("ANALYTICS_KEY_MY_MUSIC") + " - "
                        + metadata.getString("ANALYTICS_KEY_MY_ALBUMS"));
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread even when the event is posted from it, so
     * the adapter update runs after the poster's code returns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void deleteDownload(DeletePhonogram eventDeletedDownload) {
        onPhonogramDownloadStateChange(eventDeletedDownload.getPhonogram_id());
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void finishDownload(FinishDownload finishDownload) {
        // FinishDownload and StartDownload carry a boxed id that is unboxed with intValue; the
        // other events supply an int directly.
        onPhonogramDownloadStateChange(finishDownload.getPhonogramId().intValue());
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void freeDownlad(FreeDownload freeDownload) {
        onPhonogramDownloadStateChange(freeDownload.getId());
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void hideInternalLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusProvider.getInstance().register(this);

        MyAlbumsModel model = new MyAlbumsModel(getContext());
        presenter = new MyAlbumsPresenter(this, model);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.my_music_my_lists, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        // Tells the presenter whether this destroy is part of a configuration change. It is false
        // when the fragment is already detached.
        presenter.onDestroy(getActivity() != null && getActivity().isChangingConfigurations());
        super.onDestroy();
    }

    /**
     * No thread mode is given, so EventBus's default POSTING runs this on whatever thread posted
     * the event.
     */
    @Subscribe
    public void onEvent(DeleteAllDownloadedAlbumsEvent event) {
        presenter.onDeleteAllDownloadedAlbumsEvent();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Icons are restored on resume only if this page was last marked visible, so a page that
        // is not shown leaves the toolbar alone.
        if (isVisibleToUser && uiCallback != null) {
            uiCallback.showToolbarIcons();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = rootView.findViewById(R.id.recycler);

        MarginDecoration itemDecoration =
                new MarginDecoration(getContext(), R.dimen.imu_normalSize_8dp, R.dimen.imu_normalSize_8dp,
                        LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        AbstractFragment.removeRecyclerItemAnimator(recyclerView);
        recyclerView.addItemDecoration(itemDecoration);

        progressBar = rootView.findViewById(R.id.lnt_aguarde);

        txtNoResults = rootView.findViewById(R.id.no_result);

        swipe = rootView.findViewById(R.id.swipe);
        swipe.setOnRefreshListener(presenter::onSwipeRefresh);
        // The refresh listener is attached, but the gesture stays off until something enables the
        // layout.
        swipe.setEnabled(false);

        // Called last so every view the presenter's callbacks touch is already bound.
        presenter.onViewCreated();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void queueDownload(QueueDownload queueDownload) {
        onPhonogramDownloadStateChange(queueDownload.getId());
    }

    @Override
    public void setEmptyResultsText(String text) {
        txtNoResults.setText(text);
    }

    @Override
    public void setEmptyResultsVisible(boolean emptyResultsVisible) {
        txtNoResults.setVisibility(emptyResultsVisible ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(emptyResultsVisible ? View.GONE : View.VISIBLE);
        // The second argument is the inverse of the empty flag: true when albums are shown.
        BusProvider.getInstance().post(new ContentEmpty(2, !emptyResultsVisible));
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        swipe.setRefreshing(refreshing);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        this.isVisibleToUser = isVisibleToUser;

        if (isVisibleToUser) {
            // Analytics are sent each time the page becomes visible, whereas onResume only
            // restores icons.
            sendScreenAnalytics();

            if (uiCallback != null) {
                uiCallback.showToolbarIcons();
            }
        }
    }

    @Override
    public void showAlbums(List<AlbumVO> downloadAlbums) {
        // A new adapter is built per result. The label lambda returns the first artist name, or
        // null when the list is empty; isNotEmpty guards the get(0).
        CoverAlbumAdapter adapter = new CoverAlbumAdapter(downloadAlbums, R.layout.cover_my_album_item, item -> {
            if (Util.isNotEmpty(item.getArtistName())) {
                return item.getArtistName().get(0);
            }
            return null;
        });
        adapter.setClickListener(presenter::onAlbumClick);

        recyclerView.setAdapter(adapter);

        // Runs after setAdapter so the saved scroll position applies to the new adapter.
        restoreLastPositionRecyclerview();
    }

    @Override
    public void showInternalLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void startDownload(StartDownload event) {
        onPhonogramDownloadStateChange(event.getPhonogramId().intValue());
    }

    /**
     * MAIN instead of MAIN_ORDERED, so when posted from the main thread this runs immediately
     * inside post().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void takeDown(TakeDownPhonogram event) {
        onPhonogramDownloadStateChange(event.getPhonogramId().intValue());
    }

}
