package com.fenrofen.presentation.mymusic;

import static com.fenrofen.presentation.SignedInMainScreen.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.fenrofen.presentation.SignedInMainScreen;
import com.fenrofen.presentation.fragments.followingplaylists.FollowingPlaylistsFragment;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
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
        assertTrue(shows("Ruta").containsAll(List.of("My music favorite song title", "Favorite playlists")));

        // albums, the latest liked first; then by name, as the filter sheet chooses
        assertEquals(List.of("Mar Abierto", "Marea Azul", "Cumbres", "Los Andes"),
                after(tap("Tab my albums", "Cumbres"), "My music filter more recentes", 4));
        tap("My music filter more recentes");
        tap("A-Z");
        assertEquals(List.of("Cumbres", "Los Andes", "Mar Abierto", "Marea Azul"),
                after(await(this::texts, t -> t.contains("A-Z") && t.indexOf("Cumbres") < t.indexOf("Mar Abierto")), "A-Z", 4));

        tap("Tab my artists");
        List<String> artists = await(this::texts, t -> t.contains("Marea Azul") && !t.contains("Cumbres"));
        assertTrue(artists.toString(), artists.contains("Marea Azul") && !artists.contains("Los Andes"));
        assertEquals(List.of("Radio Uno", "101.1 FM"), after(tap("Tab my radios", "Radio Uno"), "My music filter more recentes", 2));

        tap("Tab my lists", "Favorite playlists");
        assertEquals(List.of("Tardes tranquilas"), after(tap("Favorite playlists", "Tardes tranquilas"), "Favorite playlists", 1));
        assertTrue(String.valueOf(main.current()), main.current() instanceof FollowingPlaylistsFragment);
    }

    @Test
    public void withNoFavouriteAlbumsTheSectionSaysSo() {
        openMyMusic("{\"albums\":[],\"phonograms\":[],\"artists\":[],\"radios\":[],\"playlists\":[]}");

        tap("Tab my albums", "My music albums empty");
    }
}
