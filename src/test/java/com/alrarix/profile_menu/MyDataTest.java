package com.alrarix.profile_menu;

import static com.alrarix.profile_menu.AccountSession.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.compose.ui.text.TextRange;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.lifecycle.ViewModelProvider;

import com.alrarix.managers.ApaManager;
import com.alrarix.profile_menu.view.ProfileMenuActivity;
import com.draralor.imk.model.User;
import com.fenrofen.entity.common.Status;
import com.fenrofen.presentation.demographics.name.BirthdateViewModel;
import com.fenrofen.presentation.demographics.name.NameViewModel;
import com.fenrofen.presentation.editdata.EditEmailViewModel;

import org.junit.Test;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * My data from the profile hub: the name, birth date and e-mail screens' view models, as Hilt makes
 * them for the hub, save each edit on the back end and in the stored profile; an e-mail the code's
 * rules refuse can't be sent, one another user has is refused by the back end.
 */
public class MyDataTest extends HubTestBase {

    private ProfileMenuActivity hub;

    /** What the text field hands on as the user types text (Kotlin's defaults for the selection and composition). */
    private static TextFieldValue field(String text) throws Exception {
        return TextFieldValue.class.getConstructor(String.class, long.class, TextRange.class, int.class,
                DefaultConstructorMarker.class).newInstance(text, 0L, null, 6, null);
    }

    private <T extends androidx.lifecycle.ViewModel> T viewModel(Class<T> type) {
        return new ViewModelProvider(hub).get(type);
    }

    @Test
    public void nameAndBirthDateAreSavedOnTheBackEndAndInTheProfile() throws Exception {
        hub = openHub("ana@example.com");
        NameViewModel name = viewModel(NameViewModel.class);
        name.initializeViewModel("Ana Pérez", false);
        name.onTextValueChange(field("Ana María López"));
        name.onClickNext(hub);
        waitFor(() -> name.getStatus().getValue() instanceof Status.Success);
        assertTrue(String.valueOf(name.getStatus().getValue()), name.getStatus().getValue() instanceof Status.Success);
        assertEquals("Ana María López", user.get("firstName").getAsString());
        assertEquals("Ana María López", User.loadSharedPreference(hub).getName());

        BirthdateViewModel birthdate = viewModel(BirthdateViewModel.class);
        birthdate.initializeViewModel("1990-04-12", false);
        birthdate.updateDate(1991, 4, 3);
        birthdate.onValidateDate(hub);
        waitFor(() -> birthdate.getStatus().getValue() instanceof Status.Navigate);
        assertTrue(user.get("birthDate").getAsString(), user.get("birthDate").getAsString().contains("1991"));
        assertEquals(user.get("birthDate").getAsString(), User.loadSharedPreference(hub).getBorndate());
    }

    @Test
    public void anInvalidEmailCantBeSentAndATakenOneIsRefused() throws Exception {
        hub = openHub("ana@example.com");
        EditEmailViewModel email = viewModel(EditEmailViewModel.class);
        email.initializeViewModel("ana@example.com");
        email.onTextValueChange(field("ana@example"));
        waitFor(() -> !email.isFabEnabled().getValue());
        assertFalse(email.isFabEnabled().getValue());

        email.onTextValueChange(field("bruno@example.com"));
        waitFor(() -> email.isFabEnabled().getValue());
        email.onClickNext(hub);
        waitFor(() -> email.getStatus().getValue() instanceof Status.Error);
        assertEquals(new Status.Error(ApaManager.getInstance().getMetadata().getString("alert_email_already_registered")),
                email.getStatus().getValue());
        assertEquals("ana@example.com", user.get("email").getAsString());

        email.onTextValueChange(field("ana.p@example.com"));
        email.onClickNext(hub);
        waitFor(() -> email.getStatus().getValue() instanceof Status.Success);
        assertEquals("ana.p@example.com", user.get("email").getAsString());
        assertEquals("ana.p@example.com", User.loadSharedPreference(hub).getEmail());
    }
}
