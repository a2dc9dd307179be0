/*
 * Checks the profile hub's log-out dialog through both of its buttons, with each test opening the
 * hub signed in. The tapLogOut helper clicks the hub's log-out button and returns the dialog it
 * opens. After accept, the test waits until the back end's user record has no token. It then
 * checks that the stored token is empty, that the next activity is the onboarding, and that the
 * hub is finishing. After cancel, the stored token must still equal the back end's.
 */
package com.alrarix.profile_menu;

import static com.alrarix.profile_menu.AccountSession.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.dialogs.LogOutDialog;
import com.alrarix.profile_menu.view.ProfileMenuActivity;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.fenrofen.presentation.onboarding.OnBoardingActivity;

import org.junit.Test;

/**
 * Logging out from the profile hub: once confirmed, the back end ends the session's token, the app
 * forgets it and the onboarding opens; cancelled, the user stays signed in.
 */
public class LogOutTest extends HubTestBase {

    private LogOutDialog tapLogOut(ProfileMenuActivity hub) {
        ProgramDriver.shown(hub.findViewById(R.id.button_logout)).performClick();
        shown();
        // Looks the dialog up by its class's simple name as tag; under any other tag this returns
        // null and the caller's requireView fails.
        return (LogOutDialog) hub.getSupportFragmentManager().findFragmentByTag(LogOutDialog.class.getSimpleName());
    }

    @Test
    public void confirmedTheSessionEndsAndTheOnboardingOpens() throws Exception {
        ProfileMenuActivity hub = openHub("ana@example.com");
        ProgramDriver.shown(tapLogOut(hub).requireView().findViewById(R.id.dialog_logout_accept_btn)).performClick();
        // Polls, because the token's removal is not yet visible when the click returns.
        waitFor(() -> !user.has("token"));
        assertFalse("the back end's session", user.has("token"));
        assertEquals("", LoginRegisterReq.getToken(hub));
        Intent next = shadowOf(hub).getNextStartedActivity();
        // isAssignableFrom accepts OnBoardingActivity or any subclass of it, and the started class
        // name serves as the failure message.
        assertTrue(next.getComponent().getClassName(),
                OnBoardingActivity.class.isAssignableFrom(Class.forName(next.getComponent().getClassName())));
        assertTrue(hub.isFinishing());
    }

    @Test
    public void cancelledTheUserStaysSignedIn() throws Exception {
        ProfileMenuActivity hub = openHub("ana@example.com");
        ProgramDriver.shown(tapLogOut(hub).requireView().findViewById(R.id.dialog_logout_cancel_btn)).performClick();
        shown();
        // Compares with the back end's token, so the stored token must be unchanged, not just
        // non-empty.
        assertEquals(user.get("token").getAsString(), LoginRegisterReq.getToken(hub));
        assertFalse(hub.isFinishing());
    }
}
