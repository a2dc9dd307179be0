package com.alrarix.profile_menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;

import androidx.compose.ui.test.FiltersKt;
import androidx.compose.ui.test.TextActionsKt;
import androidx.compose.ui.test.junit4.AndroidComposeTestRule_androidKt;
import androidx.compose.ui.test.junit4.ComposeTestRule;
import androidx.lifecycle.ViewModelProvider;

import com.alrarix.common.utils.ComposeSteps;
import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.profile_menu.view.ProfileMenuActivity;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.User;
import com.fenrofen.entity.mydata.MyDataFields;
import com.fenrofen.presentation.editdata.EditEmailViewModel;
import com.fenrofen.presentation.fragments.editdata.EditEmailFragment;
import com.fenrofen.presentation.fragments.mydata.MyDataFragment;
import com.fenrofen.presentation.mydata.MyDataViewModel;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * My data from the profile hub: its rows open the name, birth date and e-mail screens, whose
 * buttons save each edit on the back end and in the stored profile; an e-mail the code's rules
 * refuse isn't sent, one another user has is refused by the back end.
 */
public class MyDataTest extends HubTestBase {

    /** Lays out the shown Compose screens as the display's frames would. */
    @Rule
    public ComposeTestRule compose = AndroidComposeTestRule_androidKt.createEmptyComposeRule();

    private ProfileMenuActivity hub;
    private final ComposeSteps steps = new ComposeSteps(compose, () -> hub);

    /** The hub's my data row: the labels of my data's rows. */
    private MyDataFields openMyData(String email) {
        hub = openHub(email);
        ProgramDriver.shown(hub.findViewById(R.id.row_user_data)).performClick();
        return new ViewModelProvider((MyDataFragment) shown()).get(MyDataViewModel.class).getMyDataFields();
    }

    /** What the user types into the edit screen's field, in place of what it holds. */
    private void retype(String text) {
        TextActionsKt.performTextClearance(steps.shown(FiltersKt.hasSetTextAction()));
        steps.type(FiltersKt.hasSetTextAction(), text);
    }

    /**
     * Taps the screen's button until done: the button looks off (only dimmed) while what was typed
     * is refused, and a tap on it then does nothing, as a user who taps again sees.
     */
    private void save(String what, BooleanSupplier done) {
        String save = hub.getString(R.string.title_btn_salvar);
        steps.until(what, () -> {
            if (done.getAsBoolean()) return true;
            ProgramDriver.tap(hub, save);
            return false;
        });
    }

    @Test
    public void nameAndBirthDateAreSavedOnTheBackEndAndInTheProfile() {
        MyDataFields rows = openMyData("ana@example.com");
        steps.tap(rows.getNameLabel());
        steps.shown("Ana Pérez");
        retype("Ana María López");
        save("the name saved", () -> "Ana María López".equals(User.loadSharedPreference(hub).getName()));
        assertEquals("Ana María López", user.get("firstName").getAsString());
        steps.shown(rows.getDateLabel()); // back on my data

        steps.tap(rows.getDateLabel());
        steps.shown(hub.getString(R.string.title_btn_salvar)); // the screen has set itself up
        // the field's calendar icon opens the picker, turned to a day as a user turns it, and its OK button
        steps.tap(FiltersKt.hasContentDescription(hub.getString(androidx.media3.common.R.string.exo_media_button_close), false, false));
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(1991, 4, 3);
        steps.tap(hub.getString(android.R.string.ok));
        steps.shown("03/05/1991"); // the dialog hands the date on through a posted message
        steps.tap(hub.getString(R.string.title_btn_salvar));
        steps.until("the birth date saved", () -> "03-05-1991".equals(User.loadSharedPreference(hub).getBorndate()));
        assertEquals("03-05-1991", user.get("birthDate").getAsString());
    }

    @Test
    public void aBirthDateSavedWithoutThePickerStaysTheSame() {
        // the date as this screen saved it before, which the login's profile hands back
        backEnd.standIn.data().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("birthDate", "03-05-1991");
        steps.tap(openMyData("ana@example.com").getDateLabel());
        steps.shown(hub.getString(R.string.title_btn_salvar)); // the screen has set itself up
        steps.shown("03-05-1991");
        steps.tap(hub.getString(R.string.title_btn_salvar));
        steps.until("back on my data", () -> shown() instanceof MyDataFragment);
        assertEquals("03-05-1991", user.get("birthDate").getAsString());
        assertEquals("03-05-1991", User.loadSharedPreference(hub).getBorndate());
    }

    @Test
    public void anInvalidEmailIsNotSentAndATakenOneIsRefused() {
        steps.tap(openMyData("ana@example.com").getEmailLabel());
        steps.shown("ana@example.com");
        EditEmailViewModel screen = new ViewModelProvider(shown()).get(EditEmailViewModel.class);
        retype("ana@example");
        steps.until("the button off", () -> !screen.isFabEnabled().getValue());
        long taps = System.currentTimeMillis() + 2_000;
        save("two seconds of taps", () -> System.currentTimeMillis() > taps);
        assertEquals("ana@example.com", user.get("email").getAsString());
        assertTrue(shown() instanceof EditEmailFragment);

        retype("bruno@example.com");
        String taken = hub.getString(R.string.alert_email_already_registered);
        save("the refusal", () -> ProgramDriver.texts(hub).contains(taken));
        assertEquals("ana@example.com", user.get("email").getAsString());

        retype("ana.p@example.com");
        save("the e-mail saved", () -> "ana.p@example.com".equals(User.loadSharedPreference(hub).getEmail()));
        assertEquals("ana.p@example.com", user.get("email").getAsString());
    }
}
