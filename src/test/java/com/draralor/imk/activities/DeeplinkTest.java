/*
 * Stores a deep link in the application, signs in and checks where the transit screen sends the
 * user. follow does each run: it stores the link, fetches the remote config, signs in, waits for
 * DeeplinkComposable, and then waits on the transit screen's view model until the status leaves
 * Loading and either shows not-found or another fragment becomes current. It keeps the activity
 * and the resulting fragment in fields that the tests read afterwards, so follow must run first.
 * eachKindOfLinkReachesItsScreen repeats follow for every link and compares one joined report, so
 * a single failure shows every mismatch.
 */
package com.draralor.imk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.DialogFragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;
import androidx.lifecycle.ViewModelProvider;

import com.alrarix.common.utils.ProgramDriver;
import com.draralor.imk.application.MyApplication;
import com.fenrofen.entity.genre.GenreItem;
import com.fenrofen.entity.home.deeplink.StatusDeeplink;
import com.fenrofen.presentation.fragments.HomeComposable;
import com.fenrofen.presentation.fragments.album.AlbumDetailFragment;
import com.fenrofen.presentation.fragments.deeplink.DeeplinkComposable;
import com.fenrofen.presentation.fragments.simplifiedgenre.SimplifiedGenreFragment;
import com.fenrofen.presentation.home.deeplink.DeeplinkViewModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * A link the app was opened with: the main screen opens its transit screen, which resolves the
 * link against the stand-in as it is shown and opens the link's screen (or says it found nothing).
 */
public class DeeplinkTest extends MainScreenTest {

    /**
     * Set by each call to follow and overwritten by the next, so the tests read the latest link's
     * activity and screen.
     */
    private ResponsiveUIActivity activity;
    private Fragment last;

    /** The status the shown transit screen reached for the link, once it acted on it. */
    private StatusDeeplink follow(String link) throws Exception {
        // closeAll runs first, so follow can be called repeatedly within one test.
        closeAll();
        ((MyApplication) RuntimeEnvironment.getApplication()).putDeeplink(Uri.parse(link));
        fetchRemoteConfig();
        activity = signInAndOpen(true);
        idleUntil(() -> current(activity) instanceof DeeplinkComposable, 2000);
        Fragment transit = current(activity);
        assertTrue(String.valueOf(transit), transit instanceof DeeplinkComposable);
        // the view model the screen composes with (read only: the screen starts it and acts on its status)
        DeeplinkViewModel model = new ViewModelProvider(transit).get(DeeplinkViewModel.class);
        composeUntil(() -> {
            StatusDeeplink status = model.getStatus().getValue();
            // The wait needs a status that is no longer Loading. Not-found keeps the transit
            // screen current, so that status alone ends the wait; any other status waits until a
            // different fragment is current.
            return status != null && !(status instanceof StatusDeeplink.Loading)
                    && (status instanceof StatusDeeplink.ShowDialogNotFound || current(activity) != transit);
        }, 8000);
        last = current(activity);
        // The condition never holds, so the wait runs its whole 500 ms.
        idleUntil(() -> false, 500); // the screen loads what it shows, as before a user leaves it
        return model.getStatus().getValue();
    }

    @Test
    public void aGenreLinkOpensTheGenresPage() throws Exception {
        StatusDeeplink status = follow("cm://genre/folk");

        assertTrue(status + " " + last, last instanceof SimplifiedGenreFragment);
        assertEquals("Folklore", ((GenreItem) last.requireArguments().get("home_genre")).getName());
    }

    @Test
    public void aSongLinkOpensItsAlbumAtTheSong() throws Exception {
        follow("cm://music/1004");

        assertTrue(String.valueOf(last), last instanceof AlbumDetailFragment);
        // The song link 1004 resolves to its album 101, with the song passed as phonogramId.
        assertEquals("101", last.requireArguments().getString("albumId"));
        assertEquals("1004", last.requireArguments().getString("phonogramId"));
    }

    @Test
    public void aLinkOfNoKnownKindShowsNotFoundUntilClosed() throws Exception {
        StatusDeeplink status = follow("cm://nowhere/1");

        assertEquals(StatusDeeplink.ShowDialogNotFound.class, status.getClass());
        // The OK button's text is read from the dialog fields of the view model that belongs to
        // the current screen.
        String ok = new ViewModelProvider(last).get(DeeplinkViewModel.class).getMDialogsFields().getValue().getNotFoundOkButton();
        assertTrue(ProgramDriver.texts(activity) + " " + ok, ProgramDriver.tap(activity, ok));
        idleUntil(() -> !(current(activity) instanceof DeeplinkComposable), 2000);
        // The exact class is compared, so closing the dialog lands on the home itself.
        assertEquals(HomeComposable.class, current(activity).getClass());
    }

    @Test
    public void eachKindOfLinkReachesItsScreen() throws Exception {
        // link → the screen it opens (its graph destination), or the status that the transit screen acts on
        String[][] links = {
                {"cm://album/100", "ALBUM_DETAIL"}, {"cm://artist/10", "ARTIST_DETAIL"}, {"cm://playlist/500", "PLAYLIST_DETAIL"},
                {"cm://podcast/501", "PODCAST_DETAIL"}, {"cm://search/andes", "SEARCH"}, {"cm://moods", "MOODS"},
                {"cm://event/e1", "EVENT_ARTIST_DETAIL"}, {"cm://countries", "COUNTRY"}, {"cm://timemachine", "TIME_MACHINE"},
                {"cm://tops", "TOP_PLAYLISTS"}, {"cm://addon/karaoke", "ADDON_HOME"}, {"cm://home", "HOME"},
                {"cm://upsell/premium", "OpenUpsell"}, {"cm://radio/101", "PlayRadioAndGoHome Radio Uno"}, {"cm://radios", "RADIO"},
                {"cm://dj/3001", "DJ_DETAIL"}, {"cm://djs", "DJ_PROFILES"}, {"cm://vip", "VIP_ZONE"}, {"cm://podcasts", "PODCAST"},
                {"cm://profile/1002", "RedirectProfileFragment OtherProfileFragment"}, {"cm://suscription", "CloseDeeplinkView HomeComposable"}};
        // Both reports are built line by line as "link → target", so one equality check lists
        // every link that went elsewhere.
        StringBuilder expected = new StringBuilder();
        StringBuilder reached = new StringBuilder();
        for (String[] link : links) {
            StatusDeeplink status = follow(link[0]);
            expected.append(link[0]).append(" → ").append(link[1]).append('\n');
            String shown = status.getClass().getSimpleName();
            if (status instanceof StatusDeeplink.NavigateTo) {
                StatusDeeplink.NavigateTo to = (StatusDeeplink.NavigateTo) status;
                // A navigation status is reported by its root navigation's enum name.
                shown = to.getRootNavigation().name();
                // the screen shown under a dialog the screen opened (the home's alert)
                NavController nav = NavHostFragment.findNavController(last);
                // When a dialog (the home's alert) is on top, the destination beneath it in the
                // back stack is compared instead of the dialog.
                int at = (nav.getCurrentDestination() instanceof DialogFragmentNavigator.Destination
                        ? nav.getPreviousBackStackEntry().getDestination() : nav.getCurrentDestination()).getId();
                if (at != to.getRootNavigation().getIdFragment()) {
                    // On a mismatch, the resource entry name of the destination actually reached
                    // is appended, so the report shows it.
                    shown += " (not shown: " + activity.getResources().getResourceEntryName(at) + " " + last + ")";
                }
            } else if (status instanceof StatusDeeplink.PlayRadioAndGoHome) {
                shown += " " + ((StatusDeeplink.PlayRadioAndGoHome) status).getRadio().getRadioName();
            } else if (!(status instanceof StatusDeeplink.OpenUpsell)) {
                shown += " " + last.getClass().getSimpleName();
            }
            reached.append(link[0]).append(" → ").append(shown).append('\n');
        }
        assertEquals(expected.toString(), reached.toString());
    }
}
