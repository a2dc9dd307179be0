package com.alrarix.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.compose.ui.test.ActionsKt;
import androidx.compose.ui.test.FindersKt;
import androidx.compose.ui.test.SemanticsNodeInteractionCollection;
import androidx.compose.ui.test.junit4.AndroidComposeTestRule_androidKt;
import androidx.compose.ui.test.junit4.ComposeTestRule;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.alrarix.common.utils.BackEndRule;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.profile_menu.view.ProfileMenuActivity;
import com.draralor.imk.activities.NetDialogWebView;
import com.draralor.imk.activities.NetDialogsActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.alrarix.managers.ApaManager;
import com.fenrofen.presentation.onboarding.OnBoardingActivity;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The cable partner's dialogs: a partner customer without a plan who asks for the upsell gets the
 * partner's purchase dialog, whose "already subscribed" check the stand-in refuses (the user stays
 * unpaid); the sign-in screen's partner button opens the login dialog, which loads the partner's
 * login page from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = ShadowFirebaseCrashlytics.class)
public class NetDialogsTest {

    @Rule
    public BackEndRule backEnd = new BackEndRule(true);

    @Test
    public void aPartnerCustomerGetsThePurchaseDialogAndStaysUnpaid() throws Exception {
        JsonObject user = PlansSession.signIn(RuntimeEnvironment.getApplication(), backEnd, "carla@example.com");
        LoginRegisterReq.setLoginMethod(RuntimeEnvironment.getApplication(), LoginRegisterReq.NET);
        ProfileMenuActivity menu = Robolectric.buildActivity(ProfileMenuActivity.class).setup().get();
        menu.findViewById(R.id.row_get_unlimited_plan).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(NetDialogsActivity.class.getName(), intent.getComponent().getClassName());

        NetDialogsActivity dialog = Robolectric.buildActivity(NetDialogsActivity.class, intent).setup().get();
        dialog.findViewById(R.id.btn_net_already_subscribe).performClick();
        PlansSession.waitFor(dialog::isFinishing);

        assertTrue(dialog.isFinishing());
        assertEquals("free", user.getAsJsonObject("plan").get("type").getAsString());
    }

    /** Lays out the shown Compose screens as the display's frames would. */
    @Rule
    public ComposeTestRule compose = AndroidComposeTestRule_androidKt.createEmptyComposeRule();

    @Test
    public void theSignInScreensPartnerButtonOpensThePartnersLoginPageFromTheStandIn() throws Exception {
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        }
        // the onboarding's "Sign in", then, on the number screen, the partner's button (after the e-mail's and Facebook's)
        OnBoardingActivity onboarding = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        PlansSession.tap(compose, ApaManager.getInstance().getMetadata().getString("welcome_screen_btn_enter"));
        compose.waitUntil(15_000, () -> !FindersKt.onAllNodesWithTag(compose, "email_login_button", false)
                .fetchSemanticsNodes(true, "").isEmpty());
        SemanticsNodeInteractionCollection providers = FindersKt.onAllNodesWithContentDescription(compose,
                "Circular outlined button dark res LG", false, false, false);
        ActionsKt.performClick(providers.get(providers.fetchSemanticsNodes(true, "").size() - 1));
        Intent intent = shadowOf(onboarding).getNextStartedActivityForResult().intent;
        assertEquals(NetDialogWebView.class.getName(), intent.getComponent().getClassName());

        NetDialogWebView web = Robolectric.buildActivity(NetDialogWebView.class, intent).setup().get();
        String loaded = shadowOf((WebView) web.findViewById(R.id.webViewNet)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(backEnd.standIn.base() + "net/login/ct/"));
        try (java.io.InputStream page = new URL(loaded).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<form"));
        }
    }
}
