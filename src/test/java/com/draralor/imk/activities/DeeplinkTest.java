package com.draralor.imk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.lifecycle.ViewModelProvider;

import com.draralor.imk.application.MyApplication;
import com.fenrofen.entity.genre.GenreItem;
import com.fenrofen.entity.home.deeplink.StatusDeeplink;
import com.fenrofen.presentation.fragments.album.AlbumDetailFragment;
import com.fenrofen.presentation.fragments.deeplink.DeeplinkComposable;
import com.fenrofen.presentation.fragments.navigation.RootNavigation;
import com.fenrofen.presentation.fragments.simplifiedgenre.SimplifiedGenreFragment;
import com.fenrofen.presentation.home.deeplink.DeeplinkViewModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * A link the app was opened with: the main screen opens its transit screen, whose view model
 * resolves the link against the stand-in and hands the screen a destination.
 */
public class DeeplinkTest extends MainScreenTest {

    private StatusDeeplink follow(String link) throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.putDeeplink(Uri.parse(link));
        ResponsiveUIActivity activity = signInAndOpen();
        idleUntil(() -> current(activity) instanceof DeeplinkComposable, 2000);
        Fragment transit = current(activity);
        assertTrue(String.valueOf(transit), transit instanceof DeeplinkComposable);
        // what the transit screen does when it is shown
        DeeplinkViewModel model = new ViewModelProvider(transit).get(DeeplinkViewModel.class);
        model.initializeViewModel(app);
        idleUntil(() -> !(model.getStatus().getValue() instanceof StatusDeeplink.Loading), 5000);
        StatusDeeplink status = model.getStatus().getValue();
        if (status instanceof StatusDeeplink.NavigateTo) {
            StatusDeeplink.NavigateTo to = (StatusDeeplink.NavigateTo) status;
            ((DeeplinkComposable) transit).navigateTo(to.getRootNavigation(), to.getBundle());
            idleUntil(() -> current(activity) != transit, 2000);
            last = current(activity);
        }
        return status;
    }

    private Fragment last;

    @Test
    public void aGenreLinkOpensTheGenresPage() throws Exception {
        StatusDeeplink status = follow("cm://genre/folk");

        assertTrue(status + " " + last, last instanceof SimplifiedGenreFragment);
        assertEquals("Folklore", ((GenreItem) last.requireArguments().get("home_genre")).getName());
    }

    @Test
    public void aSongLinkOpensItsAlbumAtTheSong() throws Exception {
        StatusDeeplink.NavigateTo to = (StatusDeeplink.NavigateTo) follow("cm://music/1004");

        assertEquals(RootNavigation.ALBUM_DETAIL, to.getRootNavigation());
        assertEquals("101", to.getBundle().getString("albumId"));
        assertEquals("1004", to.getBundle().getString("phonogramId"));
        assertTrue(String.valueOf(last), last instanceof AlbumDetailFragment);
    }

    @Test
    public void aLinkOfNoKnownKindShowsNotFound() throws Exception {
        StatusDeeplink status = follow("cm://nowhere/1");

        assertEquals(StatusDeeplink.ShowDialogNotFound.class, status.getClass());
    }

    @Test
    public void eachKindOfLinkReachesItsScreen() throws Exception {
        // link → the screen it opens (its graph destination), or the status that the transit screen acts on;
        // the stand-in's remote config leaves the radios, the DJs and the VIP zone off, whose links say "not found"
        String[][] links = {
                {"cm://album/100", "ALBUM_DETAIL"}, {"cm://artist/10", "ARTIST_DETAIL"}, {"cm://playlist/500", "PLAYLIST_DETAIL"},
                {"cm://podcast/501", "PODCAST_DETAIL"}, {"cm://search/andes", "SEARCH"}, {"cm://moods", "MOODS"},
                {"cm://event/e1", "EVENT_ARTIST_DETAIL"}, {"cm://countries", "COUNTRY"}, {"cm://timemachine", "TIME_MACHINE"},
                {"cm://tops", "TOP_PLAYLISTS"}, {"cm://addon/karaoke", "ADDON_HOME"}, {"cm://home", "HOME"},
                {"cm://upsell/premium", "OpenUpsell"}, {"cm://radio/101", "ShowDialogNotFound"}, {"cm://radios", "ShowDialogNotFound"},
                {"cm://dj/3001", "ShowDialogNotFound"}, {"cm://djs", "ShowDialogNotFound"}, {"cm://vip", "ShowDialogNotFound"}};
        StringBuilder expected = new StringBuilder();
        StringBuilder reached = new StringBuilder();
        for (String[] link : links) {
            last = null;
            StatusDeeplink status = follow(link[0]);
            expected.append(link[0]).append(" → ").append(link[1]).append('\n');
            String shown = status instanceof StatusDeeplink.NavigateTo ? ((StatusDeeplink.NavigateTo) status).getRootNavigation().name()
                    : status.getClass().getSimpleName();
            if (status instanceof StatusDeeplink.NavigateTo && (last == null || NavHostFragment.findNavController(last)
                    .getCurrentDestination().getId() != ((StatusDeeplink.NavigateTo) status).getRootNavigation().getIdFragment())) {
                shown += " (not shown: " + last + ")";
            }
            reached.append(link[0]).append(" → ").append(shown).append('\n');
        }
        assertEquals(expected.toString(), reached.toString());
    }
}
