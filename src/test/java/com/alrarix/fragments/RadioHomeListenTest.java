package com.alrarix.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.adapters.RadiosHomeAdapter;
import com.alrarix.common.utils.BackEndRule;
import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks;
import com.alrarix.common.utils.SignedInUser;
import com.alrarix.dialogs.StationsNotFoundDialog;
import com.alrarix.events.SelectedStationEvent;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.models.Radio;
import com.alrarix.user_data_permissions.PermissionDialogFragment;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerRadio;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.ArtistRadio;
import com.fenrofen.presentation.SignedInMainScreen;
import com.fenrofen.presentation.player.PlayerViewModel;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Listening to a radio station: the radio screen, once the user declines the location prompt,
 * loads the country's places and stations from the back-end stand-in's radio directory; a tap on a
 * station's cover hands the station to the player, which plays its stream and tells the back end,
 * which keeps it as the user's last played. A place without
 * stations brings the "no stations" notice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class, ShadowFirebaseDynamicLinks.class})
public class RadioHomeListenTest {

    @Rule
    public SignedInMainScreen main = new SignedInMainScreen();
    private final BackEndRule backEnd = main.backEnd;

    private ActivityController<AppCompatActivity> controller;
    private RadioHomeFragment radioHome;
    private final List<SelectedStationEvent> selected = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        SignedInUser.store(MyApplication.getAppContext(), "ana@example.com", "tok-1001-test", "AR");
        BusProvider.getInstance().register(this);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy(); // the screen's fragments leave the bus
        BusProvider.getInstance().unregister(this);
        PlayerMusicManager.killInstance();
    }

    @Subscribe
    public void onEvent(SelectedStationEvent event) {
        selected.add(event);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Opens the radio screen (the radio destination of the main screen) and answers its location prompt with "no". */
    private MusicRadiosFragment openRadioScreenWithoutLocation() throws InterruptedException {
        controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        AppCompatActivity activity = controller.setup().get();
        radioHome = new RadioHomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, radioHome).commitNow();
        // the tabs come up 200 ms after the screen, with the prompt over them
        waitFor(() -> musicTab() != null);
        assertNotNull(radioHome.getChildFragmentManager().getFragments().toString(), musicTab());
        PermissionDialogFragment prompt = (PermissionDialogFragment)
                radioHome.getChildFragmentManager().findFragmentByTag(PermissionDialogFragment.getTAG());
        assertNotNull("the location prompt", prompt);
        prompt.getListener().onRejectClick(prompt);
        MusicRadiosFragment music = musicTab();
        waitFor(() -> music.rvRadiosContent.getAdapter() != null && music.rvRadiosContent.getAdapter().getItemCount() > 0);
        return music;
    }

    private MusicRadiosFragment musicTab() {
        for (Fragment tab : radioHome.getChildFragmentManager().getFragments()) {
            if (tab instanceof MusicRadiosFragment) return (MusicRadiosFragment) tab;
        }
        return null;
    }

    @Test
    public void theCountrysStationsAreListedAndATappedStationPlaysItsStream() throws Exception {
        MusicRadiosFragment music = openRadioScreenWithoutLocation();
        RecyclerView list = music.rvRadiosContent;
        assertEquals(2, list.getAdapter().getItemCount()); // AR's music stations, Radio Uno and Sierras FM
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue("light on the dark page", Color.luminance(((TextView) ProgramDriver.row(list, 0).findViewById(R.id.radio_title)).getCurrentTextColor()) > 0.5f);

        ProgramDriver.touch(ProgramDriver.row(list, 0).findViewById(R.id.image_radios));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, selected.size());
        assertEquals(0, selected.get(0).getEventOption());
        Radio station = selected.get(0).getSelectedStation();
        assertEquals(backEnd.standIn.base() + "content/stream/radio-101.mp3", station.getUrlStreaming());

        // what the main screen does with the event: the player plays the station's stream
        PlayerMusicManager.getInstance().playRadio(station);
        waitFor(() -> PlayerMusicManager.getInstance().isPlaying());
        assertTrue(PlayerMusicManager.getInstance().isPlaying());
        assertEquals(station, PlayerMusicManager.getInstance().getCurrentMediaInfo());
        // and the user's last played, which the back end keeps, has it
        JsonObject library = backEnd.standIn.data().getAsJsonObject("library");
        waitFor(() -> library.has("lastPlayed"));
        assertEquals("[{\"type\":\"radio\",\"id\":\"101\"}]", library.getAsJsonObject("lastPlayed").getAsJsonArray("1001").toString()
                .replaceAll(",\"date\":\"[^\"]*\"", ""));
    }

    @Test
    public void aPlaceWithoutStationsBringsTheNoStationsNotice() throws Exception {
        openRadioScreenWithoutLocation();
        View cities = radioHome.requireView().findViewById(R.id.cityButton);
        ProgramDriver.touch(cities);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView places = (ListView) popup.getContentView();
        int mendoza = -1;
        for (int i = 0; i < places.getAdapter().getCount(); i++) {
            if (String.valueOf(places.getAdapter().getItem(i)).contains("Mendoza")) mendoza = i;
        }
        View place = places.getAdapter().getView(0, null, places); // the drop-down's row, on its own background
        assertTrue(ColorUtils.calculateContrast(((TextView) place.findViewById(R.id.texto_genero)).getCurrentTextColor(),
                ((ColorDrawable) place.getBackground()).getColor()) >= 4.5);
        places.performItemClick(null, mendoza, mendoza);
        waitFor(() -> radioHome.getParentFragmentManager().findFragmentByTag(StationsNotFoundDialog.class.getSimpleName()) != null);

        DialogFragment notice = (DialogFragment) radioHome.getParentFragmentManager().findFragmentByTag(StationsNotFoundDialog.class.getSimpleName());
        assertNotNull(notice);
        TextView message = notice.requireView().findViewById(R.id.tv_message); // its words read on its panel
        assertTrue(ColorUtils.calculateContrast(message.getCurrentTextColor(), ((ColorDrawable) notice.requireView().getBackground()).getColor()) >= 4.5);
        assertEquals(2, musicTab().rvRadiosContent.getAdapter().getItemCount()); // the country's list stays
    }

    /**
     * The radio directory publishes a new place and the remote config's stamp for the places moves
     * on; the screen's fetch of the places fails, and its retry, once the file is back, brings the
     * new place to the places' drop-down.
     */
    @Test
    public void aNewPlaceWhoseFetchFailedComesWithTheRetry() throws Exception {
        openRadioScreenWithoutLocation(); // AR's places fetched and kept
        controller.pause().stop().destroy();
        JsonObject files = backEnd.standIn.data().getAsJsonObject("content").getAsJsonObject("radioFilters");
        JsonArray places = files.remove("AR").getAsJsonArray(); // the file can't be fetched for now
        ReflectionHelpers.setField(ApaManager.getInstance().getMetadata().getRadiosFilterConfig(), "updated", "2026-12-02");

        controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        AppCompatActivity activity = controller.setup().get();
        radioHome = new RadioHomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, radioHome).commitNow();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogCustom && ShadowDialog.getLatestDialog().isShowing());
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue("the retry notice", retry instanceof DialogCustom && retry.isShowing());

        JsonObject rosario = places.get(2).getAsJsonObject().deepCopy();
        rosario.addProperty("State", "Santa Fe");
        rosario.addProperty("State Code", "S");
        rosario.addProperty("City", "Rosario");
        rosario.addProperty("Nombre a mostrar", "Rosario");
        places.add(rosario);
        files.add("AR", places); // the file is back, with the new place
        ProgramDriver.touch(retry.findViewById(R.id.btn_right));
        waitFor(() -> placesShown().contains("Rosario"));

        assertTrue(placesShown().toString(), placesShown().contains("Rosario"));
    }

    /** The names the places' drop-down lists, as a tap on its button opens it. */
    private List<String> placesShown() {
        View cities = radioHome.requireView().findViewById(R.id.cityButton);
        if (!cities.isEnabled()) return List.of();
        ProgramDriver.touch(cities);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        List<String> names = new ArrayList<>();
        if (popup == null) return names;
        ListView list = (ListView) popup.getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(String.valueOf(list.getAdapter().getItem(i)));
        popup.dismiss();
        return names;
    }

    /** An artist's radio (the artist tab's tile opens it): the stations playing the artist now; a tap plays one. */
    @Test
    public void anArtistsRadioListsTheStationsPlayingTheArtistNow() throws Exception {
        ArtistRadioDetailFragment nobody = (ArtistRadioDetailFragment) openFromRadioTab(3, 3); // Río Rojo
        waitFor(() -> nobody.getRecyclerView().getVisibility() == View.GONE);
        assertEquals(View.GONE, nobody.getRecyclerView().getVisibility());
        assertEquals(View.VISIBLE, nobody.requireView().findViewById(R.id.empty_view).getVisibility());

        ArtistRadioDetailFragment artist = (ArtistRadioDetailFragment) openFromRadioTab(3, 0); // Los Andes
        RecyclerView list = artist.getRecyclerView();
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount()); // Radio Uno plays Los Andes now
        ProgramDriver.touch(ProgramDriver.row(list, 0).findViewById(R.id.image_radios));
        waitFor(() -> !selected.isEmpty());

        assertEquals("Radio Uno", selected.get(0).getSelectedStation().getRadioName());
        assertEquals(backEnd.standIn.base() + "content/stream/radio-101.mp3", selected.get(0).getSelectedStation().getUrlStreaming());

        // the older artist radio page reads the same answer: each station keeps its own id, not its stream's encoding
        String answer;
        try (InputStream in = new URL(artist.getArguments().getString("urlRadioSearch")).openStream()) {
            answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        List<ArtistRadio> older = ControllerRadio.getArtistRadioDetail(new JSONObject(answer));
        assertEquals(1, older.size());
        assertEquals(selected.get(0).getSelectedStation().getRadioIdString(), older.get(0).getStationId());
        assertEquals("MP3", older.get(0).getEncoding());
    }

    /** The genre tab's tiles (the remote config's genre radios) open a genre's page, which lists its stations; a tap plays one. */
    @Test
    public void aGenresPageFromTheGenreTabListsItsStationsAndATappedOneIsPlayed() throws Exception {
        GenreRadioDetailFragment folk = (GenreRadioDetailFragment) openFromRadioTab(2, 0); // radioOrder: Folk, Pop, Tango
        RecyclerView stations = folk.getRecyclerView();
        waitFor(() -> stations.getAdapter() != null);
        assertEquals(1, stations.getAdapter().getItemCount()); // Sierras FM, the one Folk station
        assertTrue("light on the dark page", Color.luminance(((TextView) folk.requireView().findViewById(R.id.artist_radio_title)).getCurrentTextColor()) > 0.5f);
        assertTrue("light on the dark page", Color.luminance(((TextView) ProgramDriver.row(stations, 0).findViewById(R.id.radio_name)).getCurrentTextColor()) > 0.5f);
        ProgramDriver.touch(ProgramDriver.row(stations, 0).findViewById(R.id.image_radios));
        waitFor(() -> !selected.isEmpty());

        Radio station = selected.get(0).getSelectedStation(); // what the main screen hands to the player
        assertEquals("Sierras FM", station.getRadioName());
        assertEquals(backEnd.standIn.base() + "content/stream/radio-103.mp3", station.getUrlStreaming());
    }

    /**
     * Favourite radios: the station a genre's page plays (the main screen hands it to the player)
     * is favourited by the player's heart; the stand-in keeps it among the user's radios, which My
     * Music's radios list (MyMusicTest).
     */
    @Test
    public void thePlayersHeartFavouritesThePlayingStation() throws Exception {
        GenreRadioDetailFragment folk = (GenreRadioDetailFragment) openFromRadioTab(2, 0);
        RecyclerView stations = folk.getRecyclerView();
        waitFor(() -> stations.getAdapter() != null);
        ProgramDriver.touch(ProgramDriver.row(stations, 0).findViewById(R.id.image_radios));
        waitFor(() -> PlayerMusicManager.getInstance().isPlaying());
        assertEquals("Sierras FM", ((Radio) PlayerMusicManager.getInstance().getCurrentMediaInfo()).getRadioName());

        PlayerViewModel player = main.activity.getViewModel$app();
        player.onClickMediaItem(PlayerViewModel.ClickEvent.CLICK_FAVORITE);
        waitFor(() -> main.favorites("radios").equals("[103]"));
        assertEquals("[103]", main.favorites("radios"));
        assertTrue(PlayerMusicManager.getInstance().getCurrentMediaInfo().isFavorite());
    }

    @Test
    public void aGenreWithoutStationsShowsTheEmptyPage() throws Exception {
        GenreRadioDetailFragment tango = (GenreRadioDetailFragment) openFromRadioTab(2, 2);
        waitFor(() -> tango.getRecyclerView().getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, tango.requireView().findViewById(R.id.empty_view).getVisibility());
        assertTrue("light on the dark page", Color.luminance(((TextView) tango.requireView().findViewById(R.id.no_result_radios)).getCurrentTextColor()) > 0.5f);
    }

    /** The main screen's radio destination, one of its tabs, and a tap on the tile at this position there. */
    private Fragment openFromRadioTab(int tab, int position) throws InterruptedException {
        radioHome = (RadioHomeFragment) main.open(R.id.frg_radio, null);
        waitFor(() -> musicTab() != null);
        radioHome.getViewPager().setCurrentItem(tab, false); // what a tap on the tab does
        RecyclerView tiles = ((RadiosParentFragment) ((RadiosHomeAdapter) radioHome.getViewPager().getAdapter()).getFragments()[tab]).rvRadiosContent;
        waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() > position);
        assertTrue("light on the dark page", Color.luminance(((TextView) ProgramDriver.row(tiles, position).findViewById(R.id.radio_title)).getCurrentTextColor()) > 0.5f);
        Fragment before = current();
        ProgramDriver.touch(ProgramDriver.row(tiles, position));
        waitFor(() -> current() != before);
        return current();
    }

    private Fragment current() {
        return main.activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
