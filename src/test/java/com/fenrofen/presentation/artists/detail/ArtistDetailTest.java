/*
 * Robolectric tests that drive the artist detail page through the SignedInMainScreen rule, both
 * through its view model and through the screens it opens. Each test opens a view model or
 * destination via the rule, polls with await until the expected state shows, then asserts on view
 * model values or on the texts of bound rows. The helper open() loads an artist into a fresh view
 * model. The helper texts() gathers the strings of a row's views. The tests cover the albums,
 * songs, related-artists and offline screens and an unknown artist id.
 */
package com.fenrofen.presentation.artists.detail;

import static com.fenrofen.presentation.SignedInMainScreen.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.paging.AsyncPagingDataDiffer;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks;
import com.alrarix.downloads.DbInterface;
import com.alrarix.downloads.DbInterfaceImpl;
import com.alrarix.fragments.NewArtistAlbumsFragment;
import com.alrarix.fragments.NewArtistRelatedFragment;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.TrackVO;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.fenrofen.entity.artists.ActionItemSection;
import com.fenrofen.entity.artists.ArtistInteraction;
import com.fenrofen.entity.common.Status;
import com.fenrofen.presentation.SignedInMainScreen;
import com.fenrofen.presentation.fragments.artist.ArtistDetailFragment;
import com.fenrofen.presentation.fragments.artist.ArtistSongsFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.Dispatchers;

/**
 * The artist page (frg_artist_detail) as its view model runs it and as it is shown (its heart, the
 * follow the stand-in keeps, and its songs below its head), its "all albums",
 * "all songs" and related artists' lists (frg_artist_detail_albums, _song, _related_artist) opened
 * as the page opens them; the artist's page from the downloads (frg_artist_detail_offline).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class, ShadowFirebaseDynamicLinks.class})
public class ArtistDetailTest {

    // Gives each test its own signed-in main screen; every viewModel, open, touch, scroll and
    // favorites call below goes through this instance.
    @Rule
    public SignedInMainScreen main = new SignedInMainScreen();

    // Waits for the status to leave Loading before waiting on the sections, so an artist that ends
    // in an error still returns. With sections set to 0, the second wait holds at once.
    private ArtistDetailViewModel open(String artistId, int sections) {
        ArtistDetailViewModel viewModel = main.viewModel(ArtistDetailViewModel.class);
        viewModel.init(artistId, false);
        // await keeps calling the supplier until the predicate accepts its value and hands that
        // value back, as the later calls that use its result show.
        await(viewModel.getArtistStatus()::getValue, s -> !(s instanceof Status.Loading));
        await(viewModel::getSections, s -> s.size() >= sections);
        return viewModel;
    }

    @Test
    public void anArtistsPageShowsItsSongsAlbumsListsAndRelatedArtistsAndFollows() {
        // Four sections are expected here: songs, releases, appears-in and related artists; the
        // loop below reads one name from each.
        ArtistDetailViewModel viewModel = open("10", 4);

        ArtistVO artist = viewModel.getArtistDetail().getValue();
        assertEquals("Los Andes", artist.getName());
        List<String> shown = new ArrayList<>();
        for (ActionItemSection section : viewModel.getSections()) {
            if (section instanceof ActionItemSection.Songs) {
                // Index 2 is the third song, which the assertion below expects to be "Cumbre
                // Blanca".
                shown.add(((ActionItemSection.Songs) section).getData().getDataComplete().get(2).getName());
            } else if (section instanceof ActionItemSection.Releases) {
                shown.add(((ActionItemSection.Releases) section).getData().getDataComplete().get(0).getAlbumName());
            } else if (section instanceof ActionItemSection.AppearsIn) {
                shown.add(((ActionItemSection.AppearsIn) section).getData().getDataComplete().get(0).getTitle());
            } else if (section instanceof ActionItemSection.RelatedArtists) {
                shown.add(((ActionItemSection.RelatedArtists) section).getData().getDataComplete().get(0).getName());
            }
        }
        // Only the four section kinds tested above add a name, in the order the sections come, so
        // any other kind of section would not change this list.
        assertEquals(List.of("Cumbre Blanca", "Cumbres", "Fiesta pop", "Río Rojo"), shown); // related: its genre first

        // "see all" of the albums, as ArtistDetailView hands it to the navigation
        List<AlbumVO> albums = ((ActionItemSection.Releases) viewModel.getSections().get(1)).getData().getDataComplete();
        // Posts a NavigateToMoreAlbum interaction; the cast on the next line would throw
        // ClassCastException if another interaction were posted.
        viewModel.clickMoreAlbums(artist, albums);
        ArtistInteraction.NavigateToMoreAlbum more = (ArtistInteraction.NavigateToMoreAlbum) viewModel.getArtistInteraction().getValue();
        // Builds by hand, under the keys the albums screen reads, the arguments the navigation
        // would pass.
        Bundle arguments = new Bundle();
        arguments.putString("artistId", more.getArtist().getArtistId());
        arguments.putString("artistName", more.getArtist().getName());
        // Copied into an ArrayList because putSerializable needs a Serializable value.
        arguments.putSerializable("albums", new ArrayList<>(more.getAlbums()));
        NewArtistAlbumsFragment list = (NewArtistAlbumsFragment) main.open(R.id.frg_artist_detail_albums, arguments);
        RecyclerView recycler = list.getRecyclerView();
        // Creates and binds the row at position 0 directly, so the check does not depend on the
        // recycler having laid out.
        RecyclerView.ViewHolder row = recycler.getAdapter().createViewHolder(recycler, recycler.getAdapter().getItemViewType(0));
        recycler.getAdapter().bindViewHolder(row, 0);
        assertTrue(texts(row.itemView).contains("Cumbres"));
    }

    @Test
    public void theShownPagesHeartFollowsTheArtistAndItsSongsShowBelowItsHead() {
        Bundle arguments = new Bundle();
        arguments.putString("artistId", "10");
        // Takes the fragment's own view model, so the favourite checks below read the same
        // instance the screen uses.
        ArtistDetailViewModel viewModel = ((ArtistDetailFragment) main.open(R.id.frg_artist_detail, arguments)).getViewModel();
        // await returns only a list that contains the name, so this assertion holds once the name
        // is drawn.
        assertTrue(await(() -> ProgramDriver.texts(main.activity), t -> t.contains("Los Andes")).contains("Los Andes"));

        // Index 0 among the icons with this description is the heart.
        assertTrue(main.touchIcon("Circular outlined button res LG", 0)); // the heart (then share, radio, shuffle)
        // favorites gives the user's kept artist ids as a JSON array string; "[10]" means only
        // this artist.
        assertEquals("[10]", await(() -> main.favorites("artists"), "[10]"::equals));
        assertTrue(await(viewModel.isFavorite()::getValue, f -> f));

        // Scrolls the page to its second item, where the songs under the head become visible.
        assertTrue(main.scrollTo(1));
        List<String> texts = await(() -> ProgramDriver.texts(main.activity), t -> t.contains("Viento Norte"));
        assertTrue(texts.toString(), texts.containsAll(List.of("Piedra", "Viento Norte")));
    }

    /** On a phone, each of the page's albums shows its year and the album label under its name. */
    @Test
    public void thePagesAlbumsShowTheirYearOnAPhone() {
        Bundle arguments = new Bundle();
        arguments.putString("artistId", "10");
        main.open(R.id.frg_artist_detail, arguments);
        // The subtitle is the year, two spaces, a dash, two spaces, then the metadata's album
        // label text.
        String subtitle = "2019  -  " + ApaManager.getInstance().getMetadata().getString("title_alert_album");
        // The scroll runs inside the supplier, so each poll tries it again; while it fails, an
        // empty list keeps the wait going.
        List<String> shown = await(() -> main.scrollTo(2) ? ProgramDriver.texts(main.activity) : List.of(), t -> t.contains("Cumbres"));
        assertTrue(shown.toString(), shown.contains("Cumbres") && shown.contains(subtitle));
    }

    @Test
    public void anArtistTheCatalogueLacksIsAnError() {
        // Id 99 is not in the catalogue; asking for 0 sections lets open return as soon as the
        // status settles.
        ArtistDetailViewModel viewModel = open("99", 0);

        assertTrue(viewModel.getArtistStatus().getValue() instanceof Status.Error);
        // A failed load leaves the artist detail unset.
        assertEquals(null, viewModel.getArtistDetail().getValue());
    }

    @Test
    public void theOfflinePageListsTheArtistsDownloadedTracks() {
        // an album downloaded earlier, as the downloader stores it, its tracks finished
        AlbumVO album = new AlbumVO();
        album.setAlbumId("100");
        album.setAlbumName("Cumbres");
        List<TrackVO> tracks = new ArrayList<>();
        for (String name : new String[]{"Piedra", "Viento Norte"}) {
            // Ids follow the list size: 1001 for the first track, 1002 for the second.
            TrackVO track = new TrackVO(1001 + tracks.size());
            track.setName(name);
            track.setAlbumId("100");
            track.setArtistId(List.of("10"));
            track.setArtistName(List.of("Los Andes"));
            // A non-empty license key array goes with each track, as the downloader stores
            // finished tracks.
            track.setOfflineLicenseKeys(new byte[]{1});
            tracks.add(track);
        }
        album.setTrackList(new ArrayList<>(tracks));
        DbInterface downloads = DbInterfaceImpl.getInstance();
        downloads.insertAlbum(album);
        // Waits until the album's link to track 1002 is stored, so insertAlbum is done before the
        // tracks are inserted.
        await(() -> downloads.getAlbumsIdsByTrackId(1002).size(), n -> n == 1);
        for (TrackVO track : tracks) {
            // Each track is inserted synchronously and marked as coming from an album download.
            downloads.insertDownloadedTrackSync(track, DbInterface.Entity.ALBUM);
        }

        Bundle arguments = new Bundle();
        arguments.putString("artistId", "10");
        View page = main.open(R.id.frg_artist_detail_offline, arguments).requireView();
        RecyclerView list = page.findViewById(R.id.recycler);
        // Waits for the header's name, which the offline page fills after it loads from the
        // downloads.
        assertEquals("Los Andes", await(() -> ((TextView) page.findViewById(R.id.txt_artist_name)).getText().toString(), "Los Andes"::equals));
        // the play/shuffle header and a row a track
        assertEquals(3, (int) await(() -> list.getAdapter() == null ? 0 : list.getAdapter().getItemCount(), n -> n == 3));
    }

    @Test
    public void thePagesSeeAllOfTheSongsAndOfTheRelatedArtistsOpenTheirScreens() {
        Bundle arguments = new Bundle();
        arguments.putString("artistId", "10");
        ArtistDetailFragment page = (ArtistDetailFragment) main.open(R.id.frg_artist_detail, arguments);
        ArtistDetailViewModel viewModel = page.getViewModel();
        // The page's composition asks for these sections, so waiting on them here follows the
        // page's own load.
        List<ActionItemSection> sections = await(viewModel::getSections, s -> s.size() >= 4); // as the page's composition asks for them
        ArtistVO artist = viewModel.getArtistDetail().getValue();

        // what the page does with the songs' "see all" (NavigateToMoreSongs); the list asks the stand-in
        page.showArtistDetailTracks(artist, ((ActionItemSection.Songs) sections.get(0)).getData().getDataComplete());
        ArtistSongsFragment songs = (ArtistSongsFragment) await(main::current, f -> f instanceof ArtistSongsFragment);
        // The songs screen's view model is started with the artist id taken from its own
        // arguments.
        songs.getViewModel().init(songs.requireArguments().getString("artistId"), false); // as its composition starts it
        // the list's rows, as its paged list hands them over
        AsyncPagingDataDiffer<TrackVO> rows = new AsyncPagingDataDiffer<>(new DiffUtil.ItemCallback<TrackVO>() {
            @Override
            public boolean areItemsTheSame(TrackVO a, TrackVO b) {
                return a == b;
            }

            @Override
            public boolean areContentsTheSame(TrackVO a, TrackVO b) {
                return a == b;
            }
        }, new AdapterListUpdateCallback(new RecyclerView.Adapter<>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return null;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 0;
            }
        }), Dispatchers.getMain(), Dispatchers.getMain());
        // The predicate accepts the first value, so this takes the tracks LiveData as it is and
        // submits its paging data, tied to the songs view's lifecycle.
        rows.submitData(songs.getViewLifecycleOwner().getLifecycle(), await(songs.getViewModel()::getTracks, t -> true).getValue());
        // Polls the snapshot until the first page has arrived, since the data comes in
        // asynchronously after submitData.
        List<String> names = await(() -> {
            List<String> out = new ArrayList<>();
            for (TrackVO track : rows.snapshot().getItems()) {
                out.add(track.getName());
            }
            return out;
        }, n -> !n.isEmpty());
        // The two album songs come first, then "Cumbre Blanca", in the order the paged list gives
        // them.
        assertEquals(List.of("Piedra", "Viento Norte", "Cumbre Blanca"), names);

        // Back pops the songs screen; the wait checks that the artist page is current again before
        // the next handler runs.
        main.activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(page, await(main::current, f -> f == page));
        // Section 3 holds the related artists, as the section order above shows.
        page.showArtistDetailRelatedArtist(artist.getArtistId(), ((ActionItemSection.RelatedArtists) sections.get(3)).getData().getDataComplete());
        NewArtistRelatedFragment related = (NewArtistRelatedFragment) await(main::current, f -> f instanceof NewArtistRelatedFragment);
        RecyclerView grid = related.getRecyclerView();
        RecyclerView.ViewHolder first = grid.getAdapter().createViewHolder(grid, grid.getAdapter().getItemViewType(0));
        grid.getAdapter().bindViewHolder(first, 0);
        // Five related artists fill the grid; the first bound row is checked below.
        assertEquals(5, grid.getAdapter().getItemCount());
        assertTrue(texts(first.itemView).contains("Río Rojo")); // its genre first
    }

    // Walks the view tree depth first in child order and keeps the text of every TextView. Other
    // leaf views add nothing, and a lone non-text view gives an empty list.
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
