/*
 * Drives the catalogue screens reached from the bottom bar's more menu and from the home's
 * buttons, checking that each one lists what the test back end serves and that a tap opens the
 * right next screen with the right arguments. Two helpers reach a screen. openFromMoreMenu scrolls
 * the menu's lazy list row by row and then taps the title. openFromHomeButton scrolls the home
 * list, checks that the button sits above the ticker and presses its centre. Each test signs in
 * first and then reads the opened fragment's adapter, sometimes through private fields by
 * reflection. The helpers loaded, picture and picturesDiffer wait for rows and images that arrive
 * asynchronously.
 */
package com.draralor.imk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.test.ActionsKt;
import androidx.compose.ui.test.FiltersKt;
import androidx.compose.ui.test.FindersKt;
import androidx.compose.ui.test.SemanticsMatcher;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import coil.drawable.CrossfadeDrawable;
import com.makeramen.roundedimageview.RoundedDrawable;

import com.alrarix.fragments.AddOnHomeFragment;
import com.alrarix.fragments.CountriesFragment;
import com.alrarix.fragments.RecoverStateRecyclerViewFragment;
import com.alrarix.fragments.MoodsFragment;
import com.alrarix.fragments.MyPlaylistsFragment;
import com.alrarix.fragments.PodcastFragment;
import com.alrarix.fragments.TimeMachineFragment;
import com.alrarix.home.view.HomeGenreFragment;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.GetAppTopsVO;
import com.alrarix.models.PlaylistEntity;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.StoreUrl;
import com.alrarix.models.TimeMachineItem;
import com.alrarix.recommendation.view.GenresAdapter;
import com.alrarix.adapters.MyPlaylistsAdapter;
import com.draralor.imk.lib.R;
import com.alrarix.common.utils.ProgramDriver;
import com.draralor.imk.view.FreePlaylistsFragment;
import com.draralor.imk.view.GetAppTopsTopPlaylistsFragment;
import com.draralor.imk.view.PagerPlaylistsFragment;
import com.draralor.imk.view.TopPlaylistsFragment;
import com.fenrofen.presentation.fragments.listplaylists.GenrePlaylistListFragment;
import com.fenrofen.presentation.fragments.playlist.detail.PlaylistDetailFragment;
import com.fenrofen.entity.genre.GenreItem;
import com.fenrofen.presentation.fragments.HomeComposable;
import com.fenrofen.presentation.fragments.simplifiedgenre.SimplifiedGenreFragment;
import com.fenrofen.presentation.home.more.MenuMoreFragment;
import com.fenrofen.presentation.home.new_home.HomeViewModel;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import backend.BackEndStandIn;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;


/**
 * The catalogue screens the "more" menu and the home's buttons open (genres, playlists by genre
 * and their genre sheet, time machine, countries, top playlists, the playlists tab with the user's
 * own lists, moods), each listing what the stand-in computes from its catalogue; the podcasts and the
 * karaoke add-on the "more" menu opens.
 */
public class CatalogueScreensTest extends MainScreenTest {

    /** Taps the bottom bar's "more" item, then the row of the more menu with this title. */
    private Fragment openFromMoreMenu(ResponsiveUIActivity activity, String title) throws Exception {
        // Opens the menu. The wait needs both the menu fragment as current and its first row's
        // text, so the scrolling below starts only once the composed list exists.
        activity.findViewById(R.id.frg_menu_more).performClick();
        composeUntil(() -> current(activity) instanceof MenuMoreFragment && ProgramDriver.texts(activity).contains("Géneros"), 3000);
        // each row, scrolled to as a user scrolls the menu above the ticker, then the row of this title
        for (String row : List.of("Géneros", "Top playlists", "Máquina del tiempo", "Países", "Playlists por género", title)) {
            // The matcher finds the menu's lazy list as the node that can scroll to an index and
            // has a vertical scroll range. The title is appended last, so it is always scrolled
            // to. If it is also one of the fixed rows, such as "Géneros", it is simply visited
            // twice.
            ActionsKt.performScrollToNode(compose.onNode(FiltersKt.hasScrollToIndexAction().and(SemanticsMatcher.Companion.keyIsDefined(SemanticsProperties.INSTANCE.getVerticalScrollAxisRange())), false), FiltersKt.hasText(row, false, false));
            composeUntil(() -> ProgramDriver.texts(activity).contains(row), 3000);
            // The message is the full list of shown texts, so a missing row fails with everything
            // that was on screen.
            assertTrue(ProgramDriver.texts(activity).toString(), ProgramDriver.texts(activity).contains(row));
        }
        // The result of tap is asserted, so a title that cannot be tapped fails here instead of
        // timing out in the wait below.
        assertTrue(ProgramDriver.tap(activity, title));
        // The wait ends once any fragment other than the menu is current. That fragment is
        // returned for the caller to cast to the screen it expects.
        idleUntil(() -> !(current(activity) instanceof MenuMoreFragment), 2000);
        return current(activity);
    }

    /**
     * Scrolls the shown home to its button with this title (a buttonGroup row of the remote config's home, its last)
     * and touches it as a finger does: it lies above the free user's ticker, which shows.
     */
    private Fragment openFromHomeButton(ResponsiveUIActivity activity, String title) throws Exception {
        // "Calma" is the first mood's title, used as the sign that the home's content has loaded
        // before scrolling.
        composeUntil(() -> ProgramDriver.texts(activity).contains("Calma"), 5000);
        // Scrolls the list tagged home_vertical_list until a node with the title exists. The wait
        // below then checks that the title's text is among the shown texts.
        ActionsKt.performScrollToNode(FindersKt.onNodeWithTag(compose, "home_vertical_list", false), FiltersKt.hasText(title, false, false));
        composeUntil(() -> ProgramDriver.texts(activity).contains(title), 3000);
        // The ticker's visible rectangle in window coordinates. getGlobalVisibleRect returns false
        // when the ticker is not visible, which fails the assert.
        android.graphics.Rect ticker = new android.graphics.Rect();
        assertTrue(activity.findViewById(R.id.ticker_container).getGlobalVisibleRect(ticker));
        androidx.compose.ui.geometry.Rect button = FindersKt.onNodeWithText(compose, title, false, false, false).fetchSemanticsNode("no " + title).getBoundsInWindow();
        // The button must lie fully between the window's top and the ticker's top, so the press
        // lands on the button and not on the ticker.
        assertTrue(button + " over the ticker at " + ticker, button.getTop() >= 0 && button.getBottom() <= ticker.top);
        // Presses the decor view at the button's centre by coordinates rather than through a
        // semantics action. For example, bounds left 0, right 200, top 300 and bottom 360 give the
        // point (100, 330).
        ProgramDriver.press(activity.getWindow().getDecorView(), (button.getLeft() + button.getRight()) / 2, (button.getTop() + button.getBottom()) / 2);
        // The home stays current until the button navigates. Any other fragment ends the wait and
        // is returned.
        composeUntil(() -> !(current(activity) instanceof HomeComposable), 2000);
        return current(activity);
    }

    /** The colour of the picture the image view shows once it shows a plain one (one opaque colour, as the stand-in's); else 0. */
    private static int picture(ImageView image) {
        // Coil's crossfade drawable is unwrapped to its end drawable, which is the image being
        // faded in.
        Drawable shown = image.getDrawable();
        if (shown instanceof CrossfadeDrawable) shown = ((CrossfadeDrawable) shown).getEnd();
        // a rounded view (the moods') shows it as a RoundedDrawable of the same bitmap
        Bitmap bitmap = shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap()
                : shown instanceof RoundedDrawable ? ((RoundedDrawable) shown).getSourceBitmap() : null;
        // A drawable that is neither kind, such as a vector placeholder, yields no bitmap and
        // counts as no picture yet.
        if (bitmap == null) return 0;
        // Samples the centre pixel. For example, a 100×100 bitmap is read at (50, 50).
        int centre = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // A plain picture needs an opaque centre equal to the top-left pixel. For example, a
        // centre and corner of 0xFF3366CC return 0xFF3366CC, while a differing corner or a centre
        // alpha below 255 returns 0. Any opaque colour has alpha 255 and so is never 0, which lets
        // 0 stand for "not shown yet".
        return Color.alpha(centre) == 255 && bitmap.getPixel(0, 0) == centre ? centre : 0;
    }

    /** Waits for the image views to show their pictures (they load over their placeholders), which must differ. */
    private static void picturesDiffer(ImageView first, ImageView second) throws Exception {
        // The wait needs both images to be plain and also to differ, because both may briefly show
        // the same placeholder colour.
        idleUntil(() -> picture(first) != 0 && picture(second) != 0 && picture(first) != picture(second), 5000);
        // Repeats the condition as an assertion because idleUntil returns without failing when its
        // time runs out, as the zero-count check in
        // leavingTheTopPlaylistsAtOnceNoLongerAsksForThem relies on. The message prints both
        // colours as integers.
        assertTrue(picture(first) + " " + picture(second), picture(first) != 0 && picture(second) != 0 && picture(first) != picture(second));
    }

    /**
     * Waits for an adapter with at least one item and returns it. If the five seconds run out, the
     * result may be null or empty, so callers assert counts themselves.
     */
    private static RecyclerView.Adapter<?> loaded(RecyclerView recycler) throws Exception {
        idleUntil(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() > 0, 5000);
        return recycler.getAdapter();
    }

    /**
     * The back end serves three genres in the order Rock to Folklore. The third, alias folk, opens
     * the simplified genre page. The first, alias rock, opens a genre home shown in
     * HomeComposable, so the two rows lead to different screens.
     */
    @Test
    public void genresOpenTheirHomeOrTheirSimplifiedPage() throws Exception {
        ResponsiveUIActivity activity = signInAndOpen(true);
        HomeGenreFragment genres = (HomeGenreFragment) openFromMoreMenu(activity, "Géneros");

        // The adapter is cast to GenresAdapter to read items by position.
        GenresAdapter adapter = (GenresAdapter) loaded(genres.getRecyclerView());
        assertEquals(3, adapter.getItemCount());
        assertEquals("Rock", adapter.getItem(0).getName());
        assertEquals("Folklore", adapter.getItem(2).getName());
        // the tiles show only their pictures, each genre's its own
        picturesDiffer(ProgramDriver.row(genres.getRecyclerView(), 0).findViewById(R.id.imageview_genre_image),
                ProgramDriver.row(genres.getRecyclerView(), 1).findViewById(R.id.imageview_genre_image));

        // Row 2 is Folklore, whose alias is folk. Its GenreItem is passed to the next screen under
        // the home_genre argument.
        ProgramDriver.touch(ProgramDriver.row(genres.getRecyclerView(), 2));
        idleUntil(() -> current(activity) instanceof SimplifiedGenreFragment, 2000);
        assertEquals("folk", ((GenreItem) current(activity).requireArguments().get("home_genre")).getAlias());
        // the simplified page lists that genre's playlists
        composeUntil(() -> ProgramDriver.texts(activity).contains("Tardes tranquilas"), 5000);
        // "Tardes tranquilas" is the folk playlist. "Fiesta pop" belongs to the pop genre, as the
        // genre switch in playlistsByGenreListTheTopsThenTheChosenGenres shows, so its absence
        // proves the page is filtered.
        assertTrue(ProgramDriver.texts(activity).toString(), ProgramDriver.texts(activity).contains("Tardes tranquilas"));
        assertFalse(ProgramDriver.texts(activity).contains("Fiesta pop"));

        // Returns to the genres list. The fragment is looked up again instead of reusing genres,
        // and its list is waited on again in case its view was rebuilt.
        activity.getNavController().popBackStack();
        idleUntil(() -> current(activity) instanceof HomeGenreFragment, 2000);
        HomeGenreFragment again = (HomeGenreFragment) current(activity);
        loaded(again.getRecyclerView());
        // Row 0 is Rock, which leads to a home screen rather than the simplified page.
        ProgramDriver.touch(ProgramDriver.row(again.getRecyclerView(), 0));
        idleUntil(() -> current(activity) instanceof HomeComposable, 2000);
        assertEquals("rock", ((GenreItem) current(activity).requireArguments().get("home_genre")).getAlias());
    }

    @Test
    public void theTimeMachineGroupsThePlaylistsByTheDecadesOfTheirAlbums() throws Exception {
        ResponsiveUIActivity activity = signInAndOpen(true);
        // Opens the decades screen, whose list has one row per decade.
        TimeMachineFragment screen = (TimeMachineFragment) openFromMoreMenu(activity, "Máquina del tiempo");

        RecyclerView decadesList = screen.getView().findViewById(R.id.recyclerView);
        RecyclerView.Adapter<?> adapter = loaded(decadesList);
        // The adapter's private items field holds the decades. It is read by reflection because
        // the test needs the whole data, not just the bound rows.
        List<TimeMachineItem> items = ReflectionHelpers.getField(adapter, "items");
        StringBuilder decades = new StringBuilder();
        for (TimeMachineItem item : items) {
            decades.append(item.getName()).append(':');
            for (PlaylistEntity playlist : item.getPlaylists()) {
                decades.append(playlist.getTitle()).append(',');
            }
            decades.append(' ');
        }
        // Each decade is written as name:titles, with a comma after each title and a space after
        // each decade. "Fiesta pop" is listed under both 2020s and 2010s, so a playlist appears
        // under every decade its albums span, and decades run newest first.
        assertEquals("2020s:Tardes tranquilas,Fiesta pop, 2010s:Fiesta pop, 1990s:Tardes tranquilas, ", decades.toString());

        // the first decade's title, and its first playlist's cover opens that playlist
        assertEquals("2020s", ((TextView) ProgramDriver.row(decadesList, 0).findViewById(R.id.title)).getText().toString());
        RecyclerView covers = ProgramDriver.row(decadesList, 1).findViewById(R.id.row_recycler);
        picturesDiffer(ProgramDriver.row(covers, 0).findViewById(R.id.image_element), ProgramDriver.row(covers, 1).findViewById(R.id.image_element));
        // Touches the first cover inside the nested recycler of decade row 1.
        ProgramDriver.touch(ProgramDriver.row(ProgramDriver.row(decadesList, 1).findViewById(R.id.row_recycler), 0));
        idleUntil(() -> current(activity) instanceof PlaylistDetailFragment, 2000);
        // The detail screen receives the playlist's id as a string under plId.
        assertEquals("500", current(activity).requireArguments().getString("plId"));
    }

    @Test
    public void anotherCountryOpensTheHomeOfThatCountry() throws Exception {
        fetchRemoteConfig(); // the countries' flags are its assets
        ResponsiveUIActivity activity = signInAndOpen(true);
        CountriesFragment screen = (CountriesFragment) openFromMoreMenu(activity, "Países");

        // The fragment's root view is itself the recycler.
        RecyclerView list = (RecyclerView) screen.getView();
        RecyclerView.Adapter<?> adapter = loaded(list);
        // The adapter's private countries field is read by reflection. Row 1 is México, whose ISO
        // code is MX.
        ArrayList<StoreUrl> countries = ReflectionHelpers.getField(adapter, "countries");
        assertEquals(3, countries.size());
        assertEquals("México", countries.get(1).getCountry_name());

        ProgramDriver.touch(ProgramDriver.row(list, 1));
        idleUntil(() -> current(activity) instanceof HomeComposable, 2000);
        Bundle arguments = current(activity).requireArguments();
        // The chosen StoreUrl is passed to the new home under home_country.
        assertEquals("MX", ((StoreUrl) arguments.get("home_country")).getIso_country_code());
        // that home shows that country's tops
        HomeViewModel home = ((HomeComposable) current(activity)).getViewModel();
        // Waits on the home's view model until the tops for MX arrive. They hold one playlist,
        // "Fiesta pop", while the default country's tops hold two, so the home really changed
        // country.
        idleUntil(() -> home.getAppTops().getValue() != null, 5000);
        assertEquals(1, home.getAppTops().getValue().getPlaylists().size());
        assertEquals("Fiesta pop", home.getAppTops().getValue().getPlaylists().get(0).getTitle());
    }

    @Test
    public void topPlaylistsListTheCountrysTops() throws Exception {
        ResponsiveUIActivity activity = signInAndOpen(true);
        GetAppTopsTopPlaylistsFragment screen = (GetAppTopsTopPlaylistsFragment) openFromMoreMenu(activity, "Top playlists");

        // The tops come from the adapter's own list, in the order the screen shows them.
        List<PlaylistVO> playlists = ((MyPlaylistsAdapter) loaded(screen.getRecyclerView())).getPlaylists();
        ProgramDriver.row(screen.getRecyclerView(), 1);
        assertEquals(2, playlists.size());
        assertEquals("Tardes tranquilas", playlists.get(0).getTitle());
        // The first top is marked free and the second is not, so the free flag survives from the
        // back end into the list.
        assertTrue(playlists.get(0).isPlaylistFree());
        assertFalse(playlists.get(1).isPlaylistFree());
    }

    @Test
    public void theHomesTopPlaylistsButtonHandsItsScreenTheTops() throws Exception {
        // a home whose catalogue buttons also lead to the top playlists themselves
        backEnd.standIn.data().getAsJsonObject("metadata").getAsJsonObject("homeConfig").getAsJsonObject("elements")
                .getAsJsonObject("catalogue").getAsJsonArray("options")
                .add(JsonParser.parseString("{\"goto\":7,\"title\":\"menu_top_playlists\",\"min_version\":1}"));
        // Reloads the edited metadata from the back end into the metadata manager for country AR,
        // so the home built after sign-in reads the added option.
        ApaManager.getInstance().getMetadata().setApaMetadata(backEnd.get("services/apa/metadata?sessionKey=test-ar"), "AR");
        ResponsiveUIActivity activity = signInAndOpen(true);
        Fragment screen = openFromHomeButton(activity, "Top playlists");

        assertTrue(String.valueOf(screen), screen instanceof GetAppTopsTopPlaylistsFragment);
        loaded(((GetAppTopsTopPlaylistsFragment) screen).getRecyclerView());
        // The button passes the tops to the screen as a serializable argument under PLAYLISTS.
        // There are two, first "Tardes tranquilas", as the menu's screen lists.
        List<?> playlists = (List<?>) screen.requireArguments().getSerializable(GetAppTopsTopPlaylistsFragment.PLAYLISTS);
        assertEquals(2, playlists.size());
        assertEquals("Tardes tranquilas", ((PlaylistVO) playlists.get(0)).getTitle());
    }

    @Test
    public void leavingTheTopPlaylistsAtOnceGoesBackToTheMenu() throws Exception {
        ResponsiveUIActivity activity = signInAndOpen(true);
        assertTrue(openFromMoreMenu(activity, "Top playlists") instanceof GetAppTopsTopPlaylistsFragment);
        // back before the screen has set up its list (it does so 200 ms after it shows)
        activity.getOnBackPressedDispatcher().onBackPressed();
        // Idles the main looper past the screen's 200 ms set-up delay, so anything that delayed
        // set-up would do has run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Back from the tops returns to the menu rather than landing on some other screen.
        assertTrue(current(activity) instanceof MenuMoreFragment);
    }

    @Test
    public void leavingTheTopPlaylistsAtOnceNoLongerAsksForThem() throws Exception {
        ResponsiveUIActivity activity = signInAndOpen(true);
        assertTrue(openFromMoreMenu(activity, "Top playlists") instanceof GetAppTopsTopPlaylistsFragment);
        // the stand-in's tops, each ask for them counted from now on
        JsonElement tops = JsonParser.parseString(backEnd.get("api/top/getAppTops/category/general/type/novidade/appId/1/ct/ar/lang/ES"));
        AtomicInteger asked = new AtomicInteger();
        // Replaces the route for every path under this prefix. Each call increments the counter
        // and returns the saved tops with status 200.
        backEnd.standIn.on("/api/top/getAppTops/category/general/", call -> { asked.incrementAndGet(); return BackEndStandIn.Reply.json(200, tops); });
        // back before the screen has set up its list and asked for the playlists (200 ms after it shows)
        activity.getOnBackPressedDispatcher().onBackPressed();
        // The wait ends early if any request arrives. Otherwise it runs its full second, and the
        // count must still be zero.
        idleUntil(() -> asked.get() > 0, 1000);
        assertEquals(0, asked.get());
    }

    @Test
    public void comingBackToTheTopPlaylistsKeepsTheirSpacing() throws Exception {
        ResponsiveUIActivity activity = signInAndOpen(true);
        GetAppTopsTopPlaylistsFragment screen = (GetAppTopsTopPlaylistsFragment) openFromMoreMenu(activity, "Top playlists");
        loaded(screen.getRecyclerView());
        View second = ProgramDriver.row(screen.getRecyclerView(), 1);
        // The second row's position, in the form left,top, is compared as one string after the
        // returns.
        String spacing = second.getLeft() + "," + second.getTop();
        // the user leaves the app twice and comes back; the screen sets its list up again 200 ms after each
        for (int i = 0; i < 2; i++) {
            comeBack(activity);
            // Each return is followed by 300 ms of idling, past the 200 ms re-set-up, so both
            // re-set-ups have finished.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        // Waits for the list again because re-setting it up may rebind its adapter.
        loaded(screen.getRecyclerView());
        second = ProgramDriver.row(screen.getRecyclerView(), 1);
        assertEquals(spacing, second.getLeft() + "," + second.getTop());
    }

    @Test
    public void playlistsByGenreListTheTopsThenTheChosenGenres() throws Exception {
        ResponsiveUIActivity activity = signInAndOpen(true);
        assertTrue(openFromMoreMenu(activity, "Playlists por género") instanceof GenrePlaylistListFragment);
        composeUntil(() -> ProgramDriver.texts(activity).contains("Fiesta pop"), 5000);
        List<String> texts = ProgramDriver.texts(activity);
        // The screen shows the genre chips (Rock, Pop, Folklore) together with the tops' titles.
        assertTrue(texts.toString(), texts.containsAll(List.of("Rock", "Pop", "Folklore", "Tardes tranquilas", "Fiesta pop")));

        assertTrue(ProgramDriver.tap(activity, "Folklore"));
        // the list reloads for the chosen genre (empty while it loads)
        composeUntil(() -> !ProgramDriver.texts(activity).contains("Fiesta pop") && ProgramDriver.texts(activity).contains("Tardes tranquilas"), 5000);
        texts = ProgramDriver.texts(activity);
        assertTrue(texts.toString(), texts.contains("Tardes tranquilas"));
        assertFalse(texts.toString(), texts.contains("Fiesta pop"));

        // the chosen genre's "more genres" opens the sheet of all genres (dlg_genre_dialog), whose choice reloads the list
        assertTrue(ProgramDriver.tap(activity, ApaManager.getInstance().getMetadata().getString("more_genre")));
        composeUntil(() -> ProgramDriver.texts(activity).contains("Pop"), 3000);
        assertTrue(ProgramDriver.texts(activity).toString(), ProgramDriver.tap(activity, "Pop"));
        // After choosing Pop, the list must flip to the opposite of the folk result: "Fiesta pop"
        // present and "Tardes tranquilas" absent.
        composeUntil(() -> ProgramDriver.texts(activity).contains("Fiesta pop") && !ProgramDriver.texts(activity).contains("Tardes tranquilas"), 5000);
        texts = ProgramDriver.texts(activity);
        assertTrue(texts.toString(), texts.contains("Fiesta pop") && !texts.contains("Tardes tranquilas"));
    }

    @Test
    public void thePlaylistsTabShowsTheTopPlaylistsAndTheUsersOwn() throws Exception {
        // the session the login left on the stand-in
        backEnd.standIn.findUser("id", "1001").addProperty("token", "tok-1001");
        ResponsiveUIActivity activity = signInAndOpen(true);
        assertTrue(openFromHomeButton(activity, "Playlists destacadas") instanceof PagerPlaylistsFragment);

        List<String> lists = new ArrayList<>();
        // Walks the pager's child fragments. Each page kind is checked in its own branch.
        for (Fragment page : current(activity).getChildFragmentManager().getFragments()) {
            if (page instanceof MyPlaylistsFragment) {
                // the user's lists, after the playlist of identified songs the stand-in makes for the user
                idleUntil(() -> ReflectionHelpers.getField(page, "playlists") != null, 5000);
                List<Object> rows = ReflectionHelpers.getField(page, "playlists");
                // The rows are of mixed types. The identified-songs entry is the string
                // my_identified_songs.
                assertTrue(String.valueOf(rows), rows.contains("my_identified_songs"));
                // Also checks that the back end's catalogue now holds a playlist marked identified
                // whose ownerId is 1001, the one made for this user.
                assertTrue(backEnd.standIn.data().getAsJsonObject("catalogue").getAsJsonArray("playlists").asList().stream()
                        .map(JsonElement::getAsJsonObject).anyMatch(p -> p.has("identified") && p.get("ownerId").getAsInt() == 1001));
            }
            if (page instanceof TopPlaylistsFragment || page instanceof FreePlaylistsFragment) {
                // Each page is recorded as its class name followed by its titles, each with a
                // comma after it.
                StringBuilder titles = new StringBuilder(page.getClass().getSimpleName()).append(':');
                for (PlaylistVO playlist : ((MyPlaylistsAdapter) loaded(((RecoverStateRecyclerViewFragment) page).getRecyclerView())).getPlaylists()) {
                    titles.append(playlist.getTitle()).append(',');
                }
                lists.add(titles.toString());
            }
        }
        // Only TopPlaylistsFragment is expected among the pages, with the same two tops in the
        // same order as the menu's screen.
        assertEquals("[TopPlaylistsFragment:Tardes tranquilas,Fiesta pop,]", lists.toString());
    }

    @Test
    public void theMoreMenusPodcastsAndKaraokeOpenTheirScreens() throws Exception {
        ResponsiveUIActivity activity = signInAndOpen(true);
        assertTrue(openFromMoreMenu(activity, "Podcasts") instanceof PodcastFragment);
        // The first pop returns to the more menu, which is waited on.
        activity.getNavController().popBackStack();
        idleUntil(() -> current(activity) instanceof MenuMoreFragment, 2000);
        // The second pop leaves the menu before openFromMoreMenu opens it again from the bottom
        // bar.
        activity.getNavController().popBackStack();

        assertTrue(openFromMoreMenu(activity, "Karaoke") instanceof AddOnHomeFragment);
        // The add-on screen receives its id under addonId.
        assertEquals("karaoke", current(activity).requireArguments().getString("addonId"));
    }

    @Test
    public void theMoodsButtonListsTheCataloguesMoods() throws Exception {
        ResponsiveUIActivity activity = signInAndOpen(true);
        assertTrue(openFromHomeButton(activity, "Todos los moods") instanceof MoodsFragment);

        RecyclerView list = current(activity).getView().findViewById(R.id.mvp_recycler_moods);
        // The adapter's private moods field holds the mood entries, read by reflection.
        List<GetAppTopsVO.MoodsBean> moods = ReflectionHelpers.getField(loaded(list), "moods");
        assertEquals("Calma", moods.get(0).getTitle());
        // The first mood's id is 500, the same value that becomes plId when it is opened below.
        assertEquals(500, moods.get(0).getId());
        assertEquals("Fiesta", moods.get(1).getTitle());
        picturesDiffer(ProgramDriver.row(list, 0).findViewById(R.id.mood_item), ProgramDriver.row(list, 1).findViewById(R.id.mood_item));

        ProgramDriver.touch(ProgramDriver.row(list, 0)); // the mood's playlist
        idleUntil(() -> current(activity) instanceof PlaylistDetailFragment, 2000);
        // The mood's id 500 reaches the playlist detail as the string "500".
        assertEquals("500", current(activity).requireArguments().getString("plId"));
    }
}
