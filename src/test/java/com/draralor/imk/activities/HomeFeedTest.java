package com.draralor.imk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.test.ActionsKt;
import androidx.compose.ui.test.FiltersKt;
import androidx.compose.ui.test.FindersKt;
import androidx.compose.ui.test.SemanticsMatcher;
import androidx.fragment.app.Fragment;

import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.databasemanager.recently_played.EntityInfo;
import com.alrarix.models.PlaylistVO;
import com.alrarix.recently_played.RecentlyPlayedRepository;
import com.alrarix.recently_played.RecentlyPlayedRepositoryImpl;
import com.alrarix.utils.RecentlyPlayedUtils;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowReviewManagerFactory;
import com.alrarix.utils.MemCacheHelper;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.model.MySubscription;
import com.alrarix.managers.ApaManager;
import com.alrarix.utils.rateus.RateUsHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fenrofen.presentation.dialog.HomeAlertDialog;

import com.alrarix.fragments.AddOnDetailFragment;
import com.fenrofen.presentation.fragments.HomeComposable;
import com.fenrofen.presentation.fragments.album.AlbumDetailFragment;
import com.fenrofen.presentation.home.new_home.HomeViewModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import backend.BackEndStandIn;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


/**
 * The home feed the main screen starts on: its sections in the remote config's home order, filled
 * with the stand-in's tops, moods, genres, radios, events, DJs, podcasts and recommendations for the
 * user's country and the user's recently played lists, as composed on the shown screen (its banners,
 * DJs and events open their pages, an add-on its detail), the alert it opens for a free user, and the rating it asks for next once due.
 */
public class HomeFeedTest extends MainScreenTest {

    /** The user's home, as what she did earlier leaves it: an artist she follows, a list she played, her profile's id stored. */
    private ResponsiveUIActivity openHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return signInAndOpen(true, () -> {
            DiskUtility.getInstance().setValueDataStorage(app, "profile_hashedId", "h1001");
            backEnd.standIn.data().getAsJsonArray("users").get(0).getAsJsonObject().add("favoriteArtists", JsonParser.parseString("[10]"));
            PlaylistVO played = new PlaylistVO();
            played.setId(600);
            played.setTitle("Mis favoritas");
            played.setPathCover(backEnd.standIn.base() + "home/image/playlist/600.png");
            new RecentlyPlayedRepositoryImpl(app).insertRecentlyPlayed(RecentlyPlayedUtils.parseEntity(played), new RecentlyPlayedRepository.InsertRecentlyPlayedCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onIncompleteData(EntityInfo entityInfo) {
                }

                @Override
                public void onError(Throwable throwable) {
                }
            });
        });
    }

    /** The texts of the shown home, its list scrolled from its first section to its last. */
    private List<String> scrolledThrough(ResponsiveUIActivity activity) throws Exception {
        HomeViewModel home = ((HomeComposable) current(activity)).getViewModel();
        // the sections the home asks for beside the tops
        composeUntil(() -> !home.getRadios().getValue().isEmpty() && !home.getDjs().getValue().isEmpty()
                && !home.getTopPodcasts().getValue().isEmpty() && !home.getRecommendedArtists().getValue().isEmpty(), 10000);
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < home.getHomeCarousels().size(); i++) {
            ActionsKt.performScrollToIndex(FindersKt.onNodeWithTag(compose, "home_vertical_list", false), i);
            composeUntil(() -> false, 100);
            seen.addAll(ProgramDriver.texts(activity));
        }
        return seen;
    }

    /** Where the title that shows text shows on the page. */
    private Rect shown(String text) {
        return FindersKt.onNodeWithText(compose, text, false, false, true).fetchSemanticsNode("no " + text).getBoundsInRoot();
    }

    /** Taps the cover of a carousel's item that shows text (its picture, above its title, takes the taps). */
    private void tapCover(ResponsiveUIActivity activity, String text) throws Exception {
        ActionsKt.performScrollToNode(FindersKt.onNodeWithTag(compose, "home_vertical_list", false), FiltersKt.hasText(text, false, false));
        composeUntil(() -> ProgramDriver.texts(activity).contains(text), 3000);
        // its title whole on the page, above the ticker: the home swiped on, as a user does
        for (int swipes = 0; swipes < 10 && shown(text).getHeight() < FindersKt.onNodeWithText(compose, text, false, false, true).fetchSemanticsNode("no " + text).getLayoutInfo().getHeight(); swipes++) {
            FindersKt.onNodeWithTag(compose, "home_vertical_list", false).fetchSemanticsNode("no home").getConfig().get(SemanticsActions.INSTANCE.getScrollBy()).getAction().invoke(0f, 40f);
            composeUntil(() -> false, 300);
        }
        Rect title = shown(text);
        assertTrue(text, ProgramDriver.tap(activity, new SemanticsMatcher("the cover above " + text, node ->
                node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick()) && node.getBoundsInRoot().getBottom() <= title.getTop()
                        && node.getBoundsInRoot().getLeft() <= title.getLeft() && node.getBoundsInRoot().getRight() > title.getLeft()
                        && title.getTop() - node.getBoundsInRoot().getBottom() < 100)));
    }

    @Test
    public void theHomeShowsEachOfItsSectionsFilledFromTheCatalogue() throws Exception {
        ResponsiveUIActivity activity = openHome();
        composeUntil(() -> ProgramDriver.texts(activity).contains("Calma"), 5000);
        // each section's title (in the remote config's home order) and one of its items, shown below it
        String[][] sections = {{"Playlists", "Tardes tranquilas"}, {"Moods", "Calma"}, {"Géneros", "Rock"},
                {"New releases", "Cumbres"}, {"Singles", "Orillas"}, {"Top songs", "Piedra"}, {"Top albums", "Mar Abierto"},
                {"Highlights", "Cumbres"}, {"More to discover", "Kilómetros"}, {"Recently played", "Mis favoritas"},
                {"Top radios", "101.1 FM"}, {"Events", "Los Andes en el Luna Park"}, {"DJs", "DJ Costa"},
                {"Top podcasts", "Historias del Rock"}, {"Add-ons", "Karaoke"}, {"Recommended add-ons", "Los Andes - Piedra"},
                {ApaManager.getInstance().getMetadata().getString("placeholder_playlists_for_you"), null},
                {"Artists for you", "Río Rojo"}, {"Zona VIP", null}};
        List<String> seen = scrolledThrough(activity);

        int at = -1;
        for (String[] section : sections) {
            int title = seen.subList(at + 1, seen.size()).indexOf(section[0]);
            assertTrue(section[0] + " after " + seen.subList(0, at + 1), title >= 0);
            at += 1 + title;
            assertTrue(section[0] + ": " + section[1], section[1] == null || seen.subList(at, seen.size()).contains(section[1]));
        }
        // a recommended add-on opens its detail (the stand-in's, which names the song)
        tapCover(activity, "Los Andes - Piedra");
        composeUntil(() -> current(activity) instanceof AddOnDetailFragment, 3000);
        assertShows(activity, AddOnDetailFragment.class);
        TextView addon = current(activity).requireView().findViewById(com.draralor.imk.lib.R.id.title);
        composeUntil(() -> addon.getText().length() > 0, 3000);
        assertEquals("Piedra", addon.getText().toString());
        activity.getNavController().popBackStack();
        composeUntil(() -> current(activity) instanceof HomeComposable, 3000);
        // the banners (pictures only) lead to their albums
        ActionsKt.performScrollToIndex(FindersKt.onNodeWithTag(compose, "home_vertical_list", false), 0);
        ActionsKt.performScrollToNode(FindersKt.onNodeWithTag(compose, "home_vertical_list", false), FiltersKt.hasContentDescription("Banner LG", false, false));
        assertTrue(ProgramDriver.tap(activity, FiltersKt.hasContentDescription("Banner LG", false, false)));
        composeUntil(() -> current(activity) instanceof AlbumDetailFragment, 3000);
        assertEquals("100", current(activity).requireArguments().getString("albumId"));
    }

    /** Turned sideways, the home's recommended add-ons (their wide cards) show their pictures, not an empty card under the badge. */
    @Test
    @Config(qualifiers = "+land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sidewaysTheRecommendedAddOnsShowTheirPictures() throws Exception {
        ResponsiveUIActivity activity = openHome();
        composeUntil(() -> ProgramDriver.texts(activity).contains("Calma"), 5000);
        ActionsKt.performScrollToNode(FindersKt.onNodeWithTag(compose, "home_vertical_list", false), FiltersKt.hasText("Los Andes - Piedra", false, false));
        composeUntil(() -> ProgramDriver.texts(activity).contains("Los Andes - Piedra"), 3000);
        SemanticsNode picture = FindersKt.onAllNodesWithContentDescription(compose, "CM Addon XL", false, false, true).fetchSemanticsNodes(true, "no wide add-on card").get(0);
        Rect at = picture.getBoundsInWindow();
        View window = activity.getWindow().getDecorView();
        // the card's middle, drawn as the screen draws it, against the page just beside the card
        int[] middleAndBeside = new int[2];
        composeUntil(() -> {
            Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(shot));
            int y = (int) ((at.getTop() + at.getBottom()) / 2);
            middleAndBeside[0] = shot.getPixel((int) ((at.getLeft() + at.getRight()) / 2), y);
            middleAndBeside[1] = shot.getPixel((int) at.getRight() + 2, y);
            return middleAndBeside[0] != middleAndBeside[1];
        }, 3000);
        assertTrue(Integer.toHexString(middleAndBeside[0]) + " " + Integer.toHexString(middleAndBeside[1]), middleAndBeside[0] != middleAndBeside[1]);
    }

    /** A single the tops credit to no artist (its artist list empty) still shows in the Singles row, by its title. */
    @Test
    public void aSingleCreditedToNoArtistShowsItsTitleInTheHomesSinglesRow() throws Exception {
        // the stand-in's general tops, its single (Orillas, by Río Rojo) with an empty artist list
        JsonObject tops = JsonParser.parseString(backEnd.get("api/top/getAppTops/category/general/type/novidade/appId/1/ct/ar/lang/ES")).getAsJsonObject();
        tops.getAsJsonArray("singles").get(0).getAsJsonObject().add("artist", new JsonArray());
        backEnd.standIn.on("/api/top/getAppTops/category/general/", call -> BackEndStandIn.Reply.json(200, tops));
        ResponsiveUIActivity activity = openHome();
        composeUntil(() -> ProgramDriver.texts(activity).contains("Calma"), 5000);

        List<String> seen = scrolledThrough(activity);
        int singles = seen.indexOf("Singles");
        assertTrue(seen.toString(), singles >= 0);
        List<String> row = seen.subList(singles, seen.subList(singles, seen.size()).indexOf("Top songs") + singles);
        assertTrue(row.toString(), row.contains("Orillas") && !row.contains("Río Rojo"));
    }

    /** A DJ and an event of the home's sections open their pages (no menu leads to them). */
    @Test
    public void theHomesDjAndEventOpenTheirPages() throws Exception {
        ResponsiveUIActivity activity = openHome();
        List<String> pages = new ArrayList<>();
        for (String item : List.of("DJ Costa", "Los Andes en el Luna Park")) {
            composeUntil(() -> current(activity) instanceof HomeComposable && ProgramDriver.texts(activity).contains("Calma"), 5000);
            tapCover(activity, item);
            composeUntil(() -> !(current(activity) instanceof HomeComposable), 3000);
            composeUntil(() -> ProgramDriver.texts(activity).contains(item), 3000);
            pages.add(current(activity).getClass().getSimpleName() + ":" + ProgramDriver.texts(activity).contains(item));
            activity.getNavController().popBackStack();
        }
        assertEquals(List.of("DjDetailFragment:true", "EventArtistDetailFragment:true"), pages);
    }

    @Test
    public void theShownHomeComposesItsCarouselsAndOpensTheFreeAccountAlert() throws Exception {
        ResponsiveUIActivity activity = signInAndOpen(true);
        composeUntil(() -> ProgramDriver.texts(activity).contains("Fiesta pop") && alert(activity) != null, 5000);

        List<String> texts = ProgramDriver.texts(activity);
        assertTrue(texts.toString(), texts.containsAll(List.of("Playlists", "Tardes tranquilas", "Fiesta pop")));
        // the free plan's alert, which the home opens as its dialog; its button closes it
        assertTrue(texts.toString(), texts.containsAll(List.of("Free account", "Got it")));
        assertTrue(ProgramDriver.tap(activity, "Got it"));
        composeUntil(() -> alert(activity) == null, 2000);
        assertEquals(null, alert(activity));
        assertEquals(null, ((HomeComposable) current(activity)).getViewModel().getHomeAlert().getValue());
    }

    @Test
    @Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowReviewManagerFactory.class})
    public void afterTheFreePlanAlertAUserWhoUsedTheAppLongEnoughIsAskedToRateIt() throws Exception {
        // a remote config that asks for a rating after ten minutes of use, which this user has had
        backEnd.standIn.data().getAsJsonObject("metadata").add("rateUsConfig",
                JsonParser.parseString("{\"default\":{\"min_version\":1,\"min_sdk\":21,\"reminderTime\":7,\"useTime\":600}}"));
        ApaManager.getInstance().getMetadata().setApaMetadata(backEnd.get("services/apa/metadata?sessionKey=test-ar"), "AR");
        Class<?> helper = Class.forName("com.alrarix.utils.rateus.DiskRateUsHelper");
        ReflectionHelpers.setStaticField(helper, "instance", null);
        ShadowReviewManagerFactory.launchedOver = null;
        try {
            long now = System.currentTimeMillis();
            RateUsHelper.getInstance().startCountingTime(now - 600_000);
            RateUsHelper.getInstance().stopCountingTime(now);
            ResponsiveUIActivity activity = signInAndOpen(true);
            composeUntil(() -> alert(activity) != null, 5000);
            assertTrue(ProgramDriver.texts(activity).toString(), ProgramDriver.texts(activity).contains("Free account"));

            // the free plan alert's button goes on to the next alert: Play's review, over the main screen
            assertTrue(ProgramDriver.tap(activity, "Got it"));
            composeUntil(() -> ShadowReviewManagerFactory.launchedOver != null, 3000);
            assertEquals(activity, ShadowReviewManagerFactory.launchedOver);
            // the review done, the app asks again only after the config's reminder time
            composeUntil(() -> RateUsHelper.getInstance().isRemindMeLater(System.currentTimeMillis()), 2000);
            assertFalse(RateUsHelper.getInstance().hasToShowRateUsAlert(System.currentTimeMillis()));
        } finally {
            // the helper keeps its config and usage in a static, which later tests would find
            ReflectionHelpers.setStaticField(helper, "instance", null);
        }
    }

    @Test
    public void eachOtherAlertTheHomeSelectsShowsItsTextsUntilItsButtonIsTapped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // what the path that raises each alert leaves for the home → the texts its dialog shows; its last text is tapped
        Map<Runnable, List<String>> cases = new LinkedHashMap<>();
        cases.put(() -> { // a paid plan's login (first: its button, as the free plan's, marks the user as told)
            MySubscription.getInstance(app).setPreview(false);
            MySubscription.getInstance(app).saveSharedPreference(app);
        }, List.of("Welcome to", "Unlimited", "Got it"));
        cases.put(() -> { // a prepaid card's code, which gave the plan until its end date
            MySubscription.getInstance(app).setPincodeFinalDateSubscription("2027-01-14 00:00:00");
            MemCacheHelper.INSTANCE.addMemCache("isPinCode", true);
        }, List.of("Welcome to unlimited music", "Your code is valid until", "Your code is active. Add a payment method to keep your plan when it ends.", "Start"));
        cases.put(() -> MemCacheHelper.INSTANCE.addMemCache("PinCodeDialog", 2), // a code login of a line with a plan
                List.of("You already have unlimited music", "Unlimited", "Your code gives you unlimited music", "Got it"));
        // (a login by the carrier's header: SplashSignInJobsTest, from the launcher)
        cases.put(() -> shadowOf(app.getSystemService(ActivityManager.class)).setBackgroundRestricted(true),
                List.of("Background use is restricted", "The app can't play in the background. Allow it in the settings.", "Cancel"));
        cases.put(() -> MemCacheHelper.INSTANCE.addMemCache("dialog_subscription", true), // a plan just bought
                List.of("Welcome to", "Unlimited", "Got it"));
        StringBuilder expected = new StringBuilder();
        StringBuilder shown = new StringBuilder();
        for (Map.Entry<Runnable, List<String>> alert : cases.entrySet()) {
            closeAll();
            ResponsiveUIActivity activity = signInAndOpen(true, alert.getKey());
            composeUntil(() -> alert(activity) != null && ProgramDriver.texts(activity).containsAll(alert.getValue()), 5000);
            List<String> texts = ProgramDriver.texts(activity);
            expected.append(alert.getValue()).append('\n');
            shown.append(texts.containsAll(alert.getValue()) ? alert.getValue() : texts).append('\n');
            // its button whole on the screen
            String button = alert.getValue().get(alert.getValue().size() - 1);
            Rect at = FindersKt.onNodeWithText(compose, button, false, false, true).fetchSemanticsNode("no " + button).getBoundsInWindow();
            shown.append(at.getBottom() <= activity.getWindow().getDecorView().getHeight() ? "" : button + " at " + at + " (below the screen)");
            ProgramDriver.tap(activity, button);
            composeUntil(() -> alert(activity) == null, 2000);
            shown.append(alert(activity) == null ? "" : "(not closed)");
            shadowOf(app.getSystemService(ActivityManager.class)).setBackgroundRestricted(false);
        }
        assertEquals(expected.toString(), shown.toString());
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
