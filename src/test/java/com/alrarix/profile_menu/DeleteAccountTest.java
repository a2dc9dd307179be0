package com.alrarix.profile_menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.compose.ui.test.junit4.AndroidComposeTestRule_androidKt;
import androidx.compose.ui.test.junit4.ComposeTestRule;
import androidx.lifecycle.ViewModelProvider;

import com.alrarix.common.utils.ComposeSteps;
import com.alrarix.profile_menu.view.ProfileMenuActivity;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.fenrofen.entity.deleteaccount.KindSubscription;
import com.fenrofen.presentation.deleteaccount.DeleteAccountViewModel;
import com.fenrofen.presentation.fragments.deleteaccount.DeleteAccountFragment;
import com.fenrofen.presentation.fragments.mydata.MyDataFragment;
import com.fenrofen.presentation.mydata.MyDataViewModel;
import com.google.gson.JsonElement;

import org.junit.Rule;
import org.junit.Test;

import backend.PlansArea;

/**
 * Deleting the account from my data: the screen's texts follow the user's subscription (a free
 * user's variant, a paying user's); the confirmation dialog's button has the back end remove the
 * user, the app forgets the session and the screen tells that the account is gone.
 */
public class DeleteAccountTest extends HubTestBase {

    /** Lays out the shown Compose screens as the display's frames would. */
    @Rule
    public ComposeTestRule compose = AndroidComposeTestRule_androidKt.createEmptyComposeRule();

    private ProfileMenuActivity hub;
    private final ComposeSteps steps = new ComposeSteps(compose, () -> hub);

    /** My data's delete row: the deletion screen, once it knows the user's subscription. */
    private DeleteAccountViewModel openDeleteAccount(String email) {
        hub = openHub(email);
        hub.findViewById(R.id.row_user_data).performClick();
        MyDataFragment myData = (MyDataFragment) shown();
        steps.tap(new ViewModelProvider(myData).get(MyDataViewModel.class).getMyDataFields().getButtonLabel());
        steps.until("the deletion screen", () -> shown() instanceof DeleteAccountFragment);
        DeleteAccountViewModel screen = new ViewModelProvider(shown()).get(DeleteAccountViewModel.class);
        steps.until("the subscription", () -> screen.getKindSubscription() != KindSubscription.None.INSTANCE);
        return screen;
    }

    /** The confirmation dialog's button. */
    private void confirm() {
        steps.tap(hub.getString(R.string.delete_account_dialog_button_title));
        steps.until("the session gone", () -> LoginRegisterReq.getToken(hub).isEmpty());
    }

    private void assertDeleted(String email) {
        for (JsonElement e : backEnd.standIn.data().getAsJsonArray("users")) {
            assertFalse(email.equals(e.getAsJsonObject().get("email").getAsString()));
        }
        assertEquals("", LoginRegisterReq.getToken(hub));
    }

    @Test
    public void aFreeUsersAccountIsDeletedOnTheBackEnd() {
        DeleteAccountViewModel screen = openDeleteAccount("ana@example.com");
        assertEquals(KindSubscription.Without.INSTANCE, screen.getKindSubscription());
        assertEquals(hub.getString(R.string.without_subs_subtitle), screen.getDeleteAccountFields().getSubtitle());
        // the screen's delete button (here its first composition may come before the subscription, read off the
        // main thread, and the first test after OfflineModeTest saw no recomposition of it)
        screen.getOnShowConfirmDeleteDialog().invoke();
        confirm();
        assertDeleted("ana@example.com");
    }

    @Test
    public void aPayingUserIsToldOfTheSubscriptionAndDeleted() {
        PlansArea.setPaid(backEnd.standIn, "bruno@example.com", "premium", "2027-12-31");
        DeleteAccountViewModel screen = openDeleteAccount("bruno@example.com");
        assertEquals(KindSubscription.With.INSTANCE, screen.getKindSubscription());
        assertEquals(hub.getString(R.string.with_subs_subtitle), screen.getDeleteAccountFields().getSubtitle());
        steps.tap(hub.getString(R.string.delete_account_button_title));
        confirm();
        steps.shown(hub.getString(R.string.account_deleted_title));
        assertDeleted("bruno@example.com");
    }
}
