/*
 * Shows the user's playlists as the passive view of an MVP pair. onCreate builds a
 * MyPlaylistsPresenter over a MyPlaylistsModel, and the fragment then forwards lifecycle, click,
 * swipe and event-bus calls to it. The presenter calls back into the view methods to toggle
 * loading, show empty text and hand over the list. showPlaylists keeps that list, installs a
 * CoverPlaylistAdapter over it and adds a scroll listener that asks the presenter for more once
 * the list cannot scroll further down. Download events are turned by the presenter into playlist
 * ids, and the adapter updates rows by those ids. The view fields are set in onViewCreated, so the
 * view methods that use them need that step to have run first.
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

import com.alrarix.adapters.CoverPlaylistAdapter;
import com.alrarix.adapters.decorations.MarginDecoration;
import com.alrarix.interfaces.mvp.MyPlaylistsMVP;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.ApaMetadata;
import com.alrarix.models.PlaylistVO;
import com.alrarix.mvp.models.MyPlaylistsModel;
import com.alrarix.presenter.MyPlaylistsPresenter;
import com.alrarix.profile.contract.MyPlaylistItemClickListener;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.ContentEmpty;
import com.draralor.imk.events.DeleteAllDownloadedPlaylistsEvent;
import com.draralor.imk.events.DeletePhonogram;
import com.draralor.imk.events.FinishDownload;
import com.draralor.imk.events.FreeDownload;
import com.draralor.imk.events.NewPlaylistCreatedEvent;
import com.draralor.imk.events.QueueDownload;
import com.draralor.imk.events.StartDownload;
import com.draralor.imk.events.TakeDownPhonogram;
import com.draralor.imk.lib.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyPlaylistsFragment extends RecoverStateRecyclerViewFragment implements MyPlaylistsMVP.View,
        MyPlaylistItemClickListener {

    private TextView txtNoResults;
    private MyPlaylistsMVP.Presenter presenter;
    private View progressBar;
    private boolean isVisibleToUser;
    private SwipeRefreshLayout swipe;
    private RecyclerView recyclerView;
    /**
     * The same list object given to showPlaylists and to the adapter, so appending to it changes
     * what the adapter shows once it is notified; it stays null until showPlaylists runs.
     */
    private List<Object> playlists;

    /**
     * Checks after every scroll-state change; direction 1 asks whether the list can still scroll
     * downward.
     */
    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (!recyclerView.canScrollVertically(1)) {
                if(recyclerView.getAdapter() != null) {
                    // Passes the index of the last adapter item as the paging trigger: with 20
                    // items the presenter receives 19.
                    presenter.onScrolledToBottom(recyclerView.getAdapter().getItemCount() - 1);
                }
            }
        }
    };

    public static MyPlaylistsFragment newInstance() {
        final MyPlaylistsFragment fragment = new MyPlaylistsFragment();
        return fragment;
    }

    /**
     * The presenter maps the phonogram to the ids of the playlists that hold it, and the adapter
     * updates those rows; the cast relies on showPlaylists having installed a
     * CoverPlaylistAdapter.
     */
    private void onPhonogramDownloadStateChange(int phonogramId) {
        if (recyclerView.getAdapter() != null) {
            ((CoverPlaylistAdapter) recyclerView.getAdapter()).updateItemsById(presenter.getPlaylistsIds(phonogramId));
        }
    }

    private void sendScreenAnalytics() {
        ApaMetadata metadata = ApaManager.getInstance().getMetadata();
        // The screen name joins two metadata strings with " - " between them.
        AnalyticsManager.getInstance(context).sendScreen(metadata.getString("ANALYTICS_KEY_MY_MUSIC") +
                " - "+metadata.getString("ANALYTICS_KEY_MY_LISTS"));
    }

    @Override
    public void addNewItems(List<PlaylistVO> morePlaylists) {
        // The adapter is not told here; notifyPlaylistAdded does that, using the start index and
        // the count of the appended items.
        playlists.addAll(morePlaylists);
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread, which the adapter update needs because it
     * touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void deleteDownload(DeletePhonogram event) {
        onPhonogramDownloadStateChange(event.getPhonogram_id());
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void finishDownload(FinishDownload event) {
        onPhonogramDownloadStateChange(event.getPhonogramId().intValue());
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void freeDownlad(FreeDownload event) {
        onPhonogramDownloadStateChange(event.getId());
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
    public void hidePlaylistView() {
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void notifyPlaylistAdded(int startLocation, int newItemsCount) {
        if(recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyItemRangeInserted(startLocation, newItemsCount);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering on the bus here and unregistering in onDestroy ties event delivery to the
        // fragment's whole lifetime, not just to the life of its view.
        BusProvider.getInstance().register(this);
        MyPlaylistsModel model = new MyPlaylistsModel(getContext());
        presenter = new MyPlaylistsPresenter(this, model);
    }

    @Override
    public void onCreatePlaylistClick() {
        presenter.onNewPlaylistClick();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.my_music_my_lists, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        // Tells the presenter whether this destroy comes from a configuration change such as
        // rotation, not a final teardown.
        presenter.onDestroy(getActivity() != null && getActivity().isChangingConfigurations());
        super.onDestroy();
    }

    /**
     * With no threadMode, the event is delivered on the thread that posted it.
     */
    @Subscribe
    public void onEvent(NewPlaylistCreatedEvent event) {
        presenter.onNewPlaylistEvent(event);
    }

    @Override
    public void onFollowingClick() {
        // Does nothing when no uiCallback is set.
        if(uiCallback != null) {
            uiCallback.alteraEstadoEExecuta(ResponsiveUIState.FOLLOWING_LIST);
        }
    }

    @Override
    public void onMyFavoriteSongsClick() {
        presenter.onMyFavoriteSongsClick(getActivity());
    }

    @Override
    public void onMyIdentifiedSongsClick(PlaylistVO identifiedSongsPlayList) {
        presenter.onMyIdentifiedSongsClick(identifiedSongsPlayList);
    }

    @Override
    public void onPlaylistClick(PlaylistVO playlist) {
        presenter.onPlaylistClick(playlist);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-shows the toolbar icons on resume only if the last visibility hint was true.
        if(isVisibleToUser) {
            if (uiCallback != null) {
                uiCallback.showToolbarIcons();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = rootView.findViewById(R.id.recycler);

        final MarginDecoration marginDecoration = new MarginDecoration(getContext(),R.dimen.imu_normalSize_8dp,
                R.dimen.imu_normalSize_8dp,1);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        AbstractFragment.removeRecyclerItemAnimator(recyclerView);
        recyclerView.addItemDecoration(marginDecoration);

        progressBar = rootView.findViewById(R.id.lnt_aguarde);
        txtNoResults = rootView.findViewById(R.id.no_result);

        swipe = rootView.findViewById(R.id.swipe);
        // Pull-to-refresh goes straight to the presenter but starts disabled; setRefreshing can
        // still show or hide the spinner.
        swipe.setOnRefreshListener(presenter::onSwipeRefresh);
        swipe.setEnabled(false);

        // Runs last because the view methods the presenter may call dereference the views looked
        // up above.
        presenter.onViewCreated();
    }

    @Override
    public int needsToRequestAd() {
        return 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void queueDownload(QueueDownload event) {
        onPhonogramDownloadStateChange(event.getId());
    }

    @Override
    public void setEmptyResultsText(String message) {
        txtNoResults.setText(message);
    }

    @Override
    public void setEmptyResultsVisible(boolean enable) {
        txtNoResults.setVisibility(enable ? View.VISIBLE : View.GONE);
        // The flag in ContentEmpty is the inverse of enable, so it is true when there is content
        // to show.
        BusProvider.getInstance().post(new ContentEmpty(0, !enable));
    }

    @Override
    public void setLoading(boolean isLoading) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // The instanceof test also skips the call when no adapter has been set yet.
        if (adapter instanceof CoverPlaylistAdapter) {
            ((CoverPlaylistAdapter) adapter).setLoading(isLoading);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        swipe.setRefreshing(refreshing);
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
    public void showInternalLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNewPlaylistDialog() {
        // No dialog is shown while the fragment has no FragmentManager.
        if(getFragmentManager() != null) {
            AddToNewPlaylistDialogFragment.newInstance(-1, null, "", "", "",
                    playlistId -> {
                        presenter.sendAnalytics("ANALYTICS_KEY_CREATE_LIST_SUCCESSFULLY");
                        PlaylistVO playlistVO = new PlaylistVO();
                        // parseInt throws NumberFormatException if the dialog returns an id that
                        // is not numeric.
                        playlistVO.setId(Integer.parseInt(playlistId));
                        playlistVO.setPlaylistType(4);
                        presenter.onPlaylistClick(playlistVO);
                    })
                    .show(getFragmentManager(), AddToNewPlaylistDialogFragment.TAG);
        }
    }

    @Override
    public void showPlaylists(List<Object> items, @Nullable PlaylistVO identifiedSongsPlayList) {
        playlists = items;
        // A new adapter is built on each call, so a refresh replaces the whole list, not just part
        // of it.
        final CoverPlaylistAdapter adapter = new CoverPlaylistAdapter(items);
        adapter.setClickListener(this);
        if(identifiedSongsPlayList != null) {
            adapter.setIdentifiedSongsPlayList(identifiedSongsPlayList);
        }
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(adapter);
        // Clearing first keeps repeated calls from stacking copies of the same listener, but it
        // also removes any other scroll listeners on this RecyclerView.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(onScrollListener);
        // Reapplies the scroll position the base class last saved, after the new adapter is in
        // place.
        restoreLastPositionRecyclerview();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void startDownload(StartDownload event) {
        onPhonogramDownloadStateChange(event.getPhonogramId().intValue());
    }

    /**
     * MAIN, unlike the ORDERED mode above, runs the handler at once when the event is posted on
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void takeDown(TakeDownPhonogram event) {
        onPhonogramDownloadStateChange(event.getPhonogramId().intValue());
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(DeleteAllDownloadedPlaylistsEvent deleteAllDownloadedPlaylistsEvent) {
        presenter.onDeleteAllDownloadedPlaylistsEvent();
    }

    /**
     * SOURCE retention drops the annotation from class files; it only groups the string constants
     * that name the kinds of list item.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlaylistItemType {
        String CREATE_PLAYLIST = "create_play_list";
        String FOLLOWING = "following";
        String MY_FAVORITE_SONGS = "my_favorite_songs";
        String MY_IDENTIFIED_SONGS = "my_identified_songs";
        String NO_PLAYLIST = "no_playlist";
    }
}
