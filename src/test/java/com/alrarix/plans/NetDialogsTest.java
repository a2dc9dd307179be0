/*
 * Drives the partner's screens under Robolectric against the server that backEnd.standIn runs, and
 * reads that server's data to check outcomes. The purchase test builds the partner dialog from the
 * intent the profile menu records and checks that its subscription check leaves the plan free.
 * openPartnersLogin walks the onboarding Compose screens to the last provider button and builds
 * the NetDialogWebView it starts. signInOnThePage then fetches the page that WebView loaded, posts
 * its form directly, and feeds the answer back through the WebView's client and script callback,
 * because Robolectric's WebView runs no page. The two login tests differ only in the password.
 */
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
import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.profile_menu.view.ProfileMenuActivity;
import com.draralor.imk.activities.NetDialogWebView;
import com.draralor.imk.activities.NetDialogsActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.alrarix.managers.ApaManager;
import com.fenrofen.presentation.onboarding.OnBoardingActivity;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.google.gson.GsonBuilder;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The cable partner's dialogs: a partner customer without a plan who asks for the upsell gets the
 * partner's purchase dialog, whose "already subscribed" check the stand-in refuses (the user stays
 * unpaid); the sign-in screen's partner button opens the login dialog, which loads the partner's
 * login page from the stand-in: the customer's right password there signs her in, a wrong one no one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = ShadowFirebaseCrashlytics.class)
public class NetDialogsTest {

    @Rule
    public BackEndRule backEnd = new BackEndRule(true);

    @Test
    public void aPartnerCustomerGetsThePurchaseDialogAndStaysUnpaid() throws Exception {
        JsonObject user = PlansSession.signIn(RuntimeEnvironment.getApplication(), backEnd, "carla@example.com");
        // The session is marked as a NET login before the menu is built, and the upsell row is
        // then expected to start NetDialogsActivity.
        LoginRegisterReq.setLoginMethod(RuntimeEnvironment.getApplication(), LoginRegisterReq.NET);
        ProfileMenuActivity menu = Robolectric.buildActivity(ProfileMenuActivity.class).setup().get();
        ProgramDriver.shown(menu.findViewById(R.id.row_get_unlimited_plan)).performClick();
        // Robolectric records the start instead of running it, so the dialog activity is built
        // from that intent by hand.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(NetDialogsActivity.class.getName(), intent.getComponent().getClassName());

        NetDialogsActivity dialog = Robolectric.buildActivity(NetDialogsActivity.class, intent).setup().get();
        ProgramDriver.shown(dialog.findViewById(R.id.btn_net_already_subscribe)).performClick();
        // The dialog finishes itself once the subscription check answers; waitFor polls until
        // then.
        PlansSession.waitFor(dialog::isFinishing);

        assertTrue(dialog.isFinishing());
        // The user's plan in the server data still reads free after the refused check.
        assertEquals("free", user.getAsJsonObject("plan").get("type").getAsString());
    }

    /** Lays out the shown Compose screens as the display's frames would. */
    @Rule
    public ComposeTestRule compose = AndroidComposeTestRule_androidKt.createEmptyComposeRule();

    /** The onboarding's "Sign in", then, on the number screen, the partner's button (after the e-mail's and Facebook's). */
    private NetDialogWebView openPartnersLogin() throws Exception {
        // WorkManager must exist before onboarding is set up. It throws if initialized twice, so
        // the check lets several tests in one process share it.
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        }
        OnBoardingActivity onboarding = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        // The enter button is found by its label, read from ApaManager's metadata rather than
        // fixed in the test.
        PlansSession.tap(compose, ApaManager.getInstance().getMetadata().getString("welcome_screen_btn_enter"));
        // Waits up to 15 seconds for the number screen, recognised by the email button's test tag.
        compose.waitUntil(15_000, () -> !FindersKt.onAllNodesWithTag(compose, "email_login_button", false)
                .fetchSemanticsNodes(true, "").isEmpty());
        // All provider buttons share this content description, and the partner's comes last, so
        // the last matched node is clicked.
        SemanticsNodeInteractionCollection providers = FindersKt.onAllNodesWithContentDescription(compose,
                "Circular outlined button dark res LG", false, false, false);
        ActionsKt.performClick(providers.get(providers.fetchSemanticsNodes(true, "").size() - 1));
        // The login dialog is started for a result, so it is taken from the for-result queue, not
        // the plain one.
        Intent intent = shadowOf(onboarding).getNextStartedActivityForResult().intent;
        assertEquals(NetDialogWebView.class.getName(), intent.getComponent().getClassName());
        NetDialogWebView web = Robolectric.buildActivity(NetDialogWebView.class, intent).setup().get();
        // Clearing the starts recorded during setup makes peekNextStartedActivity in the tests see
        // only a start that follows a login.
        shadowOf(web).clearNextStartedActivities(); // the dialog's own start, seen
        return web;
    }

    /**
     * The customer fills in the stand-in's login page and sends it; the page it answers finishes
     * loading in the WebView, whose script hands the app its first input's value.
     */
    private void signInOnThePage(NetDialogWebView web, String password) throws Exception {
        WebView view = web.findViewById(R.id.webViewNet);
        String loaded = shadowOf(view).getLastLoadedUrl();
        // The URL doubles as the failure message, so a wrong page shows what was loaded.
        assertTrue(loaded, loaded.startsWith(backEnd.standIn.base() + "net/login/ct/"));
        String form;
        // The page is fetched directly because Robolectric's WebView loads nothing;
        // try-with-resources closes the stream.
        try (java.io.InputStream page = new URL(loaded).openStream()) {
            form = new String(page.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The form's action may be relative, so it is resolved against the loaded page's URL.
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(form);
        assertTrue(form, action.find());
        String content = new URL(new URL(loaded), action.group(1)).toString();
        // %40 encodes the user's at sign; the password is appended as given, so it must need no
        // URL encoding.
        String answer = PlansSession.post(content, "user=carla%40example.com&password=" + password);

        // Reporting the page as finished lets the app's WebViewClient evaluate its script, so the
        // callback read below is the one that script registered.
        shadowOf(view).getWebViewClient().onPageFinished(view, content);
        // Takes the first input tag's attributes, then its single-quoted value; with no value, an
        // empty string is passed.
        Matcher input = Pattern.compile("<input([^>]*)>").matcher(answer);
        assertTrue(answer, input.find());
        Matcher value = Pattern.compile("value='([^']*)'").matcher(input.group(1));
        shadowOf(view).getLastEvaluatedJavascriptCallback().onReceiveValue(
                new GsonBuilder().disableHtmlEscaping().create().toJson(value.find() ? value.group(1) : ""));
    }

    @Test
    public void thePartnersLoginPageFromTheStandInSignsTheCustomerIn() throws Exception {
        NetDialogWebView web = openPartnersLogin();
        signInOnThePage(web, "Secret789");
        // A right password ends with the app starting its next screen.
        PlansSession.waitFor(() -> shadowOf(web).peekNextStartedActivity() != null);

        // The next screen is whatever class getResponsiveClass names, and the stored token must
        // equal the user's token in the server data.
        assertEquals(MyApplication.getResponsiveClass().getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertEquals(backEnd.standIn.findUser("email", "carla@example.com").get("token").getAsString(),
                LoginRegisterReq.getToken(web));
    }

    @Test
    public void aWrongPasswordGetsTheFormAgainAndSignsNoOneIn() throws Exception {
        NetDialogWebView web = openPartnersLogin();
        signInOnThePage(web, "wrong");
        // A condition that never holds, with a one-second limit, serves as a pause that gives a
        // wrong login time to start something.
        PlansSession.waitFor(() -> false, 1_000);

        assertEquals(null, shadowOf(web).getNextStartedActivity());
        // An empty stored token means no session was saved.
        assertEquals("", LoginRegisterReq.getToken(web));
    }
}
