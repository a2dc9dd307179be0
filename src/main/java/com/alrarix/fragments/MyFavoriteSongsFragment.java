/*
 * Shows the user's favorite songs as a list and acts as the passive view of a presenter. onCreate
 * builds the presenter with its model. Clicks and most bus events go to the presenter, and the
 * presenter drives the screen back through the view interface methods. The list uses either an
 * offline or an online adapter, and most list updates check which one is installed before calling
 * it. Download, playback and favorite changes arrive as bus events between onCreate and onDestroy
 * and become presenter calls with integer state codes. Inserts and removals animate a single item,
 * and a full refresh follows a second later if no newer change of the same kind came in.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.adapters.MenuOptions;
import com.alrarix.adapters.NumberTrackAdapter;
import com.alrarix.adapters.home.NumberTrackOfflineAdapter;
import com.alrarix.events.FavoriteEvent;
import com.alrarix.events.FirstFreePlayCleared;
import com.alrarix.interfaces.mvp.MyFavoriteSongsMVP;
import com.alrarix.models.TrackVO;
import com.alrarix.mvp.models.MyFavoriteSongsModel;
import com.alrarix.presenter.MyFavoriteSongsPresenter;
import com.alrarix.utils.BackgroundUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.draralor.imk.customviews.AnimatedLinearLayout;
import com.draralor.imk.customviews.DownloadIconView;
import com.draralor.imk.events.AddLastFavoritesEvent;
import com.draralor.imk.events.AddNextFavoritesEvent;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.CanNotDownloadEvent;
import com.draralor.imk.events.DeleteAllDownloadedTracksEvent;
import com.draralor.imk.events.DeletePhonogram;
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

import com.alrarix.interfaces.DownloadStateProvider;

public class MyFavoriteSongsFragment extends AbstractFragment implements MyFavoriteSongsMVP.View {

    /**
     * Created in onCreate, before any view exists, so the click lambdas and bus handlers all reach
     * this one presenter for the fragment's lifetime.
     */
    private MyFavoriteSongsMVP.Presenter presenter;
    private RecyclerView recyclerView;
    private TextView noResultText;
    private AnimatedLinearLayout shuffleButton;
    private DownloadIconView downloadButton;
    private View controlsLayout;

    /**
     * Positions of the most recent insertion and removal; each delayed refresh compares its own
     * position with these to tell whether a newer change has replaced it.
     */
    private int lastPositionInserted;
    private int lastPositionRemoved;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyFavoriteSongsModel model = new MyFavoriteSongsModel(getContext());
        presenter = new MyFavoriteSongsPresenter(this, model);
        // Registration here and unregistration in onDestroy keep the subscriber methods below
        // receiving events for the whole fragment lifetime, including while no view is attached.
        BusProvider.getInstance().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.my_favorite_songs, container, false);
        AppBarLayout appBar = rootView.findViewById(R.id.app_bar_layout);
        // A null outline provider gives the app bar no outline, so its elevation casts no shadow.
        appBar.setOutlineProvider(null);
        recyclerView = rootView.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        });
        AbstractFragment.removeRecyclerItemAnimator(recyclerView);
        noResultText = rootView.findViewById(R.id.no_result);
        shuffleButton = rootView.findViewById(R.id.btn_shuffle);
        shuffleButton.setOnClickListener(view -> presenter.onShuffleButtonClick());
        downloadButton = rootView.findViewById(R.id.btn_download);
        // Each icon state hands the presenter its own code, and these match the codes the bus
        // handlers below report: the downloading click passes 3 as StartDownload does, and the
        // delete click passes 1 as FinishDownload does.
        downloadButton.setDeleteClick(view -> presenter.onDownloadButtonClick(1));
        downloadButton.setDownloadingClick(view -> presenter.onDownloadButtonClick(3));
        downloadButton.setIncompleteClick(view -> presenter.onDownloadButtonClick(4));
        downloadButton.setDownloadClick(view -> presenter.onDownloadButtonClick(0));
        downloadButton.setQueuedClick(view -> presenter.onDownloadButtonClick(2));
        ImageView moreOptions = rootView.findViewById(R.id.btn_more_options);
        moreOptions.setOnClickListener(view -> presenter.onMoreOptionsClick());
        controlsLayout = rootView.findViewById(R.id.layout_controls);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.onViewCreated();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (uiCallback != null) {
            uiCallback.showBackNavigation(true);
            uiCallback.showToolbarIcons();
            uiCallback.setEditButtonVisibility(false);
            uiCallback.setToolbarTitle(mData.getString("my_favorite_songs"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        // Passes true only when an activity exists and is being recreated for a configuration
        // change; a detached fragment reports false.
        presenter.onDestroy(getActivity() != null && getActivity().isChangingConfigurations());
    }

    @Override
    public void setPlayingPhonogramId(int phonogramId) {
        // Dispatches by adapter type; with no adapter set yet both instanceof checks fail and the
        // call does nothing.
        if (recyclerView.getAdapter() instanceof NumberTrackAdapter) {
            ((NumberTrackAdapter) recyclerView.getAdapter()).setPlayingPhonogramId(phonogramId);
        } else if (recyclerView.getAdapter() instanceof NumberTrackOfflineAdapter) {
            ((NumberTrackOfflineAdapter) recyclerView.getAdapter()).setPlayingPhonogramId(phonogramId);
        }
    }

    @Override
    public void updateTrackByPhonogramId(int phonogramId) {
        // Only the online adapter supports a per-phonogram refresh; with the offline adapter this
        // is a no-op.
        if (recyclerView.getAdapter() instanceof NumberTrackAdapter) {
            ((NumberTrackAdapter) recyclerView.getAdapter()).updateItemsByPhonogramId(phonogramId);
        }
    }

    @Override
    public void setDownloadButtonState(int state) {
        // The presenter's state code is converted to the icon's own state set, and setState is
        // skipped when the icon already shows that state.
        int downloadButtonState = DownloadStateProvider.toDownloadIconViewState(state);
        if (downloadButton.getState() != downloadButtonState) {
            downloadButton.setState(downloadButtonState);
        }
    }

    @Override
    public void setControlsLayoutVisible(boolean visible) {
        controlsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setNoResultsText(String text) {
        // A null or empty string hides the label, and any other text shows it.
        noResultText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        noResultText.setText(text);
    }

    @Override
    public void setTrackListBlocked(boolean blocked) {
        // The blocked flag becomes the online adapter's new-experience setting; the offline
        // adapter is left untouched.
        if (recyclerView.getAdapter() instanceof NumberTrackAdapter) {
            ((NumberTrackAdapter) recyclerView.getAdapter()).setNewExperience(blocked);
        }
    }

    @Override
    public void showMoreOptionsDialog() {
        // getFragmentManager returns null when the fragment is not attached, and then no dialog is
        // shown.
        if (getFragmentManager() != null) {
            MyFavoriteSongsMoreOptionsDialogFragment dialog = MyFavoriteSongsMoreOptionsDialogFragment.newInstance();
            // The dialog reports its choices by posting AddNext, AddLast and
            // DeleteAllDownloadedTracks events on the bus, and the onEvent handlers at the end of
            // this class pass those to the presenter.
            dialog.setTargetFragment(this, 0);
            dialog.show(getFragmentManager(), MyFavoriteSongsMoreOptionsDialogFragment.TAG);
        }
    }

    @Override
    public void showTracks(List<TrackVO> trackVOList, boolean isNewExperience, boolean offline) {
        // Each call builds and installs a new adapter, so nothing set on the previous adapter
        // carries over. Offline lists get only row and three-dot clicks, while online menu options
        // depend on isNewExperience and the orientation.
        RecyclerView.Adapter adapter;
        if (offline) {
            NumberTrackOfflineAdapter offlineAdapter = new NumberTrackOfflineAdapter(trackVOList);
            offlineAdapter.setClickListener(presenter::onTrackClick);
            offlineAdapter.setThreeDotClickListener(presenter::showTrackMenu);
            adapter = offlineAdapter;
        } else {
            MenuOptions options = MenuOptions.getTrackMenuOptions(isNewExperience, isLandScape());
            NumberTrackAdapter onlineAdapter = new NumberTrackAdapter(trackVOList, options);
            onlineAdapter.setLayoutId(R.layout.number_track_item);
            onlineAdapter.setItemClickListener(presenter::onTrackClick);
            // Tapping the row and tapping the play icon both go to onTrackClick.
            onlineAdapter.setPlayIconClickListener(presenter::onTrackClick);
            onlineAdapter.setAddIconClickListener(presenter::onTrackAddClick);
            onlineAdapter.setShowMoreIconClickListener(presenter::showTrackMenu);
            adapter = onlineAdapter;
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void doShuffleButtonAnimation() {
        shuffleButton.animateView();
    }

    /**
     * MAIN_ORDERED always queues delivery on the main thread, so download changes reach the
     * presenter after the posting code returns, in posting order. Handlers marked MAIN may instead
     * run inside post when it is called on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void startDownload(StartDownload startDownload) {
        // The boxed id is unboxed, so the event must carry a non-null id.
        presenter.onPhonogramDownloadStateChange(startDownload.getPhonogramId().intValue(), 3);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void finishDownload(FinishDownload finishDownload){
        presenter.onPhonogramDownloadStateChange(finishDownload.getPhonogramId().intValue(), 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void queueDownload(QueueDownload queueDownload) {
        presenter.onPhonogramDownloadStateChange(queueDownload.getId(), 2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void freeDownlad(FreeDownload freeDownload){
        presenter.onPhonogramDownloadStateChange(freeDownload.getId(), 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void deleteDownload(DeletePhonogram deletePhonogram){
        // A deleted download is reported with the same code 0 as a freed one.
        presenter.onPhonogramDownloadStateChange(deletePhonogram.getPhonogram_id(), 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void takedownPhonogram(TakeDownPhonogram takeDownPhonogram) {
        // Takedowns use code 5, which no download button click sends.
        presenter.onPhonogramDownloadStateChange(takeDownPhonogram.getPhonogramId().intValue(), 5);
    }

    @Override
    public void showDataDialog() {
        // No dialog is shown here; a CanNotDownloadEvent is posted for whichever subscriber
        // handles it.
        BusProvider.getInstance().post(new CanNotDownloadEvent());
    }

    @Override
    public void notifyTrackInserted(int position) {
        // With no adapter, or with exactly one item, the presenter's onFirstTrackInserted runs
        // instead of an item animation, and no refresh is scheduled.
        if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 1) {
            presenter.onFirstTrackInserted();
            return;
        }
        if (recyclerView.getAdapter() != null) {
            lastPositionInserted = position;
            recyclerView.getAdapter().notifyItemInserted(position);
            // Refresh the whole list once no further insertion has happened in the meantime
            BackgroundUtil.runOnUiThread(() -> {
                // Example: inserts at position 3 and then at 5 within a second leave
                // lastPositionInserted at 5, so the first callback skips and only the second
                // refreshes. Two inserts at the same position both refresh.
                if (position == lastPositionInserted) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }, 1000L);
        }
    }

    @Override
    public void notifyTrackRemoved(int position) {
        if (recyclerView.getAdapter() != null) {
            lastPositionRemoved = position;
            recyclerView.getAdapter().notifyItemRemoved(position);
            // The same one-second check as for insertions, using lastPositionRemoved.
            BackgroundUtil.runOnUiThread(() -> {
                if (position == lastPositionRemoved) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                    // onTracksEmpty fires only when the surviving callback was for position 0 and
                    // the list is empty by then, as after removing the last remaining track; an
                    // emptying removal recorded at any other position does not trigger it.
                    if (position == 0 && recyclerView.getAdapter().getItemCount() == 0) {
                        presenter.onTracksEmpty();
                    }
                }
            }, 1000L);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void favorite(FavoriteEvent event) {
        // Events without media info are dropped.
        if (event.getMediaInfo() != null) {
            presenter.onFavoriteEvent(event.getMediaInfo());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startPlay(StartPlay event) {
        // Playback starts update the list's playing row directly, without going through the
        // presenter.
        setPlayingPhonogramId(event.getPhonogram_id());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddNextFavoritesEvent event) {
        presenter.onAddNextEvent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddLastFavoritesEvent event) {
        presenter.onAddLastEvent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteAllDownloadedTracksEvent event) {
        presenter.onDeleteAllDownloadedTracksEvent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FirstFreePlayCleared firstFreePlayCleared) {
        presenter.onFirstFreePlayCleared();
    }
}
