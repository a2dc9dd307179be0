/*
 * Shows one artist's detail page. It reads the artist id from the fragment arguments, builds a
 * model and presenter, and then acts as a passive view that the presenter fills through setTitle,
 * setCover, the show and hide methods and notifyAlbumsAdded. Header buttons, "see all" texts and
 * list item clicks are all forwarded to the presenter. Download and playback events from the
 * shared event bus refresh the top-songs and albums lists. Page and horizontal-list scroll
 * positions are written into the fragment's own arguments bundle whenever the view, instance state
 * or fragment is torn down, and read back once a new view is created.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alrarix.adapters.CoverAlbumAdapter;
import com.alrarix.adapters.NumberCoverTrackAdapter;
import com.alrarix.adapters.PlaylistArtistAdapter;
import com.alrarix.adapters.SimilarArtistAdapter;
import com.alrarix.adapters.decorations.MarginDecoration;
import com.alrarix.adapters.decorations.OffsetDecoration;
import com.alrarix.interfaces.mvp.NewArtistDetailMVP;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.PlaylistByArtist;
import com.alrarix.models.TrackVO;
import com.alrarix.mvp.models.NewArtistDetailModel;
import com.alrarix.presenter.NewArtistDetailPresenter;
import com.google.android.material.appbar.AppBarLayout;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.DeletePhonogram;
import com.draralor.imk.events.FinishDownload;
import com.draralor.imk.events.FreeDownload;
import com.draralor.imk.events.QueueDownload;
import com.draralor.imk.events.StartDownload;
import com.draralor.imk.events.StartPlay;
import com.draralor.imk.events.TakeDownPhonogram;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.PromotionsUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment to see details of an artist, included songs, albums, similar artists, etc
 */
public class NewArtistDetailFragment extends AbstractFragment implements NewArtistDetailMVP.View {

    /**
     * Set in onCreate from the "artistId" argument. It is passed to the presenter when opening
     * related artists and stamped onto a track before its options dialog opens.
     */
    @SuppressWarnings("WeakerAccess")
    public String artistId;
    /**
     * These keys are written into the same arguments bundle that carries "artistId", so they must
     * stay distinct from it.
     */
    private static final String SCROLL_Y = "scroll_y";
    private static final String RELATED_ARTISTS_SCROLL = "related_artists_scroll";
    private static final String RELATED_PLAYLISTS_SCROLL = "related_playlists_scroll";
    
    //MVP
    private NewArtistDetailMVP.Presenter presenter;

    //Views
    private AppBarLayout appBarLayout;
    private NestedScrollView scroller;
    private ImageView imgCover;
    private TextView artistName;
    
    //Header
    private View btnFav;
    private View btnRadio;
    private LottieAnimationView loadingRadio;
    private View playback_controls;
    private View btnPlay;

    private View contentTopSongs;
    private View contentAlbums;
    private View contentArtists;
    private View contentPlaylists;
    private TextView txtTitlePlaylists;
    private RecyclerView recyclerTopSongs;
    private RecyclerView recyclerAlbums;
    private RecyclerView recyclerPlaylists;
    private RecyclerView recyclerArtists;
    /**
     * Assigned only in setScrollListener, and there only on tablets, so it stays null on phones.
     */
    private View progressBar;

    /**
     * Return layout to use by fragment
     * @return Layout resource ID
     */
    @LayoutRes
    public int getLayout()
    {
        return R.layout.new_artist_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Missing arguments and a missing key both end up as null, and the check below turns that
        // into an exception. Every later use can therefore assume artistId is non-null.
        artistId = getArguments() != null ? getArguments().getString("artistId") : null;

        if(artistId == null)
            throw new IllegalArgumentException("artistId not found in arguments");

        // Model and presenter are created once per fragment instance, before any view exists. The
        // presenter receives this fragment as its view but is only started from onViewCreated.
        NewArtistDetailModel model = new NewArtistDetailModel(getContext(), artistId);
        presenter = new NewArtistDetailPresenter(this, model);

        // Registration spans onCreate to onDestroy rather than the view's lifetime, so the
        // subscriber methods below can be called whenever the fragment exists.
        BusProvider.getInstance().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayout(), container, false);

        appBarLayout = rootView.findViewById(R.id.app_bar_layout);
        scroller = rootView.findViewById(R.id.scroller);
        imgCover = rootView.findViewById(R.id.cover);
        artistName = rootView.findViewById(R.id.artist);

        btnFav = rootView.findViewById(R.id.btn_artist_fav);
        btnFav.setOnClickListener(view -> presenter.onFavoriteClick());

        btnRadio = rootView.findViewById(R.id.btn_radio);
        btnRadio.setOnClickListener(view -> presenter.onRadioClick());

        playback_controls = rootView.findViewById(R.id.playback_controls);

        btnPlay = rootView.findViewById(R.id.btn_play);
        btnPlay.setOnClickListener(view -> presenter.onShuffleClick());

        contentTopSongs = rootView.findViewById(R.id.content_top_songs);
        contentAlbums = rootView.findViewById(R.id.content_albums);
        contentArtists = rootView.findViewById(R.id.content_artists);
        contentPlaylists = rootView.findViewById(R.id.content_playlists);
        txtTitlePlaylists = rootView.findViewById(R.id.txt_playlists);

        TextView seeSongs = rootView.findViewById(R.id.txt_see_songs);
        seeSongs.setOnClickListener(view -> presenter.onSeeAllSongs());

        TextView seeAlbums = rootView.findViewById(R.id.txt_see_albums);
        seeAlbums.setOnClickListener(view -> presenter.onSeeAllAlbums());

        TextView seeArtists = rootView.findViewById(R.id.txt_see_artists);
        seeArtists.setOnClickListener(view -> presenter.onSeeRelatedArtists(artistId));

        recyclerTopSongs = rootView.findViewById(R.id.recycler_top_songs);
        recyclerAlbums = rootView.findViewById(R.id.recycler_albums);
        recyclerPlaylists = rootView.findViewById(R.id.recycler_playlists);
        recyclerArtists = rootView.findViewById(R.id.recycler_artists);

        View btnShare = rootView.findViewById(R.id.btn_artist_share);
        btnShare.setOnClickListener(v -> presenter.onShareClick());

        // A single decoration instance is shared by the top-songs and albums lists.
        MarginDecoration marginDecoration = new MarginDecoration(getContext(),
                R.dimen.imu_normalSize_8dp, R.dimen.imu_normalSize_8dp, 1);

        //Top songs
        recyclerTopSongs.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerTopSongs.addItemDecoration(marginDecoration);
        removeRecyclerItemAnimator(recyclerTopSongs);

        //Albums
        recyclerAlbums.setLayoutManager(MyApplication.isTablet() ?
                new GridLayoutManager(getContext(), getResources().getInteger(R.integer.artist_detail_albums_grid_columns)) :
                new LinearLayoutManager(getContext()));
        // The albums list set just above is a grid on tablets, with its column count taken from an
        // integer resource, and a plain vertical list on phones.
        recyclerAlbums.addItemDecoration(marginDecoration);
        removeRecyclerItemAnimator(recyclerAlbums);

        //Playlists
        LinearLayoutManager playlistsLayoutManager = new LinearLayoutManager(getContext());
        // Playlists scroll sideways. Their end spacing is 20dp on tablets and 10dp on phones.
        playlistsLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerPlaylists.setLayoutManager(playlistsLayoutManager);
        // This holds a dimension resource id chosen by device type, not a pixel size.
        int playlistsEndSpacing = MyApplication.isTablet() ? R.dimen.imu_normalSize_20dp : R.dimen.imu_normalSize_10dp;
        OffsetDecoration playlistDecoration = new OffsetDecoration(getContext(), R.dimen.imu_normalSize_10dp,
                R.dimen.imu_normalSize_0dp, R.dimen.imu_normalSize_10dp, playlistsEndSpacing);
        recyclerPlaylists.addItemDecoration(playlistDecoration);
        removeRecyclerItemAnimator(recyclerPlaylists);

        //Artists
        LinearLayoutManager artistLayoutManager = new LinearLayoutManager(getContext());
        // Related artists stack vertically on tablets and scroll horizontally on phones. The
        // spacing below follows suit: tablets get only a 20dp bottom offset, while phones get 10dp
        // on the left and right and none at the bottom.
        artistLayoutManager.setOrientation(MyApplication.isTablet() ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL);
        recyclerArtists.setLayoutManager(artistLayoutManager);
        removeRecyclerItemAnimator(recyclerArtists);
        int artistsRightSpacing = MyApplication.isTablet() ? R.dimen.imu_normalSize_0dp : R.dimen.imu_normalSize_10dp;
        int artistsBottomSpacing = MyApplication.isTablet() ? R.dimen.imu_normalSize_20dp : R.dimen.imu_normalSize_0dp;
        int artistsLeftSpacing = MyApplication.isTablet() ? R.dimen.imu_normalSize_0dp : R.dimen.imu_normalSize_10dp;
        OffsetDecoration artistsDecoration = new OffsetDecoration(getContext(), artistsLeftSpacing,
                R.dimen.imu_normalSize_0dp, artistsRightSpacing, artistsBottomSpacing);
        recyclerArtists.addItemDecoration(artistsDecoration);

        return rootView;
    }

    @Override
    public void onDestroy()
    {
        // onDestroyView, onSaveInstanceState and onDestroy each overwrite the same argument keys,
        // so the last call wins. The view fields are not cleared, so the values read here come
        // from the last created view.
        saveScrollState();
        BusProvider.getInstance().unregister(this);
        // The flag is true only when the host activity is being recreated for a configuration
        // change such as rotation. It is false when the activity is really finishing and also when
        // no activity is attached.
        presenter.onDestroy(getActivity() != null && getActivity().isChangingConfigurations());

        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        // State is written before super, into the arguments bundle. The fragment manager keeps
        // that bundle across recreation, so the saved positions survive a process or configuration
        // restart.
        saveScrollState();
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView()
    {
        saveScrollState();
        super.onDestroyView();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // When no callback is set, the toolbar is left as it is. Otherwise the back arrow is shown
        // and the title is cleared, since the artist name appears in the page content.
        if(uiCallback != null)
        {
            uiCallback.showBackNavigation(true);
            uiCallback.showToolbarIcons();
            uiCallback.setToolbarTitle("");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter is started only after onCreateView has bound every view field, so its view
        // callbacks can use them.
        presenter.onViewCreated();

        // Content arrives asynchronously, so the saved positions are restored here in every case.
        restoreScrollState();
    }

    /**
     * Restores scroll position, playlists and artist recycler scroll
     */
    private void restoreScrollState() {
        // On a first visit the arguments hold only artistId. getInt then returns the default 0 and
        // both getParcelable calls return null, so nothing is restored.
        if (getArguments() != null && scroller != null) {
            int savedY = getArguments().getInt(SCROLL_Y, 0);

            // An offset of 0 means the page was at the top, and nothing is done. Otherwise the app
            // bar is collapsed and scrollTo is reapplied on every global layout. A single early
            // scrollTo would be clamped: with savedY 1200 and content only 800px taller than the
            // viewport, the page would stop at 800. Later layouts, once content arrives, then
            // retry 1200.
            if (savedY != 0) {
                appBarLayout.setExpanded(false);

                ViewTreeObserver vto = scroller.getViewTreeObserver();
                ViewTreeObserver.OnGlobalLayoutListener listener = () -> scroller.scrollTo(0, savedY);

                vto.addOnGlobalLayoutListener(listener);
                // After 500 ms the listener is removed, so later layouts no longer pull the page
                // back to savedY after the user has scrolled.
                scroller.postDelayed(() -> vto.removeOnGlobalLayoutListener(listener), 500);
            }

            // The layout manager state records the first visible position and its offset.
            // Restoring it before any adapter is set leaves it pending until the list's next
            // layout.
            if (recyclerArtists != null && recyclerArtists.getLayoutManager() != null) {
                Parcelable state = getArguments().getParcelable(RELATED_ARTISTS_SCROLL);

                if (state != null) {
                    recyclerArtists.getLayoutManager().onRestoreInstanceState(state);
                }
            }

            if (recyclerPlaylists != null && recyclerPlaylists.getLayoutManager() != null) {
                Parcelable state = getArguments().getParcelable(RELATED_PLAYLISTS_SCROLL);

                if (state != null) {
                    recyclerPlaylists.getLayoutManager().onRestoreInstanceState(state);
                }
            }
        }
    }

    /**
     * Save scroll position, playlists and artist recycler scroll
     */
    private void saveScrollState() {
        // Arguments cannot be absent once onCreate has passed, because onCreate throws without
        // them. This guard only matters if arguments are replaced later.
        if (getArguments() != null) {
            if (scroller != null) {
                getArguments().putInt(SCROLL_Y, scroller.getScrollY());
            }

            if (recyclerArtists != null && recyclerArtists.getLayoutManager() != null) {
                getArguments().putParcelable(RELATED_ARTISTS_SCROLL,
                        recyclerArtists.getLayoutManager().onSaveInstanceState());
            }

            if (recyclerPlaylists != null && recyclerPlaylists.getLayoutManager() != null) {
                getArguments().putParcelable(RELATED_PLAYLISTS_SCROLL,
                        recyclerPlaylists.getLayoutManager().onSaveInstanceState());
            }
        }
    }

    /**
     * Handle download status change of a songs.
     * @param phonogramId Item to update view
     */
    private void onPhonogramDownloadStateChange(int phonogramId)
    {
        // Only the top-songs adapter can refresh rows by phonogram id. The albums list has no
        // per-id update, so every one of its rows is rebound.
        if(recyclerTopSongs.getAdapter() instanceof NumberCoverTrackAdapter)
        {
            ((NumberCoverTrackAdapter) recyclerTopSongs.getAdapter()).updateItemsByPhonogramId(phonogramId);
        }

        if(recyclerAlbums.getAdapter() != null)
        {
            recyclerAlbums.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void showMoreOptionsDialog(@NonNull TrackVO track) {
        // When the fragment is not attached there is no fragment manager, and the dialog is
        // silently not shown.
        if (getFragmentManager() != null) {
            track.setPlayListArtistId(artistId);

            TrackMoreOptionsDialogFragment moreOptionsDialogFragment = TrackMoreOptionsDialogFragment.newInstance(track, false);
            // The dialog treats this fragment as its target and reports back under request code
            // 107.
            moreOptionsDialogFragment.setTargetFragment(this, 107);
            moreOptionsDialogFragment.show(getFragmentManager(), TrackMoreOptionsDialogFragment.TAG);
        }
    }

    @Override
    public void setTitle(String title) {
        artistName.setText(title);
    }

    @Override
    public void setFavorite(boolean isFavorite) {
        btnFav.setSelected(isFavorite);
    }

    @Override
    public void setPlayingPhonogram(int phonogramId) {
        if(recyclerTopSongs.getAdapter() instanceof NumberCoverTrackAdapter)
        {
            ((NumberCoverTrackAdapter) recyclerTopSongs.getAdapter()).setPlayingPhonogram(phonogramId);
        }
    }

    @Override
    public void setTitlePlaylist(String name) {
        txtTitlePlaylists.setText(name);
    }

    @Override
    public void setCover(String url) {
        ImageManager.getInstance().setImage(url,
                ImageManager.getInstance().resourceIdToDrawable(R.drawable.ic_place_holder_artist_portada),
                imgCover);
    }

    @Override
    public void startNewLanding() {
        if (getActivity() != null) {
            PromotionsUtils.startNewLanding(getActivity());
        }
    }

    @Override
    public void showTopSongs(List<TrackVO> tracks) {
        // Each call replaces the whole adapter, so every row is rebuilt. Row and three-dot clicks
        // go straight to presenter methods.
        NumberCoverTrackAdapter topSongsAdapter = new NumberCoverTrackAdapter(tracks);
        topSongsAdapter.setClickListener(presenter::onTrackClick);
        topSongsAdapter.setThreeDotClickListener(presenter::onTrackShowMoreClick);
        recyclerTopSongs.setAdapter(topSongsAdapter);
        // Only listeners on this RecyclerView are cleared. The album page-bottom detection lives
        // on the outer scroller, so it survives.
        recyclerTopSongs.clearOnScrollListeners();
        contentTopSongs.setVisibility(View.VISIBLE);
    }

    /**
     * This has an effect only after showAlbums has set an adapter. That adapter must already
     * contain the new items at the reported positions: after 20 albums, a batch of 10 is reported
     * as (20, 10).
     */
    @Override
    public void notifyAlbumsAdded(int initPosition, int elementsCount)
    {
        if(recyclerAlbums.getAdapter() != null)
        {
            recyclerAlbums.getAdapter().notifyItemRangeInserted(initPosition, elementsCount);
        }
    }

    @Override
    public void setAlbumsLoading(boolean isLoading) {
        // This depends on setScrollListener having assigned progressBar, which happens only on
        // tablets once showAlbums has run.
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showAlbums(List<AlbumVO> albums) {
        CoverAlbumAdapter albumAdapter = new CoverAlbumAdapter(albums,
                MyApplication.isTablet() ? R.layout.cover_album_item_grid : R.layout.cover_album_item);
        albumAdapter.setClickListener(presenter::onAlbumClick);
        // Long press on an album is wired only on tablets. Phones pass null.
        albumAdapter.setLongClickListener(MyApplication.isTablet() ? presenter::onAlbumLongClick : null);
        recyclerAlbums.setAdapter(albumAdapter);
        recyclerAlbums.clearOnScrollListeners();
        // Bottom-of-page detection is installed after the albums adapter exists, because the
        // listener reads that adapter's item count.
        setScrollListener();

        contentAlbums.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPlaylists(List<PlaylistByArtist> playlists) {
        PlaylistArtistAdapter playlistAdapter = new PlaylistArtistAdapter(playlists);
        playlistAdapter.setItemClickListener(presenter::onPlaylistClick);
        playlistAdapter.setLongClickListener(presenter::onPlaylistLongClick);
        recyclerPlaylists.setAdapter(playlistAdapter);
        recyclerPlaylists.clearOnScrollListeners();
        contentPlaylists.setVisibility(View.VISIBLE);
    }

    @Override
    public void showArtists(List<ArtistVO> artists) {
        SimilarArtistAdapter artistAdapter = new SimilarArtistAdapter(artists, R.layout.related_artist_item);
        artistAdapter.setItemClickListener(presenter::onArtistClick);
        recyclerArtists.setAdapter(artistAdapter);
        recyclerArtists.clearOnScrollListeners();
        contentArtists.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTopSongs() {
        contentTopSongs.setVisibility(View.GONE);

        // When top songs are hidden on tablets, the artists section gets full width and wrapped
        // height. The new params carry no constraints, so they replace the section's previous
        // constraints and margins as well.
        if(MyApplication.isTablet())
        {
            contentArtists.setLayoutParams(new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void hideAlbums() {
        contentAlbums.setVisibility(View.GONE);
    }

    @Override
    public void hideArtists() {
        contentArtists.setVisibility(View.GONE);

        // This mirrors hideTopSongs: top songs take the full width when related artists are hidden
        // on tablets.
        if(MyApplication.isTablet())
        {
            contentTopSongs.setLayoutParams(new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void hidePlaylists() {
        contentPlaylists.setVisibility(View.GONE);
    }

    /**
     * Verifies if scroll has reached the bottom and notifies in such case.
     */
    private void setScrollListener()
    {
        // Only tablets load more albums by scrolling the page. On phones no listener is installed
        // and progressBar is never looked up.
        if(MyApplication.isTablet())
        {
            progressBar = rootView.findViewById(R.id.lnt_aguarde);

            if(scroller != null)
            {
                scroller.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                    // The bottom is reached when scrollY equals the child height minus the
                    // viewport height. For example, with 3000px of content in an 1800px viewport,
                    // this fires only at exactly 1200.
                    if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())
                    {
                        // Any nested scroll in progress is stopped before more albums are
                        // requested.
                        v.stopNestedScroll();

                        // canScrollVertically(1) is false when the albums list has no more rows
                        // below to scroll to. The current item count, e.g. 20 after the first
                        // batch, is passed to the presenter.
                        if(recyclerAlbums != null &&
                                recyclerAlbums.getAdapter() != null &&
                                !recyclerAlbums.canScrollVertically(1))
                        {
                            presenter.onScrolledToBottom(recyclerAlbums.getAdapter().getItemCount());
                        }
                    }
                });
            }
        }
    }

    /**
     * Update UI when a song is in queue to download
     * @param downloadEvent parameter
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void queueDownload(QueueDownload downloadEvent)
    {
        // MAIN_ORDERED queues delivery on the main thread even when the event is posted from the
        // main thread, so the handler runs after the poster returns. This keeps adapter updates
        // out of the poster's own call stack.
        onPhonogramDownloadStateChange(downloadEvent.getId());
    }

    /**
     * Update UI when a song ends downloading
     * @param downloadEvent parameter
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void finishDownload(FinishDownload downloadEvent)
    {
        // The event's id is converted to an int with intValue to match the phonogram ids the
        // adapters use.
        onPhonogramDownloadStateChange(downloadEvent.getPhonogramId().intValue());
    }

    /**
     * Update UI when a song start downloading
     * @param downloadEvent parameter
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void startDownload(StartDownload downloadEvent)
    {
        onPhonogramDownloadStateChange(downloadEvent.getPhonogramId().intValue());
    }

    /**
     * Update UI when a song is deleted from downloads
     * @param downloadEvent parameter
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void deleteDownload(DeletePhonogram downloadEvent)
    {
        // Deleting a download takes the same refresh path as every other download-state change:
        // top-songs rows by id and all album rows.
        onPhonogramDownloadStateChange(downloadEvent.getPhonogram_id());
    }

    /**
     * Update UI when a song is deleted from downloads
     * @param downloadEvent parameter
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void freeDownlad(FreeDownload downloadEvent)
    {
        onPhonogramDownloadStateChange(downloadEvent.getId());
    }

    /**
     * Change selected item/audio to be played
     * @param playEvent play event object
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startPlay(StartPlay playEvent) {
        // Plain MAIN delivery runs immediately when the event is posted on the main thread, so the
        // playing marker updates synchronously with the post.
        setPlayingPhonogram(playEvent.getPhonogram_id());
    }

    /**
     * Update UI when a song is deleted from downloads, or can't be downloaded
     * @param downloadEvent parameter
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void takeDown(TakeDownPhonogram downloadEvent)
    {
        // Takedown events use MAIN like playback, unlike the MAIN_ORDERED download events, but
        // they refresh the lists the same way.
        onPhonogramDownloadStateChange(downloadEvent.getPhonogramId().intValue());
    }
}
