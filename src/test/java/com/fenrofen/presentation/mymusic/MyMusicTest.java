package com.fenrofen.presentation.mymusic;

import static com.fenrofen.presentation.SignedInMainScreen.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks;
import com.alrarix.fragments.AddToNewPlaylistDialogFragment;
import com.alrarix.managers.ApaManager;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.fenrofen.presentation.SignedInMainScreen;
import com.fenrofen.presentation.fragments.followingplaylists.FollowingPlaylistsFragment;
import com.fenrofen.presentation.fragments.playlist.detail.PlaylistDetailFragment;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * My Music as the bottom bar opens it: its lists, albums, artists and radios sections and their
 * filter, and the followed playlists, each from what the stand-in keeps for the user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class, ShadowFirebaseDynamicLinks.class})
public class MyMusicTest {

    @Rule
    public SignedInMainScreen main = new SignedInMainScreen();

    private void openMyMusic(String favorites) {
        main.catalogue().add("favorites", JsonParser.parseString("{\"1001\":" + favorites + "}"));
        main.open(R.id.frg_home, null);
        main.activity.findViewById(R.id.frg_my_music).performClick();
    }

    private List<String> shows(String text) {
        return await(this::texts, texts -> texts.contains(text));
    }

    /** The texts shown once the windows have drawn a frame (Compose lays out what changed as it draws). */
    private List<String> texts() {
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View window : windows) {
            window.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
        return ProgramDriver.texts(main.activity);
    }

    private void tap(String text) {
        shows(text);
        assertTrue(text, ProgramDriver.tap(main.activity, text));
    }

    /** Taps text until then shows (a tap before the screen settled may go unseen), and returns the texts. */
    private List<String> tap(String text, String then) {
        List<String> texts = List.of();
        for (int i = 0; i < 3 && !texts.contains(then); i++) {
            tap(text);
            texts = shows(then);
        }
        return texts;
    }

    /**
     * The list's rows (a title and a subtitle each) after the text given, in this order: the list scrolled to
     * each row, as a user scrolls it above the ticker, shows it after the rows before it that still show.
     */
    private void assertRows(String text, String... rows) {
        for (int row = 0; row < rows.length; row += 2) {
            main.scrollTo(row / 2);
            String title = rows[row];
            List<String> shown = after(await(this::texts, t -> t.contains(title)), text, rows.length);
            int at = shown.indexOf(title);
            assertTrue(shown.toString(), at >= 0 && at <= row && at + 2 <= shown.size());
            assertEquals(List.of(rows).subList(row - at, row + 2), shown.subList(0, at + 2));
        }
    }

    /** The texts after the one given, as many as asked. */
    private static List<String> after(List<String> texts, String text, int count) {
        int at = texts.indexOf(text);
        return texts.subList(at + 1, Math.min(at + 1 + count, texts.size()));
    }

    @Test
    public void theSectionsShowTheUsersListsAndFavouritesInTheFiltersOrder() {
        main.catalogue().getAsJsonArray("playlists").add(JsonParser.parseString(
                "{\"id\":\"701\",\"title\":\"Ruta\",\"ownerId\":1001,\"trackIds\":[\"1001\"],\"free\":false}"));
        openMyMusic("{\"albums\":[100,101],\"phonograms\":[1004],\"artists\":[11],\"radios\":[101],\"playlists\":[500]}");
        // the user's own playlists, the liked songs and the followed playlists' rows
        assertTrue(shows("Ruta").containsAll(List.of("Favourite songs", "Favourite playlists")));

        // albums, the latest liked first; then by name, as the filter sheet chooses
        tap("Albums", "Mar Abierto");
        assertRows("Most recent", "Mar Abierto", "Marea Azul", "Cumbres", "Los Andes");
        tap("Most recent");
        tap("A-Z");
        await(this::texts, t -> after(t, "A-Z", 1).equals(List.of("Cumbres")));
        assertRows("A-Z", "Cumbres", "Los Andes", "Mar Abierto", "Marea Azul");

        tap("Artists");
        List<String> artists = await(this::texts, t -> t.contains("Marea Azul") && !t.contains("Cumbres"));
        assertTrue(artists.toString(), artists.contains("Marea Azul") && !artists.contains("Los Andes"));
        assertEquals(List.of("Radio Uno", "101.1 FM"), after(tap("Radios", "Radio Uno"), "Most recent", 2));

        tap("Playlists", "Favourite playlists");
        assertEquals(List.of("Tardes tranquilas"), after(tap("Favourite playlists", "Tardes tranquilas"), "Favourite playlists", 1));
        assertTrue(String.valueOf(main.current()), main.current() instanceof FollowingPlaylistsFragment);
    }

    /** On a taller screen than the default 470 dp, below whose fold the lists' rows start (a user scrolls to them). */
    @Test
    @Config(qualifiers = "h1000dp")
    public void aPlaylistMadeWithTheListsNewPlaylistButtonShowsThereAndOpensItsPage() {
        openMyMusic("{\"albums\":[],\"phonograms\":[],\"artists\":[],\"radios\":[],\"playlists\":[]}");
        tap("New playlist");
        AddToNewPlaylistDialogFragment sheet = main.dialog(AddToNewPlaylistDialogFragment.class);
        ((EditText) sheet.requireView().findViewById(R.id.edt_user_playlist_name_new)).setText("Ruta");
        tap(ApaManager.getInstance().getMetadata().getString("imu_ok"));

        // the sheet closed, the lists load again: the new, empty playlist of the user
        shows("Ana ・ 0 songs");
        tap("Ruta");
        Fragment page = await(main::current, f -> f instanceof PlaylistDetailFragment);
        assertEquals("700", page.requireArguments().getString("plId"));
        shows("Play");
    }

    @Test
    public void aRadioWhoseStationCannotBeReachedSaysItIsLoading() {
        openMyMusic("{\"albums\":[],\"phonograms\":[],\"artists\":[],\"radios\":[101],\"playlists\":[]}");
        tap("Radios", "Radio Uno");

        // the network fails: the station's request gets no answer
        main.backEnd.standIn.stop();
        tap("Radio Uno");
        String says = ApaManager.getInstance().getMetadata().getString("radio_loading");
        assertEquals(says, await(ShadowToast::getTextOfLatestToast, says::equals));
    }

    @Test
    public void withNoFavouriteAlbumsTheSectionSaysSo() {
        openMyMusic("{\"albums\":[],\"phonograms\":[],\"artists\":[],\"radios\":[],\"playlists\":[]}");

        tap("Albums", "You have no albums yet");
    }
}
