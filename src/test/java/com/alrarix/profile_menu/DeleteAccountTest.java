package com.alrarix.profile_menu;

import static com.alrarix.profile_menu.AccountSession.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelProvider;

import com.alrarix.profile_menu.view.ProfileMenuActivity;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.fenrofen.entity.deleteaccount.KindSubscription;
import com.fenrofen.entity.home.new_home.deleteaccount.DeleteAccountDialogInteraction;
import com.fenrofen.presentation.deleteaccount.DeleteAccountViewModel;
import com.fenrofen.presentation.dialog.deleteaccount.DeleteAccountDialogViewModel;
import com.google.gson.JsonElement;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlinx.coroutines.flow.FlowKt;

/**
 * Deleting the account from my data: the screen's texts follow the user's subscription (a free
 * user's variant, a paying user's); the confirmation dialog's view model has the back end remove
 * the user and the app forget the session.
 */
public class DeleteAccountTest extends HubTestBase {

    private DeleteAccountViewModel openDeleteAccount(ProfileMenuActivity hub) throws InterruptedException {
        DeleteAccountViewModel screen = new ViewModelProvider(hub).get(DeleteAccountViewModel.class);
        screen.initializeViewModel(() -> Unit.INSTANCE, () -> Unit.INSTANCE, hub);
        waitFor(() -> screen.getKindSubscription() != KindSubscription.None.INSTANCE);
        return screen;
    }

    @Test
    public void aFreeUsersAccountIsDeletedOnTheBackEnd() throws Exception {
        ProfileMenuActivity hub = openHub("ana@example.com");
        DeleteAccountViewModel screen = openDeleteAccount(hub);
        assertEquals(KindSubscription.Without.INSTANCE, screen.getKindSubscription());
        assertEquals(hub.getString(R.string.without_subs_subtitle), screen.getDeleteAccountFields().getSubtitle());

        DeleteAccountDialogViewModel dialog = new ViewModelProvider(hub).get(DeleteAccountDialogViewModel.class);
        List<DeleteAccountDialogInteraction> seen = new CopyOnWriteArrayList<>();
        FlowKt.launchIn(FlowKt.onEach(dialog.getDeleteAccountInteraction(), (item, continuation) -> {
            seen.add(item);
            return Unit.INSTANCE;
        }), ViewModelKt.getViewModelScope(dialog));
        dialog.onConfirmDeleteAccount(hub);
        waitFor(() -> seen.stream().anyMatch(i -> i instanceof DeleteAccountDialogInteraction.DeletedAccount));

        assertTrue(seen.toString(), seen.get(seen.size() - 1) instanceof DeleteAccountDialogInteraction.DeletedAccount);
        for (JsonElement e : backEnd.standIn.data().getAsJsonArray("users")) {
            assertTrue(!"ana@example.com".equals(e.getAsJsonObject().get("email").getAsString()));
        }
        assertEquals("", LoginRegisterReq.getToken(hub));
    }

    @Test
    public void aPayingUserIsToldOfTheSubscription() throws Exception {
        ProfileMenuActivity hub = openHub("bruno@example.com");
        DeleteAccountViewModel screen = openDeleteAccount(hub);
        assertEquals(KindSubscription.With.INSTANCE, screen.getKindSubscription());
        assertEquals(hub.getString(R.string.with_subs_subtitle), screen.getDeleteAccountFields().getSubtitle());
    }
}
