package com.draralor.imk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelKt;

import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.managers.ApaManager;
import com.alrarix.utils.rateus.RateUsHelper;
import com.google.gson.JsonParser;
import com.fenrofen.presentation.dialog.HomeAlertDialog;

import com.alrarix.models.GetAppTopsVO;
import com.alrarix.models.PlaylistVO;
import com.fenrofen.entity.genre.GenreItem;
import com.fenrofen.domain.usecase.home.new_home.alert.HomeAlertType;
import com.fenrofen.presentation.fragments.HomeComposable;
import com.alrarix.models.newHome.HomeCarousel;
import com.fenrofen.presentation.home.new_home.HomeViewModel;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.flow.FlowKt;

/**
 * The home feed the main screen starts on: its carousels in the remote config's home order, filled
 * with the stand-in's tops, moods and genres for the user's country, as composed on the shown
 * screen, the alert it opens for a free user, and the rating it asks for next once due.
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

    @Test
    public void theShownHomeComposesItsCarouselsAndOpensTheFreeAccountAlert() throws Exception {
        ResponsiveUIActivity activity = signInAndOpen(true);
        composeUntil(() -> ProgramDriver.texts(activity).contains("Fiesta pop") && alert(activity) != null, 5000);

        List<String> texts = ProgramDriver.texts(activity);
        assertTrue(texts.toString(), texts.containsAll(List.of("Playlists", "Tardes tranquilas", "Fiesta pop")));
        // the free plan's alert, which the home opens as its dialog; its button closes it
        assertTrue(texts.toString(), texts.containsAll(List.of("Title dialog free account", "Entendido")));
        assertTrue(ProgramDriver.tap(activity, "Entendido"));
        composeUntil(() -> alert(activity) == null, 2000);
        assertEquals(null, alert(activity));
        assertEquals(null, ((HomeComposable) current(activity)).getViewModel().getHomeAlert().getValue());
    }

    @Test
    public void afterTheFreePlanAlertAUserWhoUsedTheAppLongEnoughIsAskedToRateIt() throws Exception {
        // a remote config that asks for a rating after ten minutes of use, which this user has had
        backEnd.standIn.data().getAsJsonObject("metadata").add("rateUsConfig",
                JsonParser.parseString("{\"default\":{\"min_version\":1,\"min_sdk\":21,\"reminderTime\":7,\"useTime\":600}}"));
        ApaManager.getInstance().getMetadata().setApaMetadata(backEnd.get("services/apa/metadata?sessionKey=test-ar"), "AR");
        Class<?> helper = Class.forName("com.alrarix.utils.rateus.DiskRateUsHelper");
        ReflectionHelpers.setStaticField(helper, "instance", null);
        try {
            long now = System.currentTimeMillis();
            RateUsHelper.getInstance().startCountingTime(now - 600_000);
            RateUsHelper.getInstance().stopCountingTime(now);
            ResponsiveUIActivity activity = signInAndOpen();
            HomeViewModel home = ((HomeComposable) current(activity)).getViewModel();
            idleUntil(() -> home.getHomeAlert().getValue() != null, 5000);
            assertEquals(HomeAlertType.FreeAccount.class, home.getHomeAlert().getValue().getClass());

            // the free plan alert's button (what HomeAlertDialog's result calls) goes on to the next alert
            Deferred<Object> asked = BuildersKt.async(ViewModelKt.getViewModelScope(home), EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT, (scope, next) -> FlowKt.first(home.getShowRateUsDialog(), next));
            home.onHomeAlertBtnPrimaryClick(activity);
            idleUntil(asked::isCompleted, 3000);
            assertTrue(asked.isCompleted());
            assertEquals(true, asked.getCompleted());
            assertEquals(null, home.getHomeAlert().getValue());
        } finally {
            // the helper keeps its config and usage in a static, which later tests would find
            ReflectionHelpers.setStaticField(helper, "instance", null);
        }
    }

    private static HomeAlertDialog alert(ResponsiveUIActivity activity) {
        for (Fragment f : current(activity).getParentFragmentManager().getFragments()) {
            if (f instanceof HomeAlertDialog && f.isAdded()) {
                return (HomeAlertDialog) f;
            }
        }
        return null;
    }
}
