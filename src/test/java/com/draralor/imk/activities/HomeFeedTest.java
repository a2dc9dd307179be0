package com.draralor.imk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;

import androidx.compose.ui.test.ActionsKt;
import androidx.compose.ui.test.FindersKt;
import androidx.fragment.app.Fragment;

import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowReviewManagerFactory;
import com.alrarix.utils.MemCacheHelper;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.alrarix.managers.ApaManager;
import com.alrarix.utils.rateus.RateUsHelper;
import com.google.gson.JsonParser;
import com.fenrofen.presentation.dialog.HomeAlertDialog;

import com.fenrofen.presentation.fragments.HomeComposable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;


/**
 * The home feed the main screen starts on: its carousels in the remote config's home order, filled
 * with the stand-in's tops, moods and genres for the user's country, as composed on the shown
 * screen, the alert it opens for a free user, and the rating it asks for next once due.
 */
public class HomeFeedTest extends MainScreenTest {

    @Test
    public void theHomeFillsItsCarouselsFromTheCountrysTops() throws Exception {
        ResponsiveUIActivity activity = signInAndOpen(true);
        List<String> feed = List.of("Playlists", "Tardes tranquilas", "Fiesta pop", "Moods", "Calma", "Géneros", "Rock", "Pop", "Folklore", "Zona VIP");
        composeUntil(() -> ProgramDriver.texts(activity).contains("Calma"), 5000);
        List<String> seen = new ArrayList<>(ProgramDriver.texts(activity));
        // the rest of the feed, scrolled to
        ActionsKt.performScrollToIndex(FindersKt.onNodeWithTag(compose, "home_vertical_list", false), 3);
        composeUntil(() -> ProgramDriver.texts(activity).contains("Zona VIP"), 3000);
        seen.addAll(ProgramDriver.texts(activity));

        // the carousels in the remote config's home order, each with the country's tops
        List<String> shown = new ArrayList<>(new LinkedHashSet<>(seen));
        shown.retainAll(feed);
        assertEquals(seen.toString(), feed, shown);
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
        cases.put(() -> { // a login by the carrier's header
            LoginRegisterReq.setLoginMethod(app, "MSISDN");
            DiskUtility.getInstance().setValueDataStorage(app, "MSISDN", 1);
            DiskUtility.getInstance().setValueDataStorage(app, "phoneNumber", "5491155550001");
        }, List.of("You signed in with this number", "5491155550001", "Got it"));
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
            ProgramDriver.tap(activity, alert.getValue().get(alert.getValue().size() - 1));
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
