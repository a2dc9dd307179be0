/*
 * Drives the upsell flow under Robolectric by signing a user in through PlansSession, starting
 * from the profile menu or the main screen, then building UpsellActivity from the intent that
 * screen started and acting on the chooser fragment's card pager. The upsell activity and user
 * JSON fields are set by the openUpsell variants, and every view helper reads the fragment
 * container afresh on each call, so views are fetched again after each navigation. Each flow signs
 * in before building any activity. Assertions check both the shown views and the back end rule's
 * JSON data, which the app's requests change while the test waits.
 */
package com.alrarix.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.compose.ui.test.junit4.AndroidComposeTestRule_androidKt;
import androidx.compose.ui.test.junit4.ComposeTestRule;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alrarix.activities.UpsellActivity;
import com.alrarix.common.utils.BackEndRule;
import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.common.utils.ShadowFirebaseAnalytics;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.managers.ApaManager;
import com.alrarix.profile_menu.view.ProfileMenuActivity;
import com.alrarix.register_number.view.AddPaymentMethodActivity;
import com.alrarix.register_number.view.PinCodeRegisterCodeFragment;
import com.alrarix.upsell.view.AddonsUpsellAlreadySubscribeView;
import com.alrarix.upsell.view.AddonsUpsellChooserFragment;
import com.alrarix.upsell.view.dialog.DialogFinishSubscription;
import com.alrarix.utils.SubscriptionUtils;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.customviews.dialogs.DialogStartTutorial;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.PlansArea;

/**
 * Upsell and PIN codes, from the profile menu's "get unlimited": the chooser shows the plans the
 * stand-in sells in the user's country; buying one through the billing stand-in fails and leaves
 * the user unpaid; a subscriber taking the family plan from his plan's screen (his home's "Mi
 * plan") is first asked to end his plan, which he keeps; an add-on plan (the services tab) is not charged
 * either and shows its own failure; a user without a payment method is offered to add one, then the
 * plans; a valid PIN code is used up by the user, whose home then tells its plan's last day, a wrong
 * one shows its error.
 * Opening the chooser logs its screen to Firebase Analytics.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class, ShadowFirebaseAnalytics.class})
public class UpsellPinCodeTest {

    // Each test gets its own back end; its standIn.data() JSON is read directly to check what the
    // app's requests recorded, such as sent SMS codes, used cards and registered plans.
    @Rule
    public BackEndRule backEnd = new BackEndRule(true);

    /** Lays out the shown Compose screens as the display's frames would. */
    @Rule
    public ComposeTestRule compose = AndroidComposeTestRule_androidKt.createEmptyComposeRule();

    // Set only by openUpsell(Activity); current(), cards() and choose() all read it, so a test
    // must open the upsell before using them.
    private UpsellActivity upsell;
    // The signed-in user's entry in the back end data; tests read its "plan" object after acting
    // to see what the back end recorded for that user.
    private JsonObject user;

    private void openUpsell() throws InterruptedException {
        // The default user, whose plan stays "free" throughout these tests.
        openUpsell("ana@example.com");
    }

    private void openUpsell(String email) throws InterruptedException {
        user = PlansSession.signIn(RuntimeEnvironment.getApplication(), backEnd, email);
        // setup() creates, starts and resumes the menu; the row's click below only records the
        // started intent, since Robolectric does not launch activities by itself.
        ProfileMenuActivity menu = Robolectric.buildActivity(ProfileMenuActivity.class).setup().get();
        ProgramDriver.shown(menu.findViewById(R.id.row_get_unlimited_plan)).performClick();
        openUpsell(menu);
    }

    private void openUpsell(Activity from) throws InterruptedException {
        // Consumes the intent the screen recorded most recently, so each opening reads the intent
        // of the click just made.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(UpsellActivity.class.getName(), intent.getComponent().getClassName());
        upsell = Robolectric.buildActivity(UpsellActivity.class, intent).setup().get();
        // Polls until the chooser has laid out at least one card with a plan button, which only
        // happens once the plans arrived from the back end.
        PlansSession.waitFor(() -> !cards(R.id.card_plan_button).isEmpty());
    }

    private Fragment current() {
        // Commits a fragment transaction queued by a click, so the fragment it adds is in the
        // container before the lookup.
        upsell.getSupportFragmentManager().executePendingTransactions();
        return upsell.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The views with this id on the chooser's cards, in card order. */
    private List<View> cards(int id) {
        List<View> found = new ArrayList<>();
        // An empty list while the chooser isn't shown or has no view yet lets openUpsell's wait
        // keep polling instead of failing.
        if (!(current() instanceof AddonsUpsellChooserFragment) || current().getView() == null) {
            return found;
        }
        ViewGroup pager = current().requireView().findViewById(R.id.recycler_plan);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); // the display's next frame lays out the cards
        // Only the children the pager has attached are scanned, in child order, so an index here
        // is a child index and not an adapter position.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View view = pager.getChildAt(i).findViewById(id);
            // Cards without this id are skipped, so lists for two ids line up by index only when
            // every card has both views.
            if (view != null) {
                found.add(view);
            }
        }
        return found;
    }

    /** Swipes to the card whose view with this id reads text and taps its button. */
    private void choose(int id, String text) {
        // Titles and buttons are paired by index, which holds while every attached card has both
        // the matched view and a plan button.
        List<View> titles = cards(id);
        List<View> buttons = cards(R.id.card_plan_button);
        ViewPager pager = current().requireView().findViewById(R.id.recycler_plan);
        for (int i = 0; i < titles.size(); i++) {
            if (((TextView) titles.get(i)).getText().toString().equals(text)) {
                // A child's index is not its page, so the page number is read from the ViewPager
                // layout params' "position" field by reflection and the pager jumps there without
                // animation before the tap.
                pager.setCurrentItem(ReflectionHelpers.<Integer>getField(pager.getChildAt(i).getLayoutParams(), "position"), false);
                // The loop doesn't stop at a match, so the button of every card whose text matches
                // is tapped.
                ProgramDriver.shown(buttons.get(i)).performClick();
            }
        }
    }

    @Test
    public void theChooserShowsTheCountrysPlansAndBillingLeavesTheUserUnpaid() throws Exception {
        openUpsell();
        List<String> prices = new ArrayList<>();
        for (View price : cards(R.id.card_plan_price)) {
            prices.add(((TextView) price).getText().toString());
        }
        assertTrue(prices.toString(), prices.contains("$499") && prices.contains("$149"));
        assertTrue(texts(R.id.card_plan_periodicity).toString(), texts(R.id.card_plan_periodicity).containsAll(List.of("/week", "/month")));
        // the PIN code card's description, a key of the remote config's texts
        assertTrue(texts(R.id.card_plan_description).toString(), texts(R.id.card_plan_description).contains("Have a code? Enter it to activate your plan"));
        // No card shows the active label for this user, whose plan is still "free" at the end of
        // the test.
        assertEquals(List.of(), activeCards());

        choose(R.id.card_plan_price, "$499");
        AddonsUpsellAlreadySubscribeView payment = (AddonsUpsellAlreadySubscribeView) current();
        ProgramDriver.shown(payment.requireView().findViewById(R.id.btn_buy)).performClick();
        // waitFor gives up after 15 seconds without failing, so the assertNotNull below is what
        // fails when no dialog opens.
        PlansSession.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals("free", user.getAsJsonObject("plan").get("type").getAsString());
    }

    // Text of each card's view with this id, with the same skipping of cards that lack it as
    // cards().
    private List<String> texts(int id) {
        List<String> texts = new ArrayList<>();
        for (View view : cards(id)) {
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    /** A user without a payment method is offered to add one (no plan's card yet); the line added with its SMS code, the plans show. */
    @Test
    public void aUserWithoutAPaymentMethodAddsOneAndIsOfferedThePlans() throws Exception {
        openUpsell("dani@example.com");
        assertTrue(texts(R.id.card_plan_button).toString(), texts(R.id.card_plan_button).contains("Add a payment method"));
        assertEquals(List.of(), texts(R.id.card_plan_price));

        // The button starts AddPaymentMethodActivity for a result; its intent is taken from the
        // upsell and the activity is built from it here.
        choose(R.id.card_plan_button, "Add a payment method");
        Intent adding = shadowOf(upsell).getNextStartedActivityForResult().intent;
        AddPaymentMethodActivity add = Robolectric.buildActivity(AddPaymentMethodActivity.class, adding).setup().get();
        ((EditText) add.findViewById(R.id.edit_text_number)).setText("1155550009");
        add.findViewById(R.id.button_next).performClick();
        // The back end appends each SMS it sends to plans.smsSent; the first entry's code is what
        // the user types next.
        JsonArray sms = backEnd.standIn.data().getAsJsonObject("plans").getAsJsonArray("smsSent");
        PlansSession.waitFor(() -> sms.size() == 1);
        // The number field empties when the screen moves on to asking for the code, so the code is
        // typed only after that.
        PlansSession.waitFor(() -> ((EditText) add.findViewById(R.id.edit_text_number)).getText().length() == 0);
        ((EditText) add.findViewById(R.id.edit_text_number)).setText(sms.get(0).getAsJsonObject().get("code").getAsString());
        add.findViewById(R.id.button_next).performClick();
        // The add screen finishes itself once the code is accepted, setting the result that is
        // handed over below.
        PlansSession.waitFor(add::isFinishing);

        // Robolectric does not pass a result between activities built separately, so the add
        // screen's result code and intent are delivered to the upsell by hand.
        shadowOf(upsell).receiveResult(adding, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // The chooser loads its plans again after the result; waiting for a priced card avoids
        // reading the old cards.
        PlansSession.waitFor(() -> texts(R.id.card_plan_price).contains("$499"));
        assertTrue(texts(R.id.card_plan_price).toString(), texts(R.id.card_plan_price).containsAll(List.of("$149", "$499")));
        assertFalse(texts(R.id.card_plan_button).contains("Add a payment method"));

        // the PIN code card, which had no payment method, now offers the line added
        choose(R.id.card_plan_title, RuntimeEnvironment.getApplication().getString(R.string.upsell_card_title_promo_code));
        ProgramDriver.shown(current().requireView().findViewById(R.id.txt_description)).performClick();
        RecyclerView methods = current().requireView().findViewById(R.id.paymentList);
        // Exactly one payment method is listed, the line just added.
        assertEquals(1, methods.getAdapter().getItemCount());
    }

    @Test
    public void anAddOnPlanOfTheServicesTabIsNotChargedAndItsOwnFailureShows() throws Exception {
        openUpsell();
        // The tab layout's first child is the strip holding the tab views; child 1 is the second
        // tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) current().requireView().findViewById(R.id.tabs)).getChildAt(0);
        ProgramDriver.shown(tabs.getChildAt(1)).performClick(); // "Services"
        // Switching tabs rebuilds the cards; the wait ends once exactly one priced card shows.
        PlansSession.waitFor(() -> cards(R.id.card_plan_price).size() == 1);
        assertEquals("$199", ((TextView) cards(R.id.card_plan_price).get(0)).getText().toString());

        choose(R.id.card_plan_price, "$199");
        AddonsUpsellAlreadySubscribeView payment = (AddonsUpsellAlreadySubscribeView) current();
        ProgramDriver.shown(payment.requireView().findViewById(R.id.btn_buy)).performClick();
        // The failure is a DialogStartTutorial added to the payment fragment's child manager, not
        // a plain dialog, so it is found by its tag there.
        PlansSession.waitFor(() -> payment.getChildFragmentManager().findFragmentByTag(DialogStartTutorial.TAG) != null);

        Fragment failed = payment.getChildFragmentManager().findFragmentByTag(DialogStartTutorial.TAG);
        assertEquals("Reintentar", ((TextView) failed.requireView().findViewById(R.id.btn_right)).getText().toString());
        assertEquals("free", user.getAsJsonObject("plan").get("type").getAsString());
    }

    @Test
    public void openingTheChooserLogsItsScreenToFirebaseAnalytics() throws Exception {
        openUpsell();
        List<String> screens = new ArrayList<>();
        for (Pair<String, Bundle> event : ShadowFirebaseAnalytics.events) {
            if ("screen_view".equals(event.first)) {
                // Each screen view is reduced to "name/class", so the assertion below checks both
                // values in one string.
                screens.add(event.second.getString("screen_name") + "/" + event.second.getString("screen_class"));
            }
        }
        assertTrue(screens.toString(), screens.contains("subscription_plans/UpsellActivity"));
    }

    /** The plans a monthly subscriber reaches from his plan's screen (his home's "Mi plan"). */
    private void openUpsellAsSubscriber() throws InterruptedException {
        // The plan is made paid before signing in because signIn sets the stored preview flag from
        // the plan's type at that moment.
        PlansArea.setPaid(backEnd.standIn, "bruno@example.com", "premium", "2027-12-31");
        user = PlansSession.signIn(RuntimeEnvironment.getApplication(), backEnd, "bruno@example.com");
        // the name the login's profile leaves stored (the family plan asks for it first)
        new DiskUtility.Builder(RuntimeEnvironment.getApplication()).putString("profile_name", "Bruno").apply();
        ResponsiveUIActivity main = PlansSession.openMain();
        View modify = PlansSession.openPlan(compose, main).requireView().findViewById(R.id.button_modify_subscription);
        // The modify button shows only after the plan screen has loaded, so the click waits for it
        // to become visible.
        PlansSession.waitFor(() -> modify.getVisibility() == View.VISIBLE);
        ProgramDriver.shown(modify).performClick();
        // The plan screen belongs to the main activity, so the upsell's intent is read from the
        // main activity's started intents.
        openUpsell(main);
    }

    /** The prices of the cards that show the user's plan as active. */
    private List<String> activeCards() {
        List<String> active = new ArrayList<>();
        List<View> prices = cards(R.id.card_plan_price);
        List<View> situations = cards(R.id.card_plan_top_label_situation);
        for (int i = 0; i < situations.size(); i++) {
            // A card counts as active only when its situation label is visible and reads the app's
            // subscription_active string; the price at the same index is taken.
            if (situations.get(i).getVisibility() == View.VISIBLE && ((TextView) situations.get(i)).getText().toString()
                    .equals(RuntimeEnvironment.getApplication().getString(R.string.subscription_active))) {
                active.add(((TextView) prices.get(i)).getText().toString());
            }
        }
        return active;
    }

    @Test
    public void aSubscribersOwnPlanCardShowsItActive() throws Exception {
        openUpsellAsSubscriber();
        // Only the premium plan's card shows active for this subscriber.
        assertEquals(List.of("$499"), activeCards());
    }

    @Test
    public void aSubscriberTakingTheFamilyPlanIsAskedToEndHisAndKeepsIt() throws Exception {
        openUpsellAsSubscriber();
        choose(R.id.card_plan_price, "$799");
        ProgramDriver.shown(current().requireView().findViewById(R.id.btn_buy)).performClick();
        upsell.getSupportFragmentManager().executePendingTransactions();
        // The finish dialog is a fragment tagged with its class's simple name, found after the buy
        // click's transaction is committed.
        Fragment finish = upsell.getSupportFragmentManager().findFragmentByTag(DialogFinishSubscription.class.getSimpleName());
        ProgramDriver.shown(finish.requireView().findViewById(R.id.btn_accept)).performClick();
        PlansSession.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        assertNotNull(ShadowDialog.getLatestDialog());
        // After accepting, the plan's planId is still "premium": the subscriber keeps the plan he
        // has.
        assertEquals("premium", user.getAsJsonObject("plan").get("planId").getAsString());
    }

    private PinCodeRegisterCodeFragment openPinCode() throws InterruptedException {
        openUpsell();
        // The PIN code card is found by its title, the app's upsell_card_title_promo_code string,
        // rather than by a price.
        choose(R.id.card_plan_title, RuntimeEnvironment.getApplication().getString(R.string.upsell_card_title_promo_code));
        AddonsUpsellAlreadySubscribeView detail = (AddonsUpsellAlreadySubscribeView) current();
        ProgramDriver.shown(detail.requireView().findViewById(R.id.btn_active)).performClick();
        // The cast throws ClassCastException if the activate button led anywhere but the PIN code
        // entry.
        return (PinCodeRegisterCodeFragment) current();
    }

    private void redeem(PinCodeRegisterCodeFragment pin, String code) {
        ((EditText) pin.requireView().findViewById(R.id.edit_text_number)).setText(code);
        ProgramDriver.shown(pin.requireView().findViewById(R.id.button_next)).performClick();
    }

    @Test
    public void aValidPinCodeIsUsedUpAndTheHomeShowsItsPlanUntilItsLastDay() throws Exception {
        PinCodeRegisterCodeFragment pin = openPinCode();
        redeem(pin, "73905521");
        // The first prepaid card of the back end data; its usedBy field is read after the upsell
        // has finished.
        JsonObject card = backEnd.standIn.data().getAsJsonObject("plans").getAsJsonArray("prepaidCards").get(0).getAsJsonObject();
        // the upsell reads the user's subscription again and closes
        PlansSession.waitFor(upsell::isFinishing);
        assertEquals(1001, card.get("usedBy").getAsInt());
        // Redeeming the card leaves the plan's type "free"; the card is recorded under the plan's
        // "pincode" object instead.
        assertEquals("free", user.getAsJsonObject("plan").get("type").getAsString());

        // the main screen the upsell leaves: its home tells the card's plan and its last day
        String lastDay = SubscriptionUtils.dateFormat(user.getAsJsonObject("plan").getAsJsonObject("pincode")
                .get("finalDateSubscription").getAsString(), true, upsell);
        // A new main activity is opened, since none was started earlier in this test.
        PlansSession.openMain();
        PlansSession.waitFor(() -> {
            compose.waitForIdle();
            return PlansSession.shows(compose, lastDay);
        });
        assertTrue(PlansSession.shows(compose, lastDay));
        assertTrue(PlansSession.shows(compose, ApaManager.getInstance().getMetadata().getString("welcome_to_unlimited")));
        assertTrue(MySubscription.isPreview(upsell)); // the card is noted; nothing the app sends makes the user paid
    }

    @Test
    public void aWrongPinCodeShowsTheCodesError() throws Exception {
        PinCodeRegisterCodeFragment pin = openPinCode();
        // the terms and their link read on the page (the nearest background under them)
        TextView terms = pin.requireView().findViewById(R.id.tv_terms_conditions);
        View page = terms;
        while (!(page.getBackground() instanceof ColorDrawable)) page = (View) page.getParent();
        // Walks up from the terms view to the nearest ancestor with a solid color background, then
        // takes that color as the page's.
        int background = ((ColorDrawable) page.getBackground()).getColor();
        // The first ForegroundColorSpan in the terms text is taken as the link's color.
        ForegroundColorSpan link = ((Spanned) terms.getText()).getSpans(0, terms.length(), ForegroundColorSpan.class)[0];
        // 4.5 to 1 is the WCAG minimum contrast for normal-size text, checked for both the link
        // and the plain terms text.
        assertTrue(ColorUtils.calculateContrast(link.getForegroundColor(), background) >= 4.5);
        assertTrue(ColorUtils.calculateContrast(terms.getCurrentTextColor(), background) >= 4.5);
        redeem(pin, "11112222");
        // A wrong code is reported in a popup window, so the wait is on the application's latest
        // popup rather than a dialog.
        PlansSession.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(pin.getString(R.string.message_pincode_not_found),
                ((TextView) popup.getContentView().findViewById(com.facebook.R.id.message)).getText().toString());
        // A refused code adds no "pincode" object to the user's plan.
        assertFalse(user.getAsJsonObject("plan").has("pincode"));
    }
}
