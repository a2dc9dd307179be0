package com.draralor.imk.activities;

import static org.junit.Assert.assertEquals;

import com.alrarix.models.GetAppTopsVO;
import com.alrarix.models.PlaylistVO;
import com.fenrofen.entity.genre.GenreItem;
import com.fenrofen.domain.usecase.home.new_home.alert.HomeAlertType;
import com.fenrofen.presentation.fragments.HomeComposable;
import com.alrarix.models.newHome.HomeCarousel;
import com.fenrofen.presentation.home.new_home.HomeViewModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The home feed the main screen starts on: its carousels in the remote config's home order, filled
 * with the stand-in's tops, moods and genres for the user's country.
 */
public class HomeFeedTest extends MainScreenTest {

    @Test
    public void theHomeFillsItsCarouselsFromTheCountrysTops() throws Exception {
        ResponsiveUIActivity activity = signInAndOpen();
        HomeViewModel home = ((HomeComposable) current(activity)).getViewModel();
        idleUntil(() -> home.getAppTops().getValue() != null && !home.getGenreButtons().getValue().isEmpty(), 5000);

        List<String> carousels = new ArrayList<>();
        for (HomeCarousel carousel : home.getHomeCarousels()) {
            carousels.add(carousel.getCode() + " " + carousel.getTitle());
        }
        assertEquals("[2 Playlists, 8 Moods, 22 Géneros]", carousels.toString());
        GetAppTopsVO tops = home.getAppTops().getValue();
        List<String> playlists = new ArrayList<>();
        for (PlaylistVO playlist : tops.getPlaylists()) {
            playlists.add(playlist.getTitle());
        }
        assertEquals("[Tardes tranquilas, Fiesta pop]", playlists.toString());
        assertEquals("Calma", tops.getMoods().get(0).getTitle());
        List<String> genres = new ArrayList<>();
        for (GenreItem genre : home.getGenreButtons().getValue()) {
            genres.add(genre.getName());
        }
        assertEquals("[Rock, Pop, Folklore]", genres.toString());
        // a free user is told about the free plan
        assertEquals(String.valueOf(home.getHomeAlert().getValue()), HomeAlertType.FreeAccount.class, home.getHomeAlert().getValue().getClass());
    }
}
