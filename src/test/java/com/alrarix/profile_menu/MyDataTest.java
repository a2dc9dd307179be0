package com.alrarix.profile_menu;

import static com.alrarix.profile_menu.AccountSession.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.compose.ui.text.TextRange;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.alrarix.profile_menu.view.ProfileMenuActivity;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.User;
import com.fenrofen.entity.common.Status;
import com.fenrofen.presentation.demographics.name.BirthdateViewModel;
import com.fenrofen.presentation.demographics.name.NameViewModel;
import com.fenrofen.presentation.editdata.EditEmailViewModel;
import com.fenrofen.presentation.fragments.editdata.EditBirthdateFragment;
import com.fenrofen.presentation.fragments.editdata.EditEmailFragment;
import com.fenrofen.presentation.fragments.editdata.EditNameFragment;
import com.fenrofen.presentation.fragments.mydata.MyDataFragment;
import com.fenrofen.presentation.mydata.MyDataViewModel;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * My data from the profile hub: its rows open the name, birth date and e-mail screens, whose view
 * models (the ones the screens use) save each edit on the back end and in the stored profile; an
 * e-mail the code's rules refuse can't be sent, one another user has is refused by the back end.
 */
public class MyDataTest extends HubTestBase {

    private ProfileMenuActivity hub;

    /** What the text field hands on as the user types text (Kotlin's defaults for the selection and composition). */
    private static TextFieldValue field(String text) throws Exception {
        return TextFieldValue.class.getConstructor(String.class, long.class, TextRange.class, int.class,
                DefaultConstructorMarker.class).newInstance(text, 0L, null, 6, null);
    }

    private MyDataFragment openMyData(String email) {
        hub = openHub(email);
        hub.findViewById(R.id.row_user_data).performClick();
        return (MyDataFragment) shown();
    }

    /** A tap on one of my data's rows (onNameClick, onDateClick, onEmailClick): the screen it opens. */
    private Fragment tapRow(MyDataFragment myData, String onClick) {
        ReflectionHelpers.callInstanceMethod(myData, onClick);
        return shown();
    }

    @Test
    public void nameAndBirthDateAreSavedOnTheBackEndAndInTheProfile() throws Exception {
        MyDataFragment myData = openMyData("ana@example.com");
        assertEquals("Ana Pérez", new ViewModelProvider(myData).get(MyDataViewModel.class).getFullUserName());

        EditNameFragment nameScreen = (EditNameFragment) tapRow(myData, "onNameClick");
        NameViewModel name = new ViewModelProvider(nameScreen).get(NameViewModel.class);
        assertEquals("Ana Pérez", name.getTextFieldValue().getValue().getText());
        name.onTextValueChange(field("Ana María López"));
        name.onClickNext(hub);
        waitFor(() -> name.getStatus().getValue() instanceof Status.Success);
        assertTrue(String.valueOf(name.getStatus().getValue()), name.getStatus().getValue() instanceof Status.Success);
        assertEquals("Ana María López", user.get("firstName").getAsString());
        assertEquals("Ana María López", User.loadSharedPreference(hub).getName());

        EditBirthdateFragment dateScreen = (EditBirthdateFragment) tapRow(myData, "onDateClick");
        BirthdateViewModel birthdate = new ViewModelProvider(dateScreen).get(BirthdateViewModel.class);
        birthdate.updateDate(1991, 4, 3);
        birthdate.onValidateDate(hub);
        // the back end keeps it first, then its answer reaches the stored profile
        waitFor(() -> String.valueOf(User.loadSharedPreference(hub).getBorndate()).contains("1991"));
        assertTrue(user.get("birthDate").getAsString(), user.get("birthDate").getAsString().contains("1991"));
        assertEquals(user.get("birthDate").getAsString(), User.loadSharedPreference(hub).getBorndate());
    }

    @Test
    public void anInvalidEmailCantBeSentAndATakenOneIsRefused() throws Exception {
        EditEmailFragment emailScreen = (EditEmailFragment) tapRow(openMyData("ana@example.com"), "onEmailClick");
        EditEmailViewModel email = new ViewModelProvider(emailScreen).get(EditEmailViewModel.class);
        assertEquals("ana@example.com", email.getTextFieldValue().getValue().getText());
        email.onTextValueChange(field("ana@example"));
        waitFor(() -> !email.isFabEnabled().getValue());
        assertFalse(email.isFabEnabled().getValue());

        email.onTextValueChange(field("bruno@example.com"));
        waitFor(() -> email.isFabEnabled().getValue());
        email.onClickNext(hub);
        waitFor(() -> email.getStatus().getValue() instanceof Status.Error);
        assertEquals(new Status.Error(hub.getString(R.string.alert_email_already_registered)), email.getStatus().getValue());
        assertEquals("ana@example.com", user.get("email").getAsString());

        email.onTextValueChange(field("ana.p@example.com"));
        email.onClickNext(hub);
        waitFor(() -> email.getStatus().getValue() instanceof Status.Success);
        assertEquals("ana.p@example.com", user.get("email").getAsString());
        assertEquals("ana.p@example.com", User.loadSharedPreference(hub).getEmail());
    }
}
