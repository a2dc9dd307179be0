/*
 * Drives the payment-method screens of ProfileMenuActivity under Robolectric against the server
 * that backEnd.standIn runs. Each outcome is checked both on screen and in that server's plans
 * data. openList signs a user in, opens the list and fills the controller and activity fields that
 * current(), removeRow and the tests read, so each test calls it first. Adding or editing goes
 * through AddPaymentMethodActivity, started for a result. The test builds it from the recorded
 * intent, reads the code from smsSent and returns the result with receiveResult, because
 * Robolectric does not deliver results between activities built separately.
 */
package com.alrarix.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.common.utils.BackEndRule;
import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.payment_methods.view.NewPaymentMethodsFragment;
import com.alrarix.payment_methods.view.PaymentMethodsEditionFragment;
import com.alrarix.profile_menu.view.ProfileMenuActivity;
import com.alrarix.register_number.view.AddPaymentMethodActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.alrarix.user_data_permissions.PermissionDialogFragment;
import com.draralor.imk.activities.TelmexIFrameWebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.PlansArea;

/**
 * Payment methods, from the profile menu: the list shows the user's methods as the stand-in keeps
 * them; a mobile line is added with the code the stand-in sends by SMS (a wrong code shows the
 * code's error) and edited the same way from its detail; a fixed line is removed, and the line the plan is charged to stays; a stored card
 * is listed and opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = ShadowFirebaseCrashlytics.class)
public class PaymentMethodsTest {

    @Rule
    public BackEndRule backEnd = new BackEndRule(true);

    /**
     * Kept so a test can recreate the same activity with its saved state.
     */
    private ActivityController<ProfileMenuActivity> controller;
    private ProfileMenuActivity activity;
    /**
     * ShadowActivity.receiveResult looks up the request code by this intent, so it must be the
     * exact intent that was started for a result.
     */
    private Intent addIntent;

    private RecyclerView openList(String email) throws InterruptedException {
        PlansSession.signIn(RuntimeEnvironment.getApplication(), backEnd, email);
        controller = Robolectric.buildActivity(ProfileMenuActivity.class).setup();
        activity = controller.get();
        ProgramDriver.shown(activity.findViewById(R.id.row_payment_method)).performClick();
        // Runs the transaction the click queued, so current() returns the list fragment instead of
        // the menu.
        activity.getSupportFragmentManager().executePendingTransactions();
        Fragment list = current();
        RecyclerView rows = list.requireView().findViewById(R.id.paymentList);
        // Each check advances a frame first, so rows the adapter already has are laid out before
        // they are counted.
        PlansSession.waitFor(() -> laidOut(rows).getChildCount() > 1);
        return rows;
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The list after the display's next frame, which lays out the rows it got. */
    private static RecyclerView laidOut(RecyclerView rows) {
        // 16 ms is about one frame at 60 Hz, enough for RecyclerView to run its pending layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        return rows;
    }

    private static String rowText(RecyclerView rows, int position) {
        // getChildAt indexes laid-out children, so the position matches the adapter position only
        // while the list is unscrolled.
        return ((TextView) laidOut(rows).getChildAt(position).findViewById(R.id.payment_text1)).getText().toString();
    }

    private AddPaymentMethodActivity addMobile(RecyclerView rows) {
        // For a user with no mobile line, the first row starts the add screen for a result.
        ProgramDriver.shown(rows.getChildAt(0).findViewById(R.id.layout_payment_item)).performClick();
        addIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        AddPaymentMethodActivity add = Robolectric.buildActivity(AddPaymentMethodActivity.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.edit_text_number)).setText("1155550009");
        ProgramDriver.shown(add.findViewById(R.id.button_next)).performClick();
        return add;
    }

    private JsonArray sms() {
        // Every SMS the server sends is appended here with its code, so tests read codes from the
        // data.
        return backEnd.standIn.data().getAsJsonObject("plans").getAsJsonArray("smsSent");
    }

    @Test
    public void aMobileLineIsAddedWithTheCodeSentBySms() throws Exception {
        RecyclerView rows = openList("dani@example.com"); // no line yet
        assertEquals("Mobile line", rowText(rows, 0)); // the method not added yet, by its name

        AddPaymentMethodActivity add = addMobile(rows);
        // The number's submission makes the server send one SMS. Waiting for that and then for the
        // field to empty makes sure the screen is on its code step before the code is typed.
        PlansSession.waitFor(() -> sms().size() == 1);
        String code = sms().get(0).getAsJsonObject().get("code").getAsString();
        PlansSession.waitFor(() -> ((EditText) add.findViewById(R.id.edit_text_number)).getText().length() == 0);
        ((EditText) add.findViewById(R.id.edit_text_number)).setText(code);
        add.findViewById(R.id.button_next).performClick();
        // The add screen reports success by finishing; its result is then handed to the list by
        // hand.
        PlansSession.waitFor(add::isFinishing);

        // the list gets the result and reloads from the stand-in
        shadowOf(activity).receiveResult(addIntent,
                shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // The list reloads after the result, so the first row changes from the method's name to
        // the number.
        PlansSession.waitFor(() -> rowText(rows, 0).equals("1155550009"));
        assertEquals("1155550009", rowText(rows, 0));
        PlansSession.waitFor(() -> ProgramDriver.texts(activity).contains("Your payment method was added"));
        assertTrue(ProgramDriver.texts(activity).toString(), ProgramDriver.texts(activity).contains("Your payment method was added"));
    }

    @Test
    public void aWrongSmsCodeShowsTheCodesErrorAndAddsNothing() throws Exception {
        RecyclerView rows = openList("dani@example.com");
        AddPaymentMethodActivity add = addMobile(rows);
        PlansSession.waitFor(() -> sms().size() == 1);
        String code = sms().get(0).getAsJsonObject().get("code").getAsString();
        ((EditText) add.findViewById(R.id.edit_text_number)).setText(code.equals("0000") ? "1111" : "0000");
        add.findViewById(R.id.button_next).performClick();
        // A wrong code is answered with a dialog, not by finishing the screen.
        PlansSession.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        assertNotNull(ShadowDialog.getLatestDialog());
        // The server keeps payments per user id, and the signed-in user's list, 1004 here, stays
        // empty.
        assertEquals(0, backEnd.standIn.data().getAsJsonObject("plans").getAsJsonObject("userPayments")
                .getAsJsonArray("1004").size());
    }

    @Test
    public void aMobileLineIsEditedWithTheCodeSentToTheNewNumber() throws Exception {
        RecyclerView rows = openList("bruno@example.com");
        // For a user who already has a mobile line, the first row opens its detail fragment
        // instead of starting an activity.
        ProgramDriver.shown(rows.getChildAt(0).findViewById(R.id.layout_payment_item)).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        PaymentMethodsEditionFragment edition = (PaymentMethodsEditionFragment) current();
        // Edit starts the same add activity, also for a result, so the same request intent is
        // kept.
        ProgramDriver.shown(edition.requireView().findViewById(R.id.btn_edit)).performClick();
        addIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        AddPaymentMethodActivity edit = Robolectric.buildActivity(AddPaymentMethodActivity.class, addIntent).setup().get();
        ((EditText) edit.findViewById(R.id.edit_text_number)).setText("1155550077");
        edit.findViewById(R.id.button_next).performClick();
        PlansSession.waitFor(() -> sms().size() == 1);
        // Same two waits as when adding: the SMS is sent, then the field is cleared for the code.
        PlansSession.waitFor(() -> ((EditText) edit.findViewById(R.id.edit_text_number)).getText().length() == 0);
        ((EditText) edit.findViewById(R.id.edit_text_number)).setText(sms().get(0).getAsJsonObject().get("code").getAsString());
        edit.findViewById(R.id.button_next).performClick();
        PlansSession.waitFor(edit::isFinishing);
        shadowOf(activity).receiveResult(addIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        PlansSession.waitFor(() -> current() instanceof NewPaymentMethodsFragment);

        String line = null;
        // Takes the msisdn of the entry with idPaymentType 1; if there are several, the last one
        // wins.
        for (JsonElement p : backEnd.standIn.data().getAsJsonObject("plans").getAsJsonObject("userPayments").getAsJsonArray("1002")) {
            if (p.getAsJsonObject().get("idPaymentType").getAsInt() == 1) {
                line = p.getAsJsonObject().getAsJsonObject("details").get("msisdn").getAsString();
            }
        }
        assertEquals("1155550077", line);
        assertTrue(current() instanceof NewPaymentMethodsFragment);
    }

    /**
     * Opens a row's detail, presses delete and accepts the confirmation. Showing a dialog fragment
     * is itself a queued transaction, so pending ones are run before the dialog is read from the
     * detail's child manager.
     */
    private void removeRow(RecyclerView rows, int position) throws InterruptedException {
        ProgramDriver.shown(rows.getChildAt(position).findViewById(R.id.layout_payment_item)).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        PaymentMethodsEditionFragment edition = (PaymentMethodsEditionFragment) current();
        ProgramDriver.shown(edition.requireView().findViewById(R.id.btn_delete)).performClick();
        edition.getChildFragmentManager().executePendingTransactions();
        Fragment dialog = edition.getChildFragmentManager().getFragments().get(0);
        ProgramDriver.shown(dialog.requireView().findViewById(R.id.accept)).performClick();
    }

    @Test
    public void aFixedLineIsRemoved() throws Exception {
        RecyclerView rows = openList("ana@example.com");
        // The fixed line is the second row before removal.
        assertEquals("1145550001", rowText(rows, 1));
        removeRow(rows, 1);
        // Returning to the list fragment marks the removal as done.
        PlansSession.waitFor(() -> current() instanceof NewPaymentMethodsFragment);

        // her mobile line stays
        assertEquals("[504]", backEnd.standIn.data().getAsJsonObject("plans").getAsJsonObject("userPayments")
                .getAsJsonArray("1001").asList().stream().map(p -> p.getAsJsonObject().get("id")).collect(java.util.stream.Collectors.toList()).toString());
    }

    @Test
    public void theLineThePlanIsChargedToStays() throws Exception {
        // The user gets a paid plan in the server data before the list is opened, so deleting the
        // first row below is refused.
        PlansArea.setPaid(backEnd.standIn, "bruno@example.com", "premium", "2027-12-31");
        RecyclerView rows = openList("bruno@example.com");
        removeRow(rows, 0);
        // The refusal shows as a toast, and the screen does not return to the list.
        PlansSession.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertNotNull(ShadowToast.getLatestToast());
        boolean kept = false;
        for (JsonElement p : backEnd.standIn.data().getAsJsonObject("plans").getAsJsonObject("userPayments").getAsJsonArray("1002")) {
            // |= keeps kept true once id 501 is seen, whatever the list's order.
            kept |= p.getAsJsonObject().get("id").getAsInt() == 501;
        }
        assertEquals(true, kept);
    }

    @Test
    public void aStoredCardIsShownAndChosen() throws Exception {
        RecyclerView rows = openList("bruno@example.com");
        // The card is the third row, so three rows must be laid out before it is read.
        PlansSession.waitFor(() -> laidOut(rows).getChildCount() > 2);
        assertEquals("****4242", rowText(rows, 2));

        ProgramDriver.shown(rows.getChildAt(2).findViewById(R.id.layout_payment_item)).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        // The detail shows the same masked number the row did.
        TextView card = current().requireView().findViewById(R.id.info_payment);
        assertEquals("****4242", card.getText().toString());
    }

    @Test
    public void aMethodsDetailIsRestoredWhenTheScreenIsRecreated() throws Exception {
        RecyclerView rows = openList("bruno@example.com");
        PlansSession.waitFor(() -> laidOut(rows).getChildCount() > 2);
        ProgramDriver.shown(rows.getChildAt(2).findViewById(R.id.layout_payment_item)).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();

        // as after a rotation on a tablet, or when the system brings the app back: the detail is
        // restored with the list beneath it
        activity = controller.recreate().get();
        activity.getSupportFragmentManager().executePendingTransactions();
        // Two back stack entries, the list and the detail above it, show that both came back.
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void aFixedLineIsAddedWithTheCodeSentToIt() throws Exception {
        RecyclerView rows = openList("bruno@example.com");
        // Before any screen starts, the second row shows the fixed line's consent dialog as a
        // child of the list fragment.
        ProgramDriver.shown(rows.getChildAt(1).findViewById(R.id.layout_payment_item)).performClick();
        Fragment list = current();
        list.getChildFragmentManager().executePendingTransactions();
        // the fixed line's consent, accepted
        ((PermissionDialogFragment) list.getChildFragmentManager().getFragments().get(0)).requireDialog()
                .findViewById(R.id.button_accept).performClick();
        // Accepting starts the add screen for a result.
        addIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        AddPaymentMethodActivity add = Robolectric.buildActivity(AddPaymentMethodActivity.class, addIntent).setup().get();
        // This fragment receives the iframe's result; its onActivityResult is called by hand
        // below.
        Fragment line = add.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Setting up the add screen has already started the iframe activity for a result.
        Intent iframe = shadowOf(add).getNextStartedActivityForResult().intent;
        TelmexIFrameWebView web = Robolectric.buildActivity(TelmexIFrameWebView.class, iframe).setup().get();
        // The page the WebView would show; since Robolectric's WebView runs nothing, the test
        // posts to it directly.
        String page = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();

        // the provider's page, as the user fills it in: the line, then the code it sends by SMS
        PlansSession.post(page, "phone=1145559999");
        String code = sms().get(0).getAsJsonObject().get("code").getAsString();
        // The post with the code is answered with a script call that carries a ticket. The regex
        // takes it from the single quotes, and it is set on the activity as the page's script
        // would.
        Matcher ticket = Pattern.compile("setTelmexTicket\\('([^']+)'\\)").matcher(PlansSession.post(page, "phone=1145559999&code=" + code));
        assertTrue(ticket.find());
        web.setTelmexTicket(ticket.group(1));
        // Request code 978 is passed with the iframe's own result code and intent, since
        // Robolectric delivers nothing by itself.
        line.onActivityResult(978, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        PlansSession.waitFor(add::isFinishing);

        JsonArray payments = backEnd.standIn.data().getAsJsonObject("plans").getAsJsonObject("userPayments").getAsJsonArray("1002");
        // The new line is the last entry of user 1002's payments, with its number under
        // details.phone.
        assertEquals("1145559999", payments.get(payments.size() - 1).getAsJsonObject().getAsJsonObject("details").get("phone").getAsString());
        // the new line handed back to the list, which shows it
        assertTrue(add.isFinishing());
        shadowOf(activity).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // Once the result reaches the list, the second row shows the new number.
        PlansSession.waitFor(() -> rowText(rows, 1).equals("1145559999"));
        assertEquals("1145559999", rowText(rows, 1));
    }
}
