package com.alrarix.profile_menu;

import static com.alrarix.profile_menu.AccountSession.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelProvider;

import com.alrarix.profile_menu.view.ProfileMenuActivity;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.fenrofen.entity.deleteaccount.KindSubscription;
import com.fenrofen.presentation.deleteaccount.DeleteAccountViewModel;
import com.fenrofen.presentation.dialog.deleteaccount.DeleteAccountDialog;
import com.fenrofen.presentation.dialog.deleteaccount.DeleteAccountDialogViewModel;
import com.fenrofen.presentation.fragments.deleteaccount.DeleteAccountFragment;
import com.fenrofen.presentation.fragments.mydata.MyDataFragment;
import com.fenrofen.presentation.mydata.MyDataViewModel;
import com.google.gson.JsonElement;

import org.junit.Test;

import kotlin.Unit;
import kotlinx.coroutines.flow.FlowKt;

import backend.PlansArea;

/**
 * Deleting the account from my data: the screen's texts follow the user's subscription (a free
 * user's variant, a paying user's); its confirmation dialog has the back end remove the user, and
 * the app forgets the session.
 */
public class DeleteAccountTest extends HubTestBase {

    private ProfileMenuActivity hub;
    private DeleteAccountFragment screen;

    /** My data's delete row: the screen, once it knows the user's subscription. */
    private DeleteAccountViewModel openDeleteAccount(String email) throws InterruptedException {
        hub = openHub(email);
        hub.findViewById(R.id.row_user_data).performClick();
        MyDataFragment myData = (MyDataFragment) shown();
        new ViewModelProvider(myData).get(MyDataViewModel.class).getGoToDeleteAccount().invoke();
        screen = (DeleteAccountFragment) shown();
        DeleteAccountViewModel viewModel = new ViewModelProvider(screen).get(DeleteAccountViewModel.class);
        waitFor(() -> viewModel.getKindSubscription() != KindSubscription.None.INSTANCE);
        return viewModel;
    }

    @Test
    public void aFreeUsersAccountIsDeletedOnTheBackEnd() throws Exception {
        DeleteAccountViewModel deleteAccount = openDeleteAccount("ana@example.com");
        assertEquals(KindSubscription.Without.INSTANCE, deleteAccount.getKindSubscription());
        assertEquals(hub.getString(R.string.without_subs_subtitle), deleteAccount.getDeleteAccountFields().getSubtitle());

        deleteAccount.getOnShowConfirmDeleteDialog().invoke(); // the screen's delete button
        shown();
        DeleteAccountDialog dialog = (DeleteAccountDialog) hub.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DeleteAccountDialog).findFirst().orElse(null);
        DeleteAccountDialogViewModel confirm = new ViewModelProvider(dialog).get(DeleteAccountDialogViewModel.class);
        // the dialog's steps, taken as its screen takes them (whose composition a test's later frames may not reach)
        FlowKt.launchIn(FlowKt.onEach(confirm.getDeleteAccountInteraction(), (step, continuation) -> Unit.INSTANCE),
                ViewModelKt.getViewModelScope(confirm));
        confirm.onConfirmDeleteAccount(hub); // its confirm button
        waitFor(() -> LoginRegisterReq.getToken(hub).isEmpty());

        for (JsonElement e : backEnd.standIn.data().getAsJsonArray("users")) {
            assertFalse("ana@example.com".equals(e.getAsJsonObject().get("email").getAsString()));
        }
        assertEquals("", LoginRegisterReq.getToken(hub));
    }

    @Test
    public void aPayingUserIsToldOfTheSubscription() throws Exception {
        PlansArea.setPaid(backEnd.standIn, "bruno@example.com", "premium", "2027-12-31");
        DeleteAccountViewModel deleteAccount = openDeleteAccount("bruno@example.com");
        assertEquals(KindSubscription.With.INSTANCE, deleteAccount.getKindSubscription());
        assertEquals(hub.getString(R.string.with_subs_subtitle), deleteAccount.getDeleteAccountFields().getSubtitle());
    }
}
