/*
 * Shows the full result list for one search query and one result type, acting as the view side of
 * a presenter pair. onCreate reads the "type" and "query" arguments, builds the model and
 * presenter, and registers on the event bus. onViewCreated prepares the RecyclerView and starts
 * the presenter, whose results arrive through the show*Results methods; each of these builds an
 * adapter wired to presenter click handlers and swaps it into the list. Bus events about
 * downloads, playback and radios then refresh whichever adapter is attached, chosen by its runtime
 * type, and onDestroy unregisters and tells the presenter whether the activity is only changing
 * configuration.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.adapters.AlbumAdapter;
import com.alrarix.adapters.ArtistAdapter;
import com.alrarix.adapters.MenuOptions;
import com.alrarix.adapters.MenuOptionsAbstractAdapter;
import com.alrarix.adapters.PlaylistAdapter;
import com.alrarix.adapters.RadioSearchAdapter;
import com.alrarix.adapters.SearchAlbumAdapter;
import com.alrarix.adapters.SearchPodcastAdapter;
import com.alrarix.adapters.SearchTrackAdapter;
import com.alrarix.adapters.TrackAdapter;
import com.alrarix.adapters.UserSearchAdapter;
import com.alrarix.adapters.decorations.MarginDecoration;
import com.alrarix.dialogs.RoamingDialog;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.interfaces.ResponsiveUICallback;
import com.alrarix.interfaces.mvp.NewSearchDetailMVP;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Podcast;
import com.alrarix.models.Radio;
import com.alrarix.models.TrackVO;
import com.alrarix.models.UserVO;
import com.alrarix.mvp.models.NewSearchDetailModel;
import com.alrarix.presenter.NewSearchDetailPresenter;
import com.alrarix.utils.AlertZeroConfig;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.DeletePhonogram;
import com.draralor.imk.events.FinishDownload;
import com.draralor.imk.events.FreeDownload;
import com.draralor.imk.events.QueueDownload;
import com.draralor.imk.events.StartDownload;
import com.draralor.imk.events.StartPlay;
import com.draralor.imk.events.TakeDownPhonogram;
import com.draralor.imk.events.UpdateRadioPlaying;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewSearchDetailFragment extends AbstractFragment implements NewSearchDetailMVP.View {

    private TextView txtSearchTerm;
    private TextView txtSearchType;

    private RecyclerView recyclerView;

    private NewSearchDetailMVP.Presenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing bundle or a missing key yields -1, which the check below treats as invalid.
        int type = (getArguments() != null) ? getArguments().getInt("type", -1) : -1;
        String query = (getArguments() != null) ? getArguments().getString("query") : null;

        // Fails fast before any model or presenter exists, so a type of -1 or a query that
        // Util.isEmpty rejects throws here and the fragment is never usable without both.
        if (type == -1 || Util.isEmpty(query)) {
            throw new IllegalArgumentException("Empty search arguments");
        }

        NewSearchDetailModel model =
                new NewSearchDetailModel(getContext(), type, query);

        presenter = new NewSearchDetailPresenter(this, model);

        // Registration happens in onCreate, before onViewCreated has set recyclerView, which is
        // why every bus handler and update method checks recyclerView for null before touching it.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.view_search_predictive_options_menu, menu);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is the base-class field that onViewCreated later reads its views from, so it
        // must be assigned here rather than only returned.
        return rootView = inflater.inflate(R.layout.search_detail_new, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering first stops bus deliveries before the presenter tears down; the boolean
        // lets the presenter tell a rotation apart from a final destroy.
        BusProvider.getInstance().unregister(this);
        presenter.onDestroy(getActivity() != null && getActivity().isChangingConfigurations());
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The profile action is hidden on this screen only if the inflated menu contains it.
        MenuItem item = menu.findItem(R.id.action_profile);
        if (item != null) {
            item.setVisible(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (uiCallback != null) {
            uiCallback.showBackNavigation(true);
            // While offline, toolbar icons are hidden as well, using the base-class callback with
            // the value 2.
            if (isOffline()) {
                uiCallback.hideToolbarIcons(2);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The list must be configured before presenter.onViewCreated runs, because every
        // show*Results method calls recyclerView.setAdapter.
        recyclerView = rootView.findViewById(R.id.recycler);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new MarginDecoration(getContext(),
                R.dimen.imu_normalSize_8dp,
                R.dimen.imu_normalSize_15dp,
                1));

        removeRecyclerItemAnimator(recyclerView);

        txtSearchTerm = rootView.findViewById(R.id.search_detail_search_term);
        txtSearchType = rootView.findViewById(R.id.search_detail_title);

        // The toolbar title is cleared; the search type and term are shown in this layout's own
        // text views instead.
        setTitle("");

        // Starts the presenter's work on the model built in onCreate; results come back through
        // this class's NewSearchDetailMVP.View methods.
        presenter.onViewCreated();
    }

    @Override
    public void refreshSearch() {
        // A refresh reruns the same presenter entry point used on first display, with the same
        // model and query.
        presenter.onViewCreated();
    }

    @Override
    public void setPlayingRadioId(String playingRadioId) {
        // Only the radio adapter tracks a playing id; for any other result type, or before the
        // view exists, the call does nothing.
        if (recyclerView != null && recyclerView.getAdapter() instanceof RadioSearchAdapter) {
            ((RadioSearchAdapter) recyclerView.getAdapter()).setPlayingRadioId(playingRadioId);
        }
    }

    @Override
    public void setSearchTerm(@NonNull String searchTerm) {
        txtSearchTerm.setText(searchTerm);
    }

    @Override
    public boolean shouldShowRoamingAlert(String selectkey) {
        // The alert decision is delegated to AlertZeroConfig for the given key, using the
        // fragment's context, which requireContext demands be attached.
        return AlertZeroConfig.Companion.shouldShowRoamingAlert(selectkey, requireContext());
    }

    @Override
    public void showAlbumResults(List<AlbumVO> albums, boolean showMultiSelect, boolean showOfflineLayout) {
        // The offline layout takes precedence: when showOfflineLayout is true the offline options
        // are used and showMultiSelect has no effect.
        MenuOptions menuOptions = showOfflineLayout ? MenuOptions.forOffline(isLandScape()) : MenuOptions.getAlbumMenuOptions(showMultiSelect, isLandScape());
        MenuOptionsAbstractAdapter adapter = new SearchAlbumAdapter(albums, menuOptions, showOfflineLayout);
        // The casts fix the generic type of each method reference for the setters on
        // MenuOptionsAbstractAdapter.
        adapter.setItemClickListener((ItemClickListener<AlbumVO>) presenter::onAlbumClick);
        adapter.setPlayIconClickListener((ItemClickListener<AlbumVO>) presenter::onAlbumPlayClick);
        adapter.setAddIconClickListener((ItemClickListener<AlbumVO>) presenter::onAlbumAddClick);
        adapter.setDownloadIconClickListener((ItemClickListener<AlbumVO>) presenter::onAlbumDownloadClick);
        adapter.setShowMoreIconClickListener((ItemClickListener<AlbumVO>) presenter::onAlbumShowMoreClick);
        // Setting a new adapter replaces any earlier result list; the update and download handlers
        // below act on whichever adapter class was attached here.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showArtistResults(List<ArtistVO> artists) {
        MenuOptions menuOptions = MenuOptions.getArtistMenuOptions(isLandScape());
        ArtistAdapter adapter = new ArtistAdapter(artists, menuOptions, true);
        adapter.setItemClickListener((ItemClickListener<ArtistVO>) presenter::onArtistClick);
        adapter.setFavoriteIconClickListener((ItemClickListener<ArtistVO>) presenter::onArtistFavoriteClick);
        adapter.setShareIconClickListener((ItemClickListener<ArtistVO>) presenter::onArtistShareClick);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showDetailPodcast(Podcast item){
        Bundle bundle = new Bundle();
        // The podcast travels under the key returned by Podcast.getID(), together with a
        // cachePSort flag set to true.
        bundle.putParcelable(Podcast.getID(), item);
        bundle.putBoolean("cachePSort", true);
        // Navigation to the podcast detail state happens only while uiCallback is set; otherwise
        // the call has no effect.
        if (uiCallback != null) {
            uiCallback.alteraEstadoEExecuta(ResponsiveUIState.PODCAST_DETAIL.setBundle(bundle));
        }
    }

    @Override
    public void showPlaylistResults(List<PlaylistVO> playlists, boolean showMultiSelect, boolean showOfflineLayout) {
        MenuOptions menuOptions = showOfflineLayout ? MenuOptions.forOffline(isLandScape()) : MenuOptions.getPlaylistMenuOptions(showMultiSelect, isLandScape());
        PlaylistAdapter adapter = new PlaylistAdapter(playlists, menuOptions, showOfflineLayout);
        adapter.setItemClickListener((ItemClickListener<PlaylistVO>) presenter::onPlaylistClick);
        adapter.setPlayIconClickListener((ItemClickListener<PlaylistVO>) presenter::onPlaylistPlayClick);
        adapter.setDownloadIconClickListener((ItemClickListener<PlaylistVO>) presenter::onPlaylistDownloadClick);
        adapter.setShowMoreIconClickListener((ItemClickListener<PlaylistVO>) presenter::onPlaylistShowMoreClick);
        recyclerView.setAdapter(adapter);
    }
    @Override
    public void showPodcastsResults(List<Podcast> podcasts, boolean showMultiSelect, boolean showOfflineLayout) {
        // Online podcast results reuse the album menu options, while offline ones use the shared
        // offline options.
        MenuOptions menuOptions = showOfflineLayout ? MenuOptions.forOffline(isLandScape()) : MenuOptions.getAlbumMenuOptions(showMultiSelect, isLandScape());
        SearchPodcastAdapter adapter = new SearchPodcastAdapter(podcasts, menuOptions);
        // Only item clicks are wired for podcasts; no icon listeners are set.
        adapter.setItemClickListener(presenter::onPodcastClick);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showPossiblePaymentAlert(@NonNull GenericCallback<Boolean> paymentAlertCallback) {
        // The dialog is created with a fixed parameter key and the caller's callback, and shown
        // through the parent fragment manager.
        String parameterKey = "selectedRadioKey";
        RoamingDialog.Companion.newInstance(parameterKey, paymentAlertCallback).show(getParentFragmentManager(), RoamingDialog.class.getSimpleName());
    }

    @Override
    public void showRadioResults(List<Radio> radios) {
        // presenter::onRadioBinded is handed to the adapter at construction, apart from the click
        // listeners set afterwards.
        RadioSearchAdapter adapter = new RadioSearchAdapter(radios, presenter::onRadioBinded);
        adapter.setItemClickListener(presenter::onRadioClick);
        adapter.setThreeDotClickListener(presenter::onRadioMenuClick);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showTrackResults(List<TrackVO> tracks, boolean showMultiSelect, boolean showOfflineLayout) {
        MenuOptions menuOptions = showOfflineLayout ? MenuOptions.forOffline(isLandScape()) : MenuOptions.getTrackMenuOptions(showMultiSelect, isLandScape());
        MenuOptionsAbstractAdapter adapter = new SearchTrackAdapter(tracks, menuOptions, showOfflineLayout);
        adapter.setItemClickListener((ItemClickListener<TrackVO>) presenter::onTrackClick);
        adapter.setPlayIconClickListener((ItemClickListener<TrackVO>) presenter::onTrackPlayClick);
        adapter.setDownloadIconClickListener((ItemClickListener<TrackVO>) presenter::onTrackDownloadClick);
        adapter.setAddIconClickListener((ItemClickListener<TrackVO>) presenter::onTrackAddClick);
        // Unlike the other result types, the track more-icon is routed to presenter.showTrackMenu.
        adapter.setShowMoreIconClickListener((ItemClickListener<TrackVO>) presenter::showTrackMenu);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showUserResults(List<UserVO> users) {
        UserSearchAdapter adapter = new UserSearchAdapter(users);
        adapter.setItemClickListener(presenter::onUserClick);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setSearchType(@NonNull String type) {
        txtSearchType.setText(type);
    }

//region ::Updates
    @Override
    public void updateArtist(ArtistVO artistVO) {
        // A single artist is passed to the adapter's update method, whereas updateArtists redraws
        // every row.
        if (recyclerView != null && recyclerView.getAdapter() instanceof ArtistAdapter) {
            ((ArtistAdapter) recyclerView.getAdapter()).update(artistVO);
        }
    }

    @Override
    public void updateArtists() {
        if (recyclerView != null && recyclerView.getAdapter() instanceof ArtistAdapter) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void updateRadio(Radio radio) {
        // Any radio update redraws the whole radio list, and only while a radio adapter is
        // attached.
        if (recyclerView != null && recyclerView.getAdapter() instanceof RadioSearchAdapter) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
//endregion

//region ::Downloads
    private void onDownloadStateChange(int phonogramId) {
        // Adapters that are AlbumAdapter or PlaylistAdapter instances redraw every row, a
        // TrackAdapter updates only rows matching the phonogram id, and any other adapter is left
        // alone.
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter instanceof AlbumAdapter || adapter instanceof PlaylistAdapter) {
                adapter.notifyDataSetChanged();
            } else if (adapter instanceof TrackAdapter) {
                ((TrackAdapter) adapter).updateItemsByPhonogramId(phonogramId);
            }
        }
    }

    /**
     * Every download-related event funnels its id into onDownloadStateChange; MAIN_ORDERED queues
     * delivery on the main thread, so adapter changes always happen there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void deleteDownload(DeletePhonogram delete) {
        onDownloadStateChange(delete.getPhonogram_id());
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void finishDownload(FinishDownload download) {
        // The boxed phonogram id is narrowed with intValue() to match the int parameter of
        // onDownloadStateChange.
        onDownloadStateChange(download.getPhonogramId().intValue());
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void freeDownlad(FreeDownload freeDownload) {
        onDownloadStateChange(freeDownload.getId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void queueDownload(QueueDownload download) {
        onDownloadStateChange(download.getId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void startDownload(StartDownload download) {
        onDownloadStateChange(download.getPhonogramId().intValue());
    }

    /**
     * With MAIN, delivery runs at once when posted from the main thread, instead of being queued
     * as with MAIN_ORDERED.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startPlay(StartPlay startPlay) {
        // The phonogram id of the started item is turned into a string and passed on as the
        // playing radio id.
        setPlayingRadioId(String.valueOf(startPlay.getPhonogram_id()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void takeDown(TakeDownPhonogram takeDownPhonogram) {
        // A take-down follows the same refresh path as the download events above.
        onDownloadStateChange(takeDownPhonogram.getPhonogramId().intValue());
    }
//endregion

//region ::Radio
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRadioPlaying(UpdateRadioPlaying updateRadioPlaying) {
        // The event's radio id is forwarded as is to the radio adapter, if one is attached.
        setPlayingRadioId(updateRadioPlaying.getRadioId());
    }
//endregion


}
