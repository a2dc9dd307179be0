/*
 * Android fragment that shows one playlist's detail screen: a cover area, a bar of controls and a
 * numbered track list, acting as the view half of a presenter pair. onCreate reads the playlist id
 * and type from the arguments, builds the model and the presenter around this fragment, and
 * registers with the event bus. onCreateView binds every button to a presenter call, and
 * onViewCreated hands control to the presenter; the remaining view-interface overrides let the
 * presenter set visibility, covers, titles and the track list. Download and playback events from
 * the bus update single adapter rows at once and tell the presenter about download state after a
 * 500 ms debounce. Menu visibility choices are kept in fields and take effect only when the
 * options menu is prepared again.
 */
package com.alrarix.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.adapters.MenuOptions;
import com.alrarix.adapters.NumberTrackAdapter;
import com.alrarix.components.ApaTextView;
import com.alrarix.events.FirstFreePlayCleared;
import com.alrarix.interfaces.mvp.PlaylistDetailMVP;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;
import com.alrarix.mvp.models.PlaylistDetailModel;
import com.alrarix.presenter.PlaylistDetailPresenter;
import com.alrarix.utils.PlayListCoverUtil;
import com.alrarix.utils.UserUtils;
import com.alrarix.utils.player.DMCAUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.customviews.AnimatedLinearLayout;
import com.draralor.imk.customviews.DownloadIconView;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.DeletePhonogram;
import com.draralor.imk.events.DeletePlaylistFromDialog;
import com.draralor.imk.events.FinishDownload;
import com.draralor.imk.events.FreeDownload;
import com.draralor.imk.events.QueueDownload;
import com.draralor.imk.events.StartDownload;
import com.draralor.imk.events.StartPlay;
import com.draralor.imk.events.TakeDownPhonogram;
import com.draralor.imk.lib.R;

import java.util.List;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.alrarix.interfaces.DownloadStateProvider;

public class PlaylistDetailFragment extends AbstractFragment
        implements PlaylistDetailMVP.View {

    /**
     * Argument key for the playlist id; onCreate throws when it is absent or empty, so every
     * instance must be created with it.
     */
    public static final String PLAYLIST_ID = "plId";
    /**
     * Argument key for the playlist type; a missing value falls back to 0.
     */
    public static final String PLAYLIST_TYPE = "type";
    /**
     * One-shot deep link flag: comesFromDeeplink and onDestroy both remove it from the arguments.
     */
    public static final String PLAYLIST_DEEPLINK_KEY = "isPlaylistDeepLink";

    private View btnPlay;
    private View btnShare;
    private ImageView btnFollow;
    private AnimatedLinearLayout btnShuffle;
    private ApaTextView emptyIdentifiedSongsView;
    private View emptyPlaylistView;
    private PlaylistDetailMVP.Presenter presenter;
    private RecyclerView recyclerView;
    private ImageView mainCover;
    private ImageView cover1;
    private ImageView cover2;
    private ImageView cover3;
    private ImageView cover4;
    private View barControls;
    private DownloadIconView btnDownload;
    /**
     * Id from the most recent download state event; -1 means none yet. The delayed task compares
     * against it to drop notifications that a later event has superseded.
     */
    private int lastPhonogramDownloadStateChange = -1;
    /**
     * Bound to the main looper so delayed tasks run on the UI thread; onDestroy clears it so no
     * pending task reaches a destroyed presenter.
     */
    private final Handler downloadStateHandler = new Handler(Looper.getMainLooper());
    /**
     * These flags only change the menu when onPrepareOptionsMenu runs again, for example after
     * invalidateOptionsMenu.
     */
    private boolean menuSearchVisible = true;
    private boolean menuMusicIdVisible = true;
    private boolean menuEditVisible = false;

    /**
     * Updates the matching adapter rows at once, then debounces the presenter call. Example:
     * events for ids 7 and then 9 inside 500 ms post two tasks; the task for 7 finds the field set
     * to 9 and does nothing, so only the one for 9 calls onDownloadStateChange. Two events for the
     * same id inside the window both pass the check and notify twice.
     */
    private void onPhonogramDownloadStateChange(int phonogramId) {

        if (recyclerView != null && recyclerView.getAdapter() instanceof NumberTrackAdapter) {
            ((NumberTrackAdapter) recyclerView.getAdapter()).updateItemsByPhonogramId(phonogramId);
        }

        //Espera 500 ms y solo notifica al presenter si no hubo otro cambio de estado después de este.

        lastPhonogramDownloadStateChange = phonogramId;

        // run() executes on the main thread.
        TimerTask task = new TimerTask() {
            // The TimerTask is used only as a Runnable posted to the Handler; no Timer schedules
            // it.
            @Override
            public void run() {
                // Reads the field when the task runs, not when it was posted, which is what lets a
                // newer event cancel this one.
                if (phonogramId == lastPhonogramDownloadStateChange) {
                    presenter.onDownloadStateChange();
                }
            }
        };
        downloadStateHandler.postDelayed(task, 500);
    }

    /**
     * Returns true if either deep link flag is set, and removes both flags, so a second call on
     * the same arguments returns false. The first literal key has no constant; the second equals
     * PLAYLIST_DEEPLINK_KEY.
     */
    @Override
    public boolean comesFromDeeplink() {
        boolean comesFromDeeplink = false;

        Bundle arguments = getArguments();
        if (arguments != null) {
            comesFromDeeplink = arguments.getBoolean("isPlayingDeepLink", false) || arguments.getBoolean("isPlaylistDeepLink", false);
            arguments.remove("isPlayingDeepLink");
            arguments.remove(PLAYLIST_DEEPLINK_KEY);
        }

        return comesFromDeeplink;
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread even when the post comes from it, so this
     * handler never runs inside the poster's own call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void deleteDownload(DeletePhonogram event) {
        onPhonogramDownloadStateChange(event.getPhonogram_id());
    }

    @Override
    public void doShouffleButtonAnimation() {
        btnShuffle.animateView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void finishDownload(FinishDownload event) {
        // The id is boxed; intValue throws NullPointerException if the event carries null.
        onPhonogramDownloadStateChange(event.getPhonogramId().intValue());
    }

    /**
     * MAIN delivers at once when posted on the main thread, otherwise on the main thread later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void firstFreePlayCleared(FirstFreePlayCleared event) {
        presenter.onFirstFreePlayCleared();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void freeDownlad(FreeDownload event) {
        onPhonogramDownloadStateChange(event.getId());
    }

    /**
     * Builds the model and presenter once per fragment instance, before any view exists; the
     * presenter is only driven after onViewCreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String playlistId = null;
        int type = 0;
        Bundle arguments = getArguments();
        if (arguments != null) {
            playlistId = getArguments().getString(PLAYLIST_ID);
            type = getArguments().getInt(PLAYLIST_TYPE, 0);
        }
        // Both a null id and an empty string throw, so the fragment cannot start without a
        // playlist.
        if (TextUtils.isEmpty(playlistId)) {
            throw new IllegalArgumentException("Argument " + PLAYLIST_ID + " is empty");
        }

        setHasOptionsMenu(true);

        PlaylistDetailModel model = new PlaylistDetailModel(getContext(), playlistId, type);
        presenter = new PlaylistDetailPresenter(this, model);

        // Registering here and unregistering in onDestroy means events can arrive while no view
        // exists, which is why the row-update paths check recyclerView for null.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.view_playlist_detail_options_menu, menu);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // rootView is an inherited field, kept for the fragment's lifetime.
        rootView = inflater.inflate(R.layout.playlist_detail, container, false);

        // Quita el efecto drop shadow del app bar
        AppBarLayout appBarLayout = rootView.findViewById(R.id.app_bar_layout);
        appBarLayout.setOutlineProvider(null);

        mainCover = rootView.findViewById(R.id.img_playlist_cover);
        cover1 = rootView.findViewById(R.id.img_playlist_cover1);
        cover2 = rootView.findViewById(R.id.img_playlist_cover2);
        cover3 = rootView.findViewById(R.id.img_playlist_cover3);
        cover4 = rootView.findViewById(R.id.img_playlist_cover4);

        recyclerView = rootView.findViewById(R.id.recycler);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        removeRecyclerItemAnimator(recyclerView);

        barControls = rootView.findViewById(R.id.app_bar_controls);
        btnPlay = rootView.findViewById(R.id.btn_play);
        btnPlay.setOnClickListener(v -> presenter.onPlayClick());
        btnShuffle = rootView.findViewById(R.id.btn_shuffle);
        btnShuffle.setOnClickListener(v -> presenter.onShuffleClick());
        btnFollow = rootView.findViewById(R.id.btn_follow);
        btnFollow.setOnClickListener(v -> presenter.onFollowClick());
        btnDownload = rootView.findViewById(R.id.btn_download);
        // Each download icon state sends its own code to the presenter: delete 1, downloading 3,
        // incomplete 4, download 0, queued 2.
        btnDownload.setDeleteClick(v -> presenter.onDownloadPlaylistClick(1));
        btnDownload.setDownloadingClick(v -> presenter.onDownloadPlaylistClick(3));
        btnDownload.setIncompleteClick(v -> presenter.onDownloadPlaylistClick(4));
        btnDownload.setDownloadClick(v -> presenter.onDownloadPlaylistClick(0));
        btnDownload.setQueuedClick(v -> presenter.onDownloadPlaylistClick(2));
        btnShare = rootView.findViewById(R.id.btn_share);
        btnShare.setOnClickListener(v -> presenter.onShareClick());
        View btnMoreOptions = rootView.findViewById(R.id.btn_more_options);
        btnMoreOptions.setOnClickListener(v -> presenter.onPlaylistShoreMoreClick());

        emptyIdentifiedSongsView = rootView.findViewById(R.id.empty_identified_songs);
        emptyPlaylistView = rootView.findViewById(R.id.user_empty_playlist);

        View searchButton = rootView.findViewById(R.id.btn_search_songs);
        // Navigates to search only when hosted by a ResponsiveUIActivity; in any other host the
        // click does nothing.
        searchButton.setOnClickListener(v -> {
            if (getActivity() instanceof ResponsiveUIActivity) {
                ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.SEARCH.setBundle(null));
            }
        });

        return rootView;
    }

    /**
     * Clears the deep link flags, stops event delivery, drops pending debounce tasks, and only
     * then destroys the presenter, so no bus event or delayed task can reach it afterwards.
     */
    @Override
    public void onDestroy() {
        if (getArguments() != null) {
            getArguments().remove("isPlayingDeepLink");
            getArguments().remove(PLAYLIST_DEEPLINK_KEY);
        }
        BusProvider.getInstance().unregister(this);
        // A null token removes every pending callback and message on this handler.
        downloadStateHandler.removeCallbacksAndMessages(null);
        // Passes true only while the activity is being recreated for a configuration change; a
        // detached fragment passes false.
        presenter.onDestroy(getActivity() != null && getActivity().isChangingConfigurations());

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StartPlay event) {
        setPlayingPhonogram(event.getPhonogram_id());
    }

    /**
     * Only the edit item is handled here; other items fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.imu_action_edit_playlist) {
            presenter.onEditPlaylistClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Applies the stored flags each time the menu is prepared.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Oculta el ícono de perfil
        MenuItem profile = menu.findItem(R.id.action_profile);
        if (profile != null) {
            // The profile item is hidden when search is not visible; when menuSearchVisible is
            // true its current visibility is left untouched.
            if (!menuSearchVisible) {
                profile.setVisible(menuSearchVisible);
            }
        }

        MenuItem itemEditarPlaylist = menu.findItem(R.id.imu_action_edit_playlist);
        if (itemEditarPlaylist != null) {
            // The edit title comes from the inherited mData under the key "title_editar".
            itemEditarPlaylist.setTitle(mData.getString("title_editar"));
            itemEditarPlaylist.setVisible(menuEditVisible);
        }
    }

    /**
     * Back navigation is shown on every resume; toolbar icons are hidden with code 2 only when
     * offline.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (uiCallback != null) {
            uiCallback.showBackNavigation(true);
            if (isOffline()) uiCallback.hideToolbarIcons(2);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        presenter.onViewCreated();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void queueDownload(QueueDownload event) {
        onPhonogramDownloadStateChange(event.getId());
    }

    @Override
    public void setBarControlsVisible(boolean visible) {
        barControls.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDownloadVisible(boolean visible) {
        btnDownload.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEditMenuOptionVisible(boolean visible) {
        menuEditVisible = visible;
    }

    /**
     * Does nothing when the fragment is detached, since there is no activity to redraw the menu.
     */
    @Override
    public void invalidateOptionsMenu() {
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void setEmptyIdentifiedSongsViewVisible(boolean visible) {
        // The text key is chosen from offline state at each call, so the message follows
        // connectivity at the moment the view is shown.
        emptyIdentifiedSongsView.setApaText(isOffline()
                ? "identified_songs_empty_offline"
                : "empty_identified_songs");
        emptyIdentifiedSongsView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEmptyPlaylistViewVisible(boolean visible) {
        emptyPlaylistView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setFollowing(boolean following) {
        btnFollow.setImageResource(following ? R.drawable.icone_social_flag_blue : R.drawable.icone_social_flag_white);
    }

    @Override
    public void setFollowingVisible(boolean visible) {
        btnFollow.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setIdentifiedSongsCover() {
        // Hides the four-tile grid and shows a single drawable with padding on a solid background,
        // in place of cover art.
        PlayListCoverUtil.setVisible(false, cover1, cover2, cover3, cover4);
        mainCover.setVisibility(View.VISIBLE);
        mainCover.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.svg_acr));
        int padding = getResources().getDimensionPixelSize(R.dimen.imu_normalSize_20dp);
        mainCover.setPadding(padding, padding, padding, padding);
        mainCover.setBackgroundColor(getResources().getColor(R.color.btn_shuffle));
    }

    @Override
    public void setMusicIdMenuOptionVisible(boolean visible) {
        menuMusicIdVisible = visible;
    }

    @Override
    public void setPlayVisible(boolean visible) {
        btnPlay.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPlayingPhonogram(int phonogramId) {
        if (recyclerView != null && recyclerView.getAdapter() instanceof NumberTrackAdapter) {
            ((NumberTrackAdapter) recyclerView.getAdapter()).setPlayingPhonogramId(phonogramId);
        }
    }

    @Override
    public void setPlaylistCovers(List<String> covers) {
        PlayListCoverUtil.setCovers(covers, mainCover, cover1, cover2, cover3, cover4);
    }

    @Override
    public void setPlaylistDownloadState(int downloadState) {
        btnDownload.setState(DownloadStateProvider.toDownloadIconViewState(downloadState));
    }

    @Override
    public void setPlaylistMainCover(String url) {
        // Like setIdentifiedSongsCover, switches to a single image, here loaded from the given
        // URL.
        PlayListCoverUtil.setVisible(false, cover1, cover2, cover3, cover4);
        mainCover.setVisibility(View.VISIBLE);
        PlayListCoverUtil.setPlaylistImage(url, mainCover);
    }

    @Override
    public void setPlaylistTitle(String title) {
        // The title is set only inside a ResponsiveUIActivity host; elsewhere the call is ignored.
        if (getActivity() instanceof ResponsiveUIActivity) {
            setTitle(title);
        }
    }

    @Override
    public void setSearchMenuOptionVisible(boolean visible) {
        menuSearchVisible = visible;
    }

    @Override
    public void setShareVisible(boolean visible) {
        btnShare.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Needs the view to exist: recyclerView is dereferenced without a null check, so this must
     * follow onCreateView.
     */
    @Override
    public void setTrackListBlocked(boolean blocked) {
        if (recyclerView.getAdapter() instanceof NumberTrackAdapter) {
            ((NumberTrackAdapter) recyclerView.getAdapter()).setNewExperience(blocked);
        }
    }

    @Override
    public void showEditPlaylistScreen(PlaylistVO pl) {
        // Navigates to the edit screen only in a ResponsiveUIActivity host. The id and track count
        // travel as strings, not numbers.
        if (getActivity() instanceof ResponsiveUIActivity) {
            Bundle bundle = new Bundle();
            bundle.putString("plId", String.valueOf(pl.getId()));
            bundle.putString("plTitle", pl.getTitle());
            bundle.putString("plNumTracks", String.valueOf(pl.getNumTracks()));
            bundle.putBoolean("isRemovable", pl.isRemovable());

            ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.PLAYLIST_DETAIL_EDIT.setBundle(bundle));
        }
    }

    @Override
    public void showMoreOptionsDialog(@NonNull PlaylistVO playlist) {
        // No dialog is shown when the fragment has no FragmentManager; the target fragment lets
        // the dialog reach this fragment with request code 0.
        if (getFragmentManager() != null) {
            PlaylistMoreOptionsDialogFragment fragment = PlaylistMoreOptionsDialogFragment.newInstance(playlist);
            fragment.setTargetFragment(this, 0);
            fragment.show(getFragmentManager(), PlaylistMoreOptionsDialogFragment.TAG);
        }
    }

    @Override
    public void showPlayOnlyShuffleAlert() {
        DMCAUtils.showOnlyShufflePlayingNEDialog(getActivity());
    }

    @Override
    public void showToolbarIcons(boolean show) {
        if (uiCallback != null) {
            if (show) {
                uiCallback.hideToolbarIcons(1);
            } else {
                uiCallback.showToolbarIcons();
            }
        }
    }

    /**
     * Builds a new adapter on every call and replaces the previous one; in landscape the row
     * options are forced always visible before the adapter reads them.
     */
    @Override
    public void showTrackList(List<TrackVO> tracks, MenuOptions options) {

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            options.setAlwaysVisible(true);

        NumberTrackAdapter adapter = new NumberTrackAdapter(tracks, options);
        // Every row action is routed to a presenter method through a method reference.
        adapter.setItemClickListener(presenter::onItemClick);
        adapter.setAddIconClickListener(presenter::onAddToPlaylistItemClick);
        adapter.setDownloadIconClickListener(presenter::onDownloadItemClick);
        adapter.setShowMoreIconClickListener(presenter::onShowMoreItemClick);
        adapter.setPlayIconClickListener(presenter::onPlayItemClick);
        recyclerView.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void startDownload(StartDownload event) {
        // Like finishDownload, unboxes the id, so a null id throws.
        onPhonogramDownloadStateChange(event.getPhonogramId().intValue());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void takedownPhonogram(TakeDownPhonogram event) {
        // Uses MAIN rather than MAIN_ORDERED, so a takedown posted on the main thread is handled
        // before the post call returns.
        onPhonogramDownloadStateChange(event.getPhonogramId().intValue());
    }

    @Override
    public boolean userHasCompleteDataWithDialog() {
        // Delegates to UserUtils, passing this fragment and the code 35.
        return UserUtils.userHasCompleteDataWithDialog(this, 35);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeletePlaylistFromDialog event) {
        // A playlist deletion confirmed in a dialog is passed to the presenter on the main thread.
        presenter.onDeletePlaylistFromDownloads();
    }
}
