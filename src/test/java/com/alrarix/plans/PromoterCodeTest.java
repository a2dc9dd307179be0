package com.alrarix.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.compose.ui.test.ActionsKt;
import androidx.compose.ui.test.FindersKt;
import androidx.compose.ui.test.TextActionsKt;
import androidx.compose.ui.test.junit4.AndroidComposeTestRule_androidKt;
import androidx.compose.ui.test.junit4.ComposeTestRule;

import com.alrarix.common.utils.BackEndRule;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.managers.ApaManager;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.fenrofen.presentation.fragments.promotercode.PromoterCodeFragment;
import com.fenrofen.presentation.fragments.promotercode.PromoterCodeScreenKt;
import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The promoter code, from the main screen's "more" menu: the user types a code into its screen
 * and submits it; a known code of the user's country is registered for the user on the stand-in
 * and the screen says so; a code the stand-in doesn't know gets the screen's error dialog and
 * registers nothing; its cancel closes it, back to the code's field.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = ShadowFirebaseCrashlytics.class)
public class PromoterCodeTest {

    @Rule
    public BackEndRule backEnd = new BackEndRule(true);

    /** Lays out the shown Compose screens as the display's frames would. */
    @Rule
    public ComposeTestRule compose = AndroidComposeTestRule_androidKt.createEmptyComposeRule();

    /** "Más" in the bottom bar, the promoter row of its menu, then the code typed and submitted. */
    private void submit(String code) throws InterruptedException {
        PlansSession.signIn(RuntimeEnvironment.getApplication(), backEnd, "ana@example.com");
        ResponsiveUIActivity main = PlansSession.openMain();
        main.findViewById(R.id.frg_menu_more).performClick();
        PlansSession.tap(compose, main.getString(R.string.title_promoter_option));
        PlansSession.waitFor(() -> PlansSession.current(main) instanceof PromoterCodeFragment);
        compose.waitUntil(5_000, () -> !FindersKt.onAllNodesWithTag(compose, PromoterCodeScreenKt.PromoterCodeInputTag, false)
                .fetchSemanticsNodes(true, "").isEmpty());
        TextActionsKt.performTextInput(FindersKt.onNodeWithTag(compose, PromoterCodeScreenKt.PromoterCodeInputTag, false), code);
        compose.waitForIdle();
        // scrolled to above the ticker, as a user would
        ActionsKt.performClick(ActionsKt.performScrollTo(FindersKt.onNodeWithTag(compose, PromoterCodeScreenKt.SubmitButtonTag, false)));
    }

    private boolean shows(String text) {
        compose.waitForIdle();
        return PlansSession.shows(compose, text);
    }

    private JsonArray registered() {
        return backEnd.standIn.data().getAsJsonObject("plans").getAsJsonArray("promoterCodes")
                .get(0).getAsJsonObject().getAsJsonArray("registeredUsers");
    }

    @Test
    public void aKnownCodeIsRegisteredForTheUser() throws Exception {
        submit("PROMO2024");
        String done = ApaManager.getInstance().getMetadata().getString("promoter_alert_message");
        PlansSession.waitFor(() -> shows(done));

        assertTrue(shows(done));
        assertEquals("[1001]", registered().toString());
    }

    @Test
    public void anUnknownCodeGetsTheErrorDialog() throws Exception {
        submit("NOPROMO99");
        String error = ApaManager.getInstance().getMetadata().getString("alert_verify_connection");
        PlansSession.waitFor(() -> shows(error));

        assertTrue(shows(error));
        assertEquals(0, registered().size());
        // its cancel closes it, back to the code's field
        PlansSession.tap(compose, ApaManager.getInstance().getMetadata().getString("title_alert_cancelar"));
        PlansSession.waitFor(() -> !shows(error));
        assertTrue(!shows(error));
        assertEquals(1, FindersKt.onAllNodesWithTag(compose, PromoterCodeScreenKt.PromoterCodeInputTag, false).fetchSemanticsNodes(true, "").size());
        assertEquals(0, registered().size());
    }
}
