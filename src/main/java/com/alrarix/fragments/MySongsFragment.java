/*
 * Displays the user's songs in a RecyclerView and acts as the passive view of an MVP pair.
 * onCreate builds the model and presenter, onViewCreated binds the widgets and wires clicks and
 * swipe refresh to the presenter, and the presenter drives the screen back through the setters
 * here. Event-bus messages about downloads, favorites and playback also go to the presenter, with
 * each download event turned into a numeric state code. showTracks installs a new adapter whose
 * type depends on offline mode, and several methods act only when the current adapter has the
 * matching type.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alrarix.adapters.MenuOptions;
import com.alrarix.adapters.NumberTrackAdapter;
import com.alrarix.adapters.home.NumberTrackOfflineAdapter;
import com.alrarix.events.FavoriteEvent;
import com.alrarix.events.FirstFreePlayCleared;
import com.alrarix.interfaces.mvp.MySongsMVP;
import com.alrarix.models.TrackVO;
import com.alrarix.models.util.SourceMenuEnum;
import com.alrarix.mvp.models.MySongsModel;
import com.alrarix.presenter.MySongsPresenter;
import com.alrarix.utils.BackgroundUtil;
import com.draralor.imk.customviews.AnimatedLinearLayout;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.CanNotDownloadEvent;
import com.draralor.imk.events.DeleteAllDownloadedTracksEvent;
import com.draralor.imk.events.DeletePhonogram;
import com.draralor.imk.events.FavoriteMediaInfoEvent;
import com.draralor.imk.events.FinishDownload;
import com.draralor.imk.events.FreeDownload;
import com.draralor.imk.events.QueueDownload;
import com.draralor.imk.events.StartDownload;
import com.draralor.imk.events.StartPlay;
import com.draralor.imk.events.TakeDownPhonogram;
import com.draralor.imk.lib.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MySongsFragment extends AbstractFragment implements MySongsMVP.View {

    /**
     * Builds a fragment with no arguments Bundle; everything it shows comes from the presenter.
     */
    public static MySongsFragment newInstance() {
        return new MySongsFragment();
    }

    private RecyclerView recyclerView;
    private AnimatedLinearLayout btnShuffle;
    private ToggleButton btnToggle;
    private TextView txtToggle;
    private View progressBar;
    private TextView txtNoResults;
    private SwipeRefreshLayout swipe;
    /**
     * Hold the position of the latest insert or removal, so that the delayed full rebind runs only
     * for the last change in a burst.
     */
    private int lastPositionInserted;
    private int lastPositionRemoved;

    /**
     * Set by setUserVisibleHint and read in onResume to decide whether to restore the toolbar
     * icons.
     */
    private boolean isVisible;

    /**
     * Created in onCreate; every click listener and bus handler calls into it.
     */
    private MySongsMVP.Presenter presenter;

    /**
     * Download events map to state codes for the presenter: delete and free download send 0,
     * finished 1, queued 2, started 3, takedown 5.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void deleteDownload(DeletePhonogram deletePhonogram) {
        int phonogramId = deletePhonogram.getPhonogram_id();
        presenter.onPhonogramDownloadStateChange(phonogramId, 0);
    }

    @Override
    public void doShuffleButtonAnimation() {
        btnShuffle.animateView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void favorite(FavoriteEvent event) {
        // Events without media info are dropped rather than forwarded.
        if (event.getMediaInfo() != null) {
            presenter.onFavoriteEvent(event.getMediaInfo());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void finishDownload(FinishDownload finishDownload) {
        // getPhonogramId returns a boxed number, so intValue throws NullPointerException if the
        // event carries null.
        int phonogramId = finishDownload.getPhonogramId().intValue();
        presenter.onPhonogramDownloadStateChange(phonogramId, 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void freeDownlad(FreeDownload freeDisponible) {
        int phonogramId = freeDisponible.getId();
        presenter.onPhonogramDownloadStateChange(phonogramId, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteAllDownloadedTracksEvent event) {
        presenter.onDeleteAllDownloadedTracksEvent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FirstFreePlayCleared event) {
        presenter.onFirstFreePlayCleared();
    }

    @Override
    public void hideInternalLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void notifyTrackInserted(final int position) {
        // Does nothing before showTracks has installed an adapter.
        if (recyclerView.getAdapter() != null) {
            lastPositionInserted = position;
            recyclerView.getAdapter().notifyItemInserted(position);
            // Queues a full notifyDataSetChanged with a 1000 ms argument. If inserts arrive at 3
            // and then 5, the callback for 3 sees lastPositionInserted as 5 and skips, so only the
            // callback for 5 rebinds. Two inserts at the same position both rebind.
            BackgroundUtil.runOnUiThread(() -> {
                if (position == lastPositionInserted)
                    recyclerView.getAdapter().notifyDataSetChanged();
            }, 1000L);
        }
    }

    @Override
    public void notifyTrackRemoved(final int position) {
        if (recyclerView.getAdapter() != null) {
            lastPositionRemoved = position;
            recyclerView.getAdapter().notifyItemRemoved(position);
            // Same latest-position check as notifyTrackInserted, using lastPositionRemoved.
            BackgroundUtil.runOnUiThread(() -> {
                if (position == lastPositionRemoved)
                    recyclerView.getAdapter().notifyDataSetChanged();
            }, 1000L);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MySongsModel model = new MySongsModel(getContext());
        // The presenter receives this fragment as its view and the model built from the context.
        presenter = new MySongsPresenter(this, model);
        // Registered here and unregistered in onDestroy, so bus handlers stay active for the
        // fragment's whole life, which is longer than the view's life.
        BusProvider.getInstance().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is inherited from AbstractFragment; onViewCreated looks up every widget through
        // it.
        rootView = inflater.inflate(R.layout.my_music_my_songs, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);

        // True when the activity is being recreated for a configuration change such as rotation,
        // and false when it is really finishing or is already detached.
        final boolean isRotating = getActivity() != null && getActivity().isChangingConfigurations();
        presenter.onDestroy(isRotating);

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FavoriteMediaInfoEvent event) {
        // Integer.parseInt throws NumberFormatException if the event id is not a decimal integer.
        presenter.onFavoriteContextualMenuEvent(Integer.parseInt(event.getId()), event.isFavorite());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because of the isVisible check, resuming a fragment that is not the page the user sees
        // leaves the toolbar alone.
        if (isVisible && uiCallback != null) {
            uiCallback.showToolbarIcons();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = rootView.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        removeRecyclerItemAnimator(recyclerView);

        btnToggle = rootView.findViewById(R.id.btn_download);
        // Click on the toggle goes straight to the presenter. The checked state is then set
        // through setDownloadButtonChecked.
        btnToggle.setOnClickListener(v -> presenter.onDownloadButtonClick());

        txtToggle = rootView.findViewById(R.id.text_toggle_button);

        btnShuffle = rootView.findViewById(R.id.btn_shuffle);
        btnShuffle.setOnClickListener(v -> presenter.onShuffleButtonClick());

        progressBar = rootView.findViewById(R.id.lnt_aguarde);

        txtNoResults = rootView.findViewById(R.id.no_result);

        swipe = rootView.findViewById(R.id.swipe);
        swipe.setOnRefreshListener(presenter::onSwipeRefresh);
        // Pull-to-refresh starts disabled, so the listener fires only once the layout is enabled.
        // setRefreshing controls the spinner separately.
        swipe.setEnabled(false);

        // Runs only after every widget field is assigned, because the setters the presenter calls
        // back dereference those fields.
        presenter.onViewCreated();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void queueDownload(QueueDownload event) {
        int phonogramId = event.getId();
        presenter.onPhonogramDownloadStateChange(phonogramId, 2);
    }

    @Override
    public void setDownloadButtonChecked(boolean checked) {
        btnToggle.setChecked(checked);
    }

    @Override
    public void setDownloadButtonVisible(boolean bool) {
        // GONE rather than INVISIBLE, so the toggle and its label give up their space in the
        // layout.
        int visibility = bool ? View.VISIBLE : View.GONE;
        btnToggle.setVisibility(visibility);
        txtToggle.setVisibility(visibility);
    }

    @Override
    public void setDownloadStateText(String text) {
        txtToggle.setText(text);
    }

    @Override
    public void setHeaderSectionVisible(boolean bool) {
        int visibility = bool ? View.VISIBLE : View.GONE;
        btnToggle.setVisibility(visibility);
        txtToggle.setVisibility(visibility);
    }

    @Override
    public void setNoResultsText(String text) {
        txtNoResults.setText(text);
    }

    @Override
    public void setNoResultsVisible(boolean bool) {
        txtNoResults.setVisibility(bool ? View.VISIBLE : View.GONE);
        // The no-results text and the list are never shown together.
        recyclerView.setVisibility(bool ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setPlayingPhonogramId(int id) {
        // Which branch runs depends on the offline flag of the last showTracks call. With no
        // adapter, nothing happens.
        if (recyclerView.getAdapter() instanceof NumberTrackAdapter) {
            ((NumberTrackAdapter) recyclerView.getAdapter()).setPlayingPhonogramId(id);

        } else if (recyclerView.getAdapter() instanceof NumberTrackOfflineAdapter) {
            ((NumberTrackOfflineAdapter) recyclerView.getAdapter()).setPlayingPhonogramId(id);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        swipe.setRefreshing(refreshing);
    }

    @Override
    public void setShuffleButtonVisible(boolean bool) {
        btnShuffle.setVisibility(bool ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTrackListBlocked(boolean b) {
        // Only the online adapter has a blocked mode; the offline adapter is left unchanged.
        if (recyclerView.getAdapter() instanceof NumberTrackAdapter) {
            ((NumberTrackAdapter) recyclerView.getAdapter()).setNewExperience(b);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored so that onResume can repeat the toolbar update for the visible page.
        isVisible = isVisibleToUser;
        if (isVisibleToUser && uiCallback != null) {
            uiCallback.showToolbarIcons();
        }
    }

    @Override
    public void showAddToPlaylistDialog(TrackVO track) {
        // getFragmentManager is null when the fragment is not attached, and then no dialog is
        // shown.
        if (getFragmentManager() != null) {
            AddToPlaylistDialogFragment.newInstance(track, SourceMenuEnum.CONTEXTUAL_MENU).show(getFragmentManager(), AddToPlaylistDialogFragment.TAG);
        }
    }

    @Override
    public void showDataDialog() {
        // Shows no dialog itself. It unchecks the toggle and announces on the bus that downloading
        // is not possible.
        setDownloadButtonChecked(false);
        BusProvider.getInstance().post(new CanNotDownloadEvent());
    }

    @Override
    public void showDeleteAllAlert(@NonNull DialogCustom.CallbackDialog acceptCallback) {
        // Skipped when the fragment has no activity, so the accept callback never runs in that
        // case.
        if (getActivity() != null) {
            DialogCustom.showDeleteAllMySongsAlert(getActivity(), acceptCallback, null);
        }
    }

    @Override
    public void showInternalLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTracks(List<TrackVO> tracks, boolean isNewFreeExperience, boolean isOfflineMode) {
        RecyclerView.Adapter adapter;

        // The offline adapter wires only row clicks and the three-dot menu. The online adapter
        // also wires the play, download and add icons.
        if (isOfflineMode) {
            NumberTrackOfflineAdapter numberTrackOfflineAdapter = new NumberTrackOfflineAdapter(tracks);
            adapter = numberTrackOfflineAdapter;
            numberTrackOfflineAdapter.setClickListener(presenter::onTrackClick);
            numberTrackOfflineAdapter.setThreeDotClickListener(presenter::onTrackShowMoreClick);

        } else {
            // Menu options depend on the free-experience flag and on whether the screen is in
            // landscape.
            MenuOptions menuOptions = MenuOptions.getTrackMenuOptions(isNewFreeExperience, isLandScape());
            NumberTrackAdapter numberTrackAdapter = new NumberTrackAdapter(tracks, menuOptions);

            numberTrackAdapter.setLayoutId(R.layout.number_track_item);
            numberTrackAdapter.setItemClickListener(presenter::onTrackClick);
            numberTrackAdapter.setPlayIconClickListener(presenter::onTrackPlayClick);
            numberTrackAdapter.setDownloadIconClickListener(presenter::onTrackDownloadClick);
            numberTrackAdapter.setAddIconClickListener(presenter::onTrackAddClick);
            numberTrackAdapter.setShowMoreIconClickListener(presenter::onTrackShowMoreClick);

            adapter = numberTrackAdapter;
        }

        // Replaces any earlier adapter, so the instanceof checks elsewhere follow the offline flag
        // of the latest call.
        recyclerView.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void startDownload(StartDownload event) {
        int phonogramId = event.getPhonogramId().intValue();
        presenter.onPhonogramDownloadStateChange(phonogramId, 3);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startPlay(StartPlay event) {
        // Updates the playing highlight directly, without going through the presenter.
        setPlayingPhonogramId(event.getPhonogram_id());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void takedownPhonogram(TakeDownPhonogram event) {
        int phonogramId = event.getPhonogramId().intValue();
        presenter.onPhonogramDownloadStateChange(phonogramId, 5);
    }

    @Override
    public void updateTrackByPhonogramId(int id) {
        // Only the online adapter can update rows by phonogram id; in offline mode this call does
        // nothing.
        if (recyclerView.getAdapter() instanceof NumberTrackAdapter) {
            NumberTrackAdapter numberTrackAdapter = (NumberTrackAdapter) recyclerView.getAdapter();
            numberTrackAdapter.updateItemsByPhonogramId(id);
        }
    }
}
