/*
 * Runs the upsell flow as one activity that swaps fragments in a single container while the
 * presenter, built from the launch extras, decides which step comes next through the
 * UpsellCallback methods. Navigation calls merge the intent extras with step arguments, build the
 * matching fragment and commit it, usually onto the back stack. The back arrow, the system back
 * button and every call to finish() go through validateBackType, which reads the shared backType
 * field (and isFromLanding, which takes precedence) to pop, close, re-route or start an upgrade.
 * Terminal steps go through _upgradeSubscription, which sets backType to FINISH before handing an
 * event type to the presenter, so the next back or finish closes the screen.
 */
package com.alrarix.activities;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.IntDef;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.fragments.UpsellCompareFragment;
import com.alrarix.fragments.UpsellConfirmFragment;
import com.alrarix.fragments.UpsellFamilyFragment;
import com.alrarix.fragments.UpsellSuccessFragment;
import com.alrarix.fragments.UserProfileFragment;
import com.alrarix.models.Offer;
import com.alrarix.models.ProfileResponse;
import com.alrarix.models.Subscription;
import com.alrarix.interfaces.UpsellCallback;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.AlertGenericException;
import com.alrarix.models.PaymentGroup;
import com.alrarix.register_number.view.MobileActivationNumberFragment;
import com.alrarix.register_number.view.PinCodeActivationNumberFragment;
import com.alrarix.register_number.view.PinCodeRegisterCodeFragment;
import com.alrarix.upsell.contract.UpsellActivityContract;
import com.alrarix.upsell.model.UpsellActivityModel;
import com.alrarix.upsell.presenter.UpsellActivityPresenter;
import com.alrarix.upsell.utils.UpsellNavigationUtils;
import com.alrarix.upsell.view.AddonsUpsellAlreadySubscribeView;
import com.alrarix.upsell.view.AddonsUpsellChooserFragment;
import com.alrarix.upsell.view.UpsellChooserFragment;
import com.alrarix.upsell.view.UpsellChooserPaymentMethod;
import com.alrarix.upsell.view.UpsellCompleteRegisterFragment;
import com.alrarix.upsell.view.UpsellOnboarding;
import com.alrarix.upsell.view.UpsellPaymentMethodsEdition;
import com.alrarix.utils.MemCacheHelper;
import com.alrarix.utils.UserNameUtil;
import com.fenrofen.presentation.artists.ArtistSelectorActivity;
import com.fenrofen.utils.ArtistOrigin;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.UpgradeSubscriptionEvent;
import com.draralor.imk.events.UpsellComesOnboarding;
import com.draralor.imk.helpers.DeeplinkHelper;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.User;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.Util;
import java.util.ArrayList;

public class UpsellActivity extends BaseActivity implements UpsellCallback {

    public static final String BUNDLE_UPSELL_TYPE = "upsellType";
    public static final String SHOW_PROVISION_SCREEN = "showProvision";
    public static final String UPSELL_INFORMATIVE = "upsellInformativo";

    public static final String BUNDLE_IS_PF = "FROM_FAMILY";

    public static final String FAMILIAR_PLAN_SELECTED = "familiarPlanSelection";
    public static final String BUNDLE_IS_FROM_LANDING = "FROM_LANDING";

    /**
     * This key and UPDATE_MOBILE_DATA are removed from MemCacheHelper in onCreate, so each upsell
     * session starts without cached values under them.
     */
    public static final String HAS_NEW_MOBILE_DATA = "new_mobile_data";
    public static final String UPDATE_MOBILE_DATA = "mobile_data";
    public static final String BUNDLE_BACK_NAVIGATION = "BACK_NAVIGATION";

    public static final String BUNDLE_HAS_PAYMENT_GROUP = "HAS_PAYMENT_GROUP";
    public static final String BUNDLE_IS_FROM_ONBOARDING = "FROM_ONBOARDING";

    public static final int REQUEST_ID = 120;
    @IdRes
    public static final int FRAGMENT_CONTAINER_ID = R.id.fragment_container;

    public static final int UPSELL_SEMANAL = 38;
    public static final int UPSELL_MENSUAL = 39;
    public static final int UPSELL_FAMILIAR = 64;
    public static final int UPSELL_PLAN = 201;
    private ImageView ivUserImage;
    private TextView txtTitle;

    /**
     * Chooses what back and finish() do; starts as NORMAL and is changed by changeFragment,
     * _upgradeSubscription, setBackType, changeCompleteFragment and validateBackType itself.
     */
    @BackType
    private int backType = BackType.NORMAL;
    /**
     * Set by the presenter through setPaymentGroup and read only when back is handled in
     * COMPLETE_REGISTER mode; it stays null if the presenter never sets it.
     */
    private PaymentGroup paymentGroup;
    /**
     * When true, validateBackType ignores backType and closes through redirectSplash, and
     * redirectHome routes to the main UI instead of posting an event.
     */
    private boolean isFromLanding;
    private UpsellActivityContract.Presenter presenter;

//region Activity

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(R.style.AppBaseTheme_Upsell);

        MemCacheHelper.getInstance().deleteFromCache(HAS_NEW_MOBILE_DATA);
        MemCacheHelper.getInstance().deleteFromCache(UPDATE_MOBILE_DATA);

        // The model receives the raw launch extras, so the presenter sees the same keys that
        // changeFragment later passes on to fragments.
        presenter = new UpsellActivityPresenter(this, new UpsellActivityModel(this, getIntent().getExtras()));

        setContentView(R.layout.upsell_content_frame);

        // Phones are locked to portrait; tablets keep whatever orientation the system gives.
        if (!MyApplication.isTablet()) {
            UpsellActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (getIntent().getExtras() != null) {
            isFromLanding = getIntent().getExtras().getBoolean(BUNDLE_IS_FROM_LANDING, false);
        }

        // The toolbar back arrow takes the same path as the system back button, so both obey
        // backType.
        findViewById(R.id.root_back).setOnClickListener(v -> onBackPressed());

        txtTitle = findViewById(R.id.txt_back);
        ivUserImage = (ImageView) findViewById(R.id.imageview_profile);

        setFonts();

        // Runs last because callbacks it may trigger, such as setTxtTitle and showUserImage, use
        // txtTitle and ivUserImage, which are null until the lookups above.
        presenter.setInitView();
    }

//endregion

//region UpsellCallback implementation

    @Override
    public void updateFamilyPlanProvision(@FamilyType int provisionStatus) {
        // ADD_PAYMENT leaves through redirectHome with event type 4, PROVISION upgrades with type
        // 5, and any other value does nothing.
        switch(provisionStatus) {
            case FamilyType.ADD_PAYMENT:
                redirectHome(4);
                break;
            case FamilyType.PROVISION:
                _upgradeSubscription(5);
                break;
        }
    }

    @Override
    public void changeFragment(@NavigationFragment int fragment) {
        changeFragment(fragment, null);
    }

    @Override
    public void changeFragment(@NavigationFragment int fragment, Bundle argument) {
        // Step arguments are merged over the intent extras, so a key present in both takes the
        // value from argument.
        Bundle bundle;

        if ((getIntent() != null) && (getIntent().getExtras() != null)) {
            bundle = getIntent().getExtras();
        } else {
            bundle = new Bundle();
        }

        if (argument != null) {
            bundle.putAll(argument);
        }

        Fragment newFragment = null;
        // Only COMPLETE_REGISTER clears this, so that screen replaces the current one without a
        // back-stack entry to return to.
        boolean addGoBack = true;

        switch (fragment) {
            // Both provision cases leave newFragment null, so no transaction runs; they only start
            // an upgrade with event type 1.
            case NavigationFragment.NO_PROVISION:
                _upgradeSubscription(1);
                break;
            case NavigationFragment.PROVISION:
                _upgradeSubscription(1);
                break;
            case NavigationFragment.COMPLETE_REGISTER:
                newFragment = new UpsellCompleteRegisterFragment();
                newFragment.setArguments(bundle);
                addGoBack = false;
                break;
            case NavigationFragment.CHOOSER_PLAN:

                // Gateway metadata picks the chooser: the addons variant when it reports the
                // gateway, the standard one otherwise.
                if (ApaManager.getInstance().getMetadata().usesGatewayBr()) {
                    newFragment = new AddonsUpsellChooserFragment();
                } else {
                    newFragment = new UpsellChooserFragment();
                }
                newFragment.setArguments(bundle);
                break;

            case NavigationFragment.COMPARE_PLAN:
                newFragment = new UpsellCompareFragment();
                newFragment.setArguments(bundle);
                break;

            case NavigationFragment.MOBILE_ACTIVATION:
                newFragment = MobileActivationNumberFragment.newInstance(bundle);
                break;

            case NavigationFragment.USER_DATA:
                // HOME_ARG makes the next back pop to the addons chooser or onboarding entry
                // instead of to the previous screen.
                backType = BackType.HOME_ARG;
                newFragment = UserProfileFragment.newInstance(bundle);
                break;

            case NavigationFragment.PINCODE:
                newFragment = new PinCodeRegisterCodeFragment();
                newFragment.setArguments(bundle);
                break;
            case NavigationFragment.ACTIVATION_NUMBER:
                // This fragment is the only one created without any arguments.
                newFragment = new PinCodeActivationNumberFragment();
                break;
            case NavigationFragment.ALREADY_SUBSCRIBE:
                backType = BackType.HOME_ARG;
                newFragment = new AddonsUpsellAlreadySubscribeView();
                newFragment.setArguments(bundle);
                break;
            case NavigationFragment.ONBOARDING:
                // BLOCKED has no case in validateBackType, so back does nothing while onboarding
                // shows, unless isFromLanding is set.
                backType = BackType.BLOCKED;
                newFragment = new UpsellOnboarding();
                newFragment.setArguments(bundle);
                break;
            case NavigationFragment.CHOOSER_PAYMENT_METHOD:
                newFragment = new UpsellChooserPaymentMethod();
                newFragment.setArguments(bundle);
                break;
            case NavigationFragment.UPDATE_PAYMENT_METHOD:
                newFragment = new UpsellPaymentMethodsEdition();
                newFragment.setArguments(bundle);
                break;
        }

        // Null when the case only started an upgrade or when the value matched no case.
        if (newFragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            if (addGoBack) {
                // The entry is named after the fragment's simple class name, which the HOME_ARG
                // back handling pops to by name.
                fragmentTransaction.addToBackStack(newFragment.getClass().getSimpleName());
            }

            // commitAllowingStateLoss lets the swap run even after the activity state was saved,
            // at the cost of losing it if the activity is restored.
            fragmentTransaction.replace(FRAGMENT_CONTAINER_ID, newFragment, newFragment.getClass().getSimpleName()).commitAllowingStateLoss();
        }
    }

    private void _upgradeSubscription(@UpgradeSubscriptionEvent.Type int upgradeSubscriptionEvent) {
        // FINISH is set before the presenter acts, so any back or finish() during or after the
        // upgrade closes the activity directly.
        backType = BackType.FINISH;
        presenter.upgradeSubscription(upgradeSubscriptionEvent);
    }

    @Override
    public void hasPreviousSubscription() {
        _upgradeSubscription(3);
    }

    @Override
    public void setBackType(@UpsellActivity.BackType int type) {
        backType = type;
    }

    @Override
    public void setTxtTitle(String value) {
        txtTitle.setText(value);
    }

    @Override
    public void showBackToolbar(boolean show) {
        // Looked up on each call rather than cached, and skipped if the layout has no such view.
        View rootToolbar = findViewById(R.id.root_back);
        if(rootToolbar != null)
            rootToolbar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showUserImage(boolean showUserImage) {
        if (showUserImage) {
            // The image is only loaded here; this branch never sets VISIBLE, so a view hidden by
            // an earlier false call stays hidden.
            UserNameUtil.Companion.loadImageProfile(ivUserImage);
        } else {
            ivUserImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void notifyUpgradeSubscription(@UpgradeSubscriptionEvent.Type int upgradeSubscriptionEvent) {
        BusProvider.getInstance().post(new UpgradeSubscriptionEvent(upgradeSubscriptionEvent));
    }

    @Override
    public void onFinishOnboarding() {
        BusProvider.getInstance().post(new UpsellComesOnboarding());
        // super.finish() is used because this class's finish() is re-routed through
        // validateBackType.
        super.finish();
    }

    @Override
    public void showRetryDialog(Throwable throwable, DialogCustom.CallbackConnection callbackConnection, DialogCustom.CallbackDialogCancel callbackDialogCancel) {
        // The failure is logged before the dialog shows; retry and cancel handling belong to the
        // callbacks passed in.
        GeneralLog.logException(new AlertGenericException("ALERT_GENERIC", throwable));
        DialogCustom.getErrorConnectionDialog(this, callbackConnection, callbackDialogCancel).show();
    }

    @Override
    public void setPaymentGroup(PaymentGroup paymentGroup) {
        this.paymentGroup = paymentGroup;
    }
//endregion

//region internal business logic

    @Override
    public void finish() {
        // Any caller of finish(), a fragment included, goes through backType; code in this class
        // calls super.finish() to actually close.
        validateBackType();
    }

    @Override
    public void onBackPressed() {
        validateBackType();
    }

    private void validateBackType() {
        // A launch from landing always closes here, whatever backType says.
        if(isFromLanding) {
            redirectSplash();
        } else {
            switch(backType) {
                case BackType.FINISH:
                    super.finish();
                    break;
                case BackType.NORMAL:
                    // With one entry left, popping would empty the container, so the activity
                    // closes instead; for example a count of 1 closes and a count of 2 returns to
                    // the first screen.
                    if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                        super.onBackPressed();
                    } else {
                        super.finish();
                    }
                    break;
                case BackType.HOME_ARG:
                    // backType returns to NORMAL first so later backs behave normally; flag 0 pops
                    // down to the named entry and keeps it showing, trying the addons chooser
                    // first, then onboarding, and closing if neither is on the stack.
                    backType = BackType.NORMAL;
                    boolean addonsIsRedirect = getSupportFragmentManager().popBackStackImmediate(AddonsUpsellChooserFragment.class.getSimpleName(), 0)
                            || getSupportFragmentManager().popBackStackImmediate(UpsellOnboarding.class.getSimpleName(), 0);
                    if (!addonsIsRedirect) {
                        super.finish();
                    }

                    break;
                case BackType.UPGRADE:
                    // Doesn't close here; the upgrade sets backType to FINISH, so the next back
                    // closes.
                    upgradeSubscription();
                    break;
                case BackType.NO_PROVISION:
                    super.finish();
                    break;
                case BackType.COMPLETE_REGISTER:
                    if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                        super.onBackPressed();
                    } else {
                        // At the last entry, the complete-register screen is shown with the
                        // payment group, off the back stack, and FINISH makes the following back
                        // close the activity.
                        Bundle bundle = UpsellNavigationUtils.getBundlePaymentGroup(paymentGroup);

                        changeFragment(NavigationFragment.COMPLETE_REGISTER, bundle);
                        backType = BackType.FINISH;
                    }

                    break;

                case BackType.ONBOARDING:
                    // Posts the onboarding event and closes, the same as when onboarding
                    // completes.
                    onFinishOnboarding();
                    break;
            }
        }
    }

    @Override
    public void upgradeSubscription() {
        // The wrappers below differ only in the event type they pass: 2 here, 6, 7, and 1 for the
        // dialog.
        _upgradeSubscription(2);
    }

    @Override
    public void subscriptionQello() {
        _upgradeSubscription(6);
    }

    @Override
    public void subscriptionStingray() {
        _upgradeSubscription(7);
    }

    @Override
    public void showDialogSubscription() {
        _upgradeSubscription(1);
    }

    @Override
    public void redirectHome(@UpgradeSubscriptionEvent.Type int type) {
        if (isFromLanding) {
            // From landing, a user with onboarding done goes to the main UI; otherwise
            // auto-playlist being enabled with no pending deeplink leads to the artist selector,
            // and anything else goes to the main UI.
            if (User.loadSharedPreference(getApplicationContext()).hasOnBoarding()) {
                Connectivity.goResponsiveUIActivity(this);
            } else {
                if(ApaManager.getInstance().getMetadata().getAutoPlaylistConfig().isEnabled() && !DeeplinkHelper.hasDeeplink(mContext)) {
                    ArtistSelectorActivity.Companion.startArtistSelectorActivity(this, ArtistOrigin.LAUNCH.name());
                    super.finish();
                } else {
                    Connectivity.goResponsiveUIActivity(this);
                }
            }
        } else {
            // Outside landing, the event type is posted on the bus before closing, so listeners
            // learn how the flow ended.
            notifyUpgradeSubscription(type);
            super.finish();
        }
    }

    @Override
    public void changeOfferFragment(ArrayList<Offer> offers, ProfileResponse profileResponse, String flowName) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(Offer.ID_LIST, offers);
        args.putParcelable(ProfileResponse.ID, profileResponse);
        // The family flag is true only for that exact flow name; null or any other name gives
        // false.
        args.putBoolean(UpsellFamilyFragment.BUNDLE_FAMILY_PLAN, "FRAGMENT_FAMILY_PLAN".equals(flowName));
        showStep(UpsellFamilyFragment.newInstance(args));
    }

    @Override
    public void changeConfirmFragment(Offer offer) {
        Bundle args = new Bundle();
        args.putParcelable(Offer.ID, offer);
        showStep(UpsellConfirmFragment.newInstance(args));
    }

    @Override
    public void changeCompleteFragment(Offer offer, Subscription subscription, String typePayment) {
        Bundle args = new Bundle();
        args.putParcelable(Offer.ID, offer);
        args.putParcelable(Subscription.ID, subscription);
        args.putString(UpsellSuccessFragment.BUNDLE_TYPE_PAYMENT, typePayment);
        // Set before the success step appears, so back from it closes the activity instead of
        // returning to confirmation.
        backType = BackType.FINISH;
        showStep(UpsellSuccessFragment.newInstance(args));
    }

    @Override
    public void goHome() {
        Connectivity.goResponsiveUIActivity(this);
        super.finish();
    }

    @Override
    public void redirect(String url) {
        // The literal HOME goes to the main UI; any other value is turned into an intent by Util
        // and the activity closes.
        if ("HOME".equals(url)) {
            goHome();
        } else {
            startActivity(Util.getAccordingIntent(url, this));
            super.finish();
        }
    }

    /** A step of the older flow, on the back stack like changeFragment's. */
    private void showStep(Fragment step) {
        // Unlike changeFragment, the arguments here are only the ones built by the caller, with no
        // intent extras merged in.
        getSupportFragmentManager().beginTransaction()
                .addToBackStack(step.getClass().getSimpleName())
                .replace(FRAGMENT_CONTAINER_ID, step, step.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    private void redirectSplash() {
        // Clears the flag and sets FINISH before closing, so a repeated finish() goes straight to
        // super.finish() instead of back here.
        isFromLanding = false;
        backType = BackType.FINISH;
        super.finish();
    }

    private void setFonts() {
        // Only the title gets the bold typeface.
        TextViewFunctions.setAmxTypeface(this, txtTitle, "bold");
    }

//endregion

    @IntDef({NavigationFragment.PROVISION, NavigationFragment.NO_PROVISION, NavigationFragment.CHOOSER_PLAN, NavigationFragment.COMPLETE_REGISTER, NavigationFragment.USER_DATA, NavigationFragment.MOBILE_ACTIVATION, NavigationFragment.PINCODE, NavigationFragment.COMPARE_PLAN, NavigationFragment.ACTIVATION_NUMBER, NavigationFragment.ALREADY_SUBSCRIBE, NavigationFragment.CHOOSER_PAYMENT_METHOD, NavigationFragment.UPDATE_PAYMENT_METHOD, NavigationFragment.ONBOARDING})
    public @interface NavigationFragment {
        // The values have gaps; an int outside this set reaches changeFragment's switch, matches
        // no case and shows nothing.
        int PROVISION = 0;
        int NO_PROVISION = 1;
        int CHOOSER_PLAN = 3;
        int COMPLETE_REGISTER = 4;
        int USER_DATA = 10;
        int MOBILE_ACTIVATION = 9;
        int PINCODE = 14;
        int COMPARE_PLAN = 15;
        int ACTIVATION_NUMBER = 13;
        int ALREADY_SUBSCRIBE = 16;
        int CHOOSER_PAYMENT_METHOD = 17;
        int UPDATE_PAYMENT_METHOD = 19;
        int ONBOARDING = 18;
    }

    @IntDef({FamilyType.ADD_PAYMENT, FamilyType.PROVISION})
    public @interface FamilyType {
        // Values handled by updateFamilyPlanProvision; both lead out of the flow through different
        // event types.
        int PROVISION = 0;
        int ADD_PAYMENT = 1;
    }

    @IntDef({BackType.NORMAL, BackType.NO_PROVISION, BackType.UPGRADE, BackType.FINISH, BackType.HOME_ARG, BackType.BLOCKED, BackType.COMPLETE_REGISTER, BackType.ONBOARDING})
    public @interface BackType {
        // NORMAL is the starting mode; BLOCKED has no branch in validateBackType, so back is
        // ignored while it is set.
        int NORMAL = 0;
        int NO_PROVISION = 1;
        int UPGRADE = 2;
        int FINISH = 3;
        int HOME_ARG = 4;
        int BLOCKED = 5;
        int COMPLETE_REGISTER = 6;
        int ONBOARDING = 7;
    }

}
