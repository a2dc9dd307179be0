package com.alrarix.profile_menu;

import static com.alrarix.profile_menu.AccountSession.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModelProvider;

import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.profile_menu.view.ProfileMenuActivity;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.fenrofen.entity.deleteaccount.KindSubscription;
import com.fenrofen.presentation.deleteaccount.DeleteAccountViewModel;
import com.fenrofen.presentation.fragments.deleteaccount.DeleteAccountFragment;
import com.fenrofen.presentation.fragments.mydata.MyDataFragment;
import com.fenrofen.presentation.mydata.MyDataViewModel;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

import backend.PlansArea;

/**
 * Deleting the account from my data: the screen's texts follow the user's subscription (a free
 * user's variant, a paying user's); its delete button opens the confirmation dialog, whose button
 * has the back end remove the user; the app forgets the session and the screen tells that the
 * account is gone.
 */
public class DeleteAccountTest extends HubTestBase {

    private ProfileMenuActivity hub;

    @After
    public void resumeFrames() {
        ShadowChoreographer.setPaused(false);
    }

    /** My data's delete row (tapped by its label): the screen, once it knows the user's subscription. */
    private DeleteAccountViewModel openDeleteAccount(String email) throws InterruptedException {
        hub = openHub(email);
        ProgramDriver.shown(hub.findViewById(R.id.row_user_data)).performClick();
        MyDataFragment myData = (MyDataFragment) shown();
        tap(new ViewModelProvider(myData).get(MyDataViewModel.class).getMyDataFields().getButtonLabel());
        waitFor(() -> shown() instanceof DeleteAccountFragment);
        DeleteAccountViewModel screen = new ViewModelProvider(shown()).get(DeleteAccountViewModel.class);
        waitFor(() -> screen.getKindSubscription() != KindSubscription.None.INSTANCE);
        return screen;
    }

    /** Taps what shows text, once the screen shows it. */
    private void tap(String text) throws InterruptedException {
        boolean[] tapped = {false};
        waitFor(() -> tapped[0] = ProgramDriver.tap(hub, text));
        assertTrue(text, tapped[0]);
    }

    /** The screen's delete button, then the dialog's: the user is gone on the back end and in the app. */
    private void deleteByTaps(String email) throws InterruptedException {
        tap(hub.getString(R.string.delete_account_button_title));
        // frames wait for the clock to move: each would move it, and the dialog's loader animation never ends
        ProgramDriver.pauseFrames();
        tap(hub.getString(R.string.delete_account_dialog_button_title));
        String deleted = hub.getString(R.string.account_deleted_title);
        waitFor(() -> ProgramDriver.texts(hub).contains(deleted));
        assertTrue(ProgramDriver.texts(hub).contains(deleted));
        for (JsonElement e : backEnd.standIn.data().getAsJsonArray("users")) {
            assertFalse(email.equals(e.getAsJsonObject().get("email").getAsString()));
        }
        assertEquals("", LoginRegisterReq.getToken(hub));
    }

    @Test
    public void aFreeUsersAccountIsDeletedOnTheBackEnd() throws Exception {
        DeleteAccountViewModel deleteAccount = openDeleteAccount("ana@example.com");
        assertEquals(KindSubscription.Without.INSTANCE, deleteAccount.getKindSubscription());
        waitFor(() -> ProgramDriver.texts(hub).contains(hub.getString(R.string.without_subs_subtitle))); // the next recomposition shows it
        assertTrue(ProgramDriver.texts(hub).contains(hub.getString(R.string.without_subs_subtitle)));
        deleteByTaps("ana@example.com");
    }

    @Test
    public void aPayingUserIsToldOfTheSubscriptionAndDeleted() throws Exception {
        PlansArea.setPaid(backEnd.standIn, "bruno@example.com", "premium", "2027-12-31");
        DeleteAccountViewModel deleteAccount = openDeleteAccount("bruno@example.com");
        assertEquals(KindSubscription.With.INSTANCE, deleteAccount.getKindSubscription());
        waitFor(() -> ProgramDriver.texts(hub).contains(hub.getString(R.string.with_subs_subtitle))); // the next recomposition shows it
        assertTrue(ProgramDriver.texts(hub).contains(hub.getString(R.string.with_subs_subtitle)));
        deleteByTaps("bruno@example.com");
    }
}
