/*
 * Shows one album's detail screen: a cover, a title, action buttons and a numbered track list with
 * sticky volume headers. A presenter is built in onCreate from the album id and the optional track
 * list in the arguments. It updates the screen through the View methods implemented here, and
 * every button and row click is forwarded to it. Download bus events refresh the matching rows at
 * once, then ask the presenter to recompute state after a 500 ms debounce on the main looper.
 * Deep-link flags are read from the arguments and removed once they have been used.
 */
package com.alrarix.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.adapters.AlbumNumberTrackAdapter;
import com.alrarix.adapters.MenuOptions;
import com.alrarix.adapters.MenuOptionsAbstractAdapter;
import com.alrarix.adapters.NumberTrackAdapter;
import com.alrarix.adapters.decorations.StickyHeaderTextDecoration;
import com.alrarix.common.utils.GeneralLog;
import com.alrarix.events.FirstFreePlayCleared;
import com.alrarix.interfaces.mvp.AlbumDetailMVP;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.TrackVO;
import com.alrarix.mvp.models.AlbumDetailModel;
import com.alrarix.presenter.AlbumDetailPresenter;
import com.alrarix.utils.AlbumVolumeNumberHeaderCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.draralor.imk.customviews.AnimatedLinearLayout;
import com.draralor.imk.customviews.DownloadIconView;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.DeletePhonogram;
import com.draralor.imk.events.FinishDownload;
import com.draralor.imk.events.FreeDownload;
import com.draralor.imk.events.QueueDownload;
import com.draralor.imk.events.StartDownload;
import com.draralor.imk.events.StartPlay;
import com.draralor.imk.events.TakeDownPhonogram;
import com.draralor.imk.lib.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.alrarix.interfaces.DownloadStateProvider;

public class AlbumDetailFragment extends AbstractFragment implements AlbumDetailMVP.View {

    private AlbumDetailMVP.Presenter presenter;
    private RecyclerView recyclerView;
    private AnimatedLinearLayout btnShuffle;
    private ImageView btnFav;
    private View btnPlay;
    private ImageView cover;
    private DownloadIconView btnDownload;
    private View btnShare;
    private View btnAdd;
    /**
     * Despite its name this holds the phonogram id of the most recent download event, not a state
     * value, and starts at -1 before any event; each delayed task compares it with its own id to
     * tell whether it is still the latest.
     */
    private int lastPhonogramDownloadState = -1;
    /**
     * Bound to the main looper so the debounced tasks run on the UI thread; onDestroy clears all
     * its pending callbacks.
     */
    private final Handler downloadStateHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        String albumId = null;
        List albumTracks = null;
        // A missing bundle leaves albumId null and so ends in the exception below, which is why
        // bundle can be dereferenced without a check at the getSerializable call.
        if(bundle != null) {
            albumId = bundle.getString("albumId");
        }
        if(albumId == null) {
            throw new IllegalArgumentException("albumId not found in arguments");
        }
        // A failed read or cast is only logged; albumTracks then stays null and the model receives
        // null, just as when the key is absent.
        try {
            albumTracks = (List)bundle.getSerializable("albumTracks");
        } catch (Exception ex) {
            GeneralLog.e(ex);
        }
        setHasOptionsMenu(true);
        // A dialog restored after recreation still targets the old instance; this re-targets it to
        // this fragment with the same request code that showMoreOptionsDialog uses.
        findMoreOptionsDialogFragment();

        AlbumDetailModel model = new AlbumDetailModel(getContext(), albumId, albumTracks);
        presenter = new AlbumDetailPresenter(this, model);

        // Registered in onCreate rather than onCreateView, so events can arrive before the views
        // exist; the handlers that touch recyclerView check it for null.
        BusProvider.getInstance().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.album_detail, container, false);
        ((AppBarLayout)rootView.findViewById(R.id.app_bar_layout)).setOutlineProvider(null);

        recyclerView = rootView.findViewById(R.id.recycler);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        removeRecyclerItemAnimator(recyclerView);

        cover = rootView.findViewById(R.id.img_album_cover);
        btnFav = rootView.findViewById(R.id.btn_fav);
        // These listeners only forward to the presenter; none of them changes view state directly.
        btnFav.setOnClickListener(v -> presenter.onFavoriteClick());
        btnShuffle = rootView.findViewById(R.id.btn_shuffle);
        btnShuffle.setOnClickListener(v -> presenter.onShuffleClick());
        btnPlay = rootView.findViewById(R.id.btn_play);
        btnPlay.setOnClickListener(v -> presenter.onPlayClick());
        btnDownload = rootView.findViewById(R.id.btn_download);
        // Each icon state of the download button passes its own fixed code to the same presenter
        // method, so the presenter chooses the action from the state that was clicked.
        btnDownload.setDeleteClick(v -> presenter.onDownloadAlbumClick(1));
        btnDownload.setDownloadingClick(v -> presenter.onDownloadAlbumClick(3));
        btnDownload.setIncompleteClick(v -> presenter.onDownloadAlbumClick(4));
        btnDownload.setDownloadClick(v -> presenter.onDownloadAlbumClick(0));
        btnDownload.setQueuedClick(v -> presenter.onDownloadAlbumClick(2));
        btnShare = rootView.findViewById(R.id.btn_share);
        btnShare.setOnClickListener(v -> presenter.onShareClick());
        btnAdd = rootView.findViewById(R.id.btn_add);
        btnAdd.setOnClickListener(v -> presenter.onAddClick());
        View btnMoreOptions = rootView.findViewById(R.id.btn_more_options);
        btnMoreOptions.setOnClickListener(v -> presenter.onAlbumShowMoreClick());

        return rootView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound every widget, so the presenter's first calls to the
        // setters here find non-null views.
        presenter.onViewCreated();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no host callback attached the toolbar is left untouched.
        if(uiCallback != null) {
            uiCallback.showBackNavigation(true);
            uiCallback.showToolbarIcons();
            if(isOffline()) {
                uiCallback.hideToolbarIcons(2);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Fragment arguments survive recreation, so clearing the deep-link keys stops a recreated
        // screen from handling the same link again.
        if(getArguments() != null) {
            getArguments().remove("isPlaylistDeepLink");
            getArguments().remove("phonogramId");
        }
        BusProvider.getInstance().unregister(this);
        // Drops pending debounced tasks so the presenter is not notified after destruction.
        downloadStateHandler.removeCallbacksAndMessages(null);
        // Tells the presenter whether this destroy is only a configuration change, such as a
        // rotation.
        presenter.onDestroy(getActivity() != null && getActivity().isChangingConfigurations());
        super.onDestroy();
    }

    @Override
    public void setAlbumTitle(String title) {
        setTitle(title);
    }

    @Override
    public void setAlbumCover(String cover) {
        String imageUrl = ImageManager.getImageUrl(cover);
        ImageManager.getInstance().setImage(imageUrl, this.cover);
    }

    @Override
    public void setFavoriteVisible(boolean visible) {
        btnFav.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setFavorite(boolean favorite) {
        btnFav.setSelected(favorite);
    }

    @Override
    public void setPlayVisible(boolean visible) {
        btnPlay.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDownloadVisible(boolean visible) {
        btnDownload.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAlbumDownloadState(int state) {
        // Converts the presenter's int state into the icon view's own state type.
        btnDownload.setState(DownloadStateProvider.toDownloadIconViewState(state));
    }

    @Override
    public void setShareVisible(boolean visible) {
        btnShare.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAddToPlaylistVisible(boolean visible) {
        btnAdd.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTrackListBlocked(boolean newExperienceActivated) {
        // If the adapter is not a NumberTrackAdapter, including before any adapter is set, the
        // call does nothing.
        if(recyclerView.getAdapter() instanceof NumberTrackAdapter) {
            ((NumberTrackAdapter)recyclerView.getAdapter()).setNewExperience(newExperienceActivated);
        }
    }

    @Override
    public void showTrackList(List<TrackVO> tracks, MenuOptions menuOptions) {
        // In landscape the row menu options are forced always visible before the adapter is built.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            menuOptions.setAlwaysVisible(true);
        }

        MenuOptionsAbstractAdapter<TrackVO, ?> adapter = new AlbumNumberTrackAdapter(tracks, menuOptions);
        adapter.setItemClickListener(presenter::onItemClick);
        adapter.setPlayIconClickListener(presenter::onPlayItemClick);
        adapter.setDownloadIconClickListener(presenter::onDownloadItemClick);
        adapter.setAddIconClickListener(presenter::onAddToPlaylistItemClick);
        adapter.setShowMoreIconClickListener(presenter::onShowMoreItemClick);

        // The header callback is built from the same track list as the adapter, so header
        // positions line up with the rows; the header text goes into a title view inside the
        // album_volume_header layout.
        StickyHeaderTextDecoration headerTextDecoration = new StickyHeaderTextDecoration(R.layout.album_volume_header, com.facebook.R.id.title, getResources().getDimensionPixelSize(R.dimen.album_volume_header_height), new AlbumVolumeNumberHeaderCallback(tracks));
        recyclerView.addItemDecoration(headerTextDecoration);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setPlayingPhonogram(int phonogramId) {
        // recyclerView can still be null here because StartPlay events are delivered from onCreate
        // onward, before the view exists.
        if(recyclerView != null && recyclerView.getAdapter() instanceof NumberTrackAdapter) {
            ((NumberTrackAdapter)recyclerView.getAdapter()).setPlayingPhonogramId(phonogramId);
        }
    }

    @Override
    public void showMoreOptionsDialog(@NonNull AlbumVO albumVO) {
        // With no FragmentManager the fragment is detached and the dialog is skipped.
        FragmentManager fragmentManager = getFragmentManager();
        if(fragmentManager != null) {
            AlbumMoreOptionsDialogFragment dialog = AlbumMoreOptionsDialogFragment.newInstance(albumVO);
            dialog.setDeleteAlbumListener(presenter::onDeleteAlbumFromDownloads);
            // This request code matches the one used to re-target a restored dialog in
            // findMoreOptionsDialogFragment.
            dialog.setTargetFragment(this, 17);
            dialog.show(getFragmentManager(), AlbumMoreOptionsDialogFragment.TAG);
        }
    }

    @Override
    public void showRetryDialog(DialogCustom.CallbackConnection connectionCallback, DialogCustom.CallbackDialogCancel cancelCallback) {
        // Skipped when there is no activity, since the dialog is built with the activity as its
        // context.
        if (getActivity() != null) {
            DialogCustom retryDialog = DialogCustom.getErrorConnectionDialog(getActivity(), connectionCallback, cancelCallback);
            retryDialog.show();
        }
    }

    @Override
    public void doShuffleButtonAnimation() {
        btnShuffle.animateView();
    }

    @Nullable
    @Override
    public String getDeeplinkPhonogramId() {
        // Returns null when there are no arguments or no phonogramId key.
        if(getArguments() != null) {
            return getArguments().getString("phonogramId");
        }
        return null;
    }

    @Override
    public boolean isSongFromDeeplink() {
        return getArguments() != null && getArguments().getBoolean("isDeeplinkSong", false);
    }

    @Override
    public boolean comesFromDeeplink() {
        // The flag is read and cleared in one step, so this reports true at most once per argument
        // bundle and every later call returns false.
        Bundle bundle = getArguments();
        boolean comesFromDeeplink = false;
        if(bundle != null) {
            comesFromDeeplink = bundle.getBoolean("isPlaylistDeepLink", false);
            bundle.remove("isPlaylistDeepLink");
        }
        return comesFromDeeplink;
    }

    // Download Events
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void startDownload(StartDownload event){ onPhonogramDownloadStateChange(event.getPhonogramId().intValue()); }

    /**
     * Like the other download handlers, this uses MAIN_ORDERED, so the event is queued on the main
     * thread instead of being delivered inline; it only passes the phonogram id to
     * onPhonogramDownloadStateChange.
     */
    @Subscribe (threadMode = ThreadMode.MAIN_ORDERED)
    public void queueDownload(QueueDownload event){ onPhonogramDownloadStateChange(event.getId()); }

    @Subscribe (threadMode = ThreadMode.MAIN_ORDERED)
    public void finishDownload(FinishDownload event){ onPhonogramDownloadStateChange(event.getPhonogramId().intValue()); }

    @Subscribe (threadMode = ThreadMode.MAIN_ORDERED)
    public void freeDownlad(FreeDownload event){ onPhonogramDownloadStateChange(event.getId()); }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void deleteDownload(DeletePhonogram event) { onPhonogramDownloadStateChange(event.getPhonogram_id()); }

    @Subscribe (threadMode = ThreadMode.MAIN_ORDERED)
    public void takedownPhonogram(TakeDownPhonogram event){ onPhonogramDownloadStateChange(event.getPhonogramId().intValue()); }

    /**
     * Playback events use MAIN, which runs inline when posted from the main thread, and only mark
     * the playing row.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void startPlay(StartPlay event){ setPlayingPhonogram(event.getPhonogram_id()); }

    /**
     * Delegates entirely to the presenter, with no view change here.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void firstFreePlayCleared(FirstFreePlayCleared event) { presenter.onFirstFreePlayCleared(); }

    // Refreshes the row at once and notifies the presenter only if no other change arrived within 500 ms
    private void onPhonogramDownloadStateChange(int phonogramId) {
        if(recyclerView != null && recyclerView.getAdapter() instanceof NumberTrackAdapter){
            ((NumberTrackAdapter) recyclerView.getAdapter()).updateItemsByPhonogramId(phonogramId);
        }
        // Example: events for ids 5 and then 8 within 500 ms leave this field at 8, so the task
        // for 5 finds a mismatch and does nothing, and only the task for 8 notifies the presenter.
        lastPhonogramDownloadState = phonogramId;
        // The TimerTask serves only as a Runnable for the Handler; no Timer ever schedules it.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // This runs on the main thread, and reads the field the bus handlers write.
                if(lastPhonogramDownloadState == phonogramId) {
                    presenter.onDownloadStateChange();
                }
            }
        };
        downloadStateHandler.postDelayed(task,  500);
    }

    private void findMoreOptionsDialogFragment() {
        // With no FragmentManager there is no restored dialog to re-target.
        if(getFragmentManager() != null) {
            Fragment dialog = getFragmentManager().findFragmentByTag(AlbumMoreOptionsDialogFragment.TAG);
            if(dialog != null) {
                dialog.setTargetFragment(this, 17);
            }
        }
    }

}
