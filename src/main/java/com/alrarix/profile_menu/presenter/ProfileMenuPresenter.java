/*
 * Drives the profile menu by asking the model about connectivity, plan state and user data, then
 * telling the view which sections to enable and which screen or dialog to open. onViewReady sets
 * up the sections and is rerun after a subscription change. The family plan click runs a decision
 * tree: subscribers go to the plan or address flow, and everyone else waits on an asynchronous
 * payment-group lookup that can end in the plan screen, an upsell, or a retry dialog. Most other
 * clicks map directly onto a view navigation method.
 */
package com.alrarix.profile_menu.presenter;

import android.app.Activity;

import com.alrarix.activities.BaseActivity;
import com.alrarix.profile_menu.contract.ProfileMenuMVP;
import com.alrarix.profile_menu.model.ProfileMenuModel;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.utils.Util;

public class ProfileMenuPresenter implements ProfileMenuMVP.Presenter {
    private ProfileMenuMVP.View view;
    private ProfileMenuMVP.Model model;
    public static String KEY_MODIFY_PLAN = "key_modify_plan";
    public static String KEY_PLAN_MUSICS_ADDONS = "key_plan_musics_addons";

    public ProfileMenuPresenter(ProfileMenuMVP.View view) {
        this.view = view;
        // The model is built from the view's context, so the view must already be able to return a
        // context when the presenter is constructed.
        this.model = new ProfileMenuModel(view.getContext());
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onViewReady() {
        model.sendScreenName();
        // Going offline disables views, but nothing here re-enables them when back online.
        if ( model.isOffline() ) {
            view.disableViews();
        }

        boolean hasFamilyPlan = model.hasFamilyPlan();

        // The family plan section is only ever enabled here, never disabled, so reruns through
        // onSubscriptionUpdated leave an already enabled section as it is.
        if (hasFamilyPlan) {
            view.enableFamilyPlanSection();
        }

        if (model.isPreview()) {
            view.enableGetUnlimitedPlanSection();
        } else {
            view.disableGetUnlimitedPlanSection();
        }

        // Cleared after the checks above, so those checks still see the cached subscription data.
        model.clearSubscriptionCache();
    }

    private boolean hasToSendAnalytic() {
        return !model.isItunes();
    }

    @Override
    public void onModifySubscription() {
        // Only a BaseActivity can open the upsell; with any other current activity, or none, the
        // click does nothing.
        Activity activity = MyApplication.currentActivity();
        if ( activity instanceof BaseActivity) {
            ((BaseActivity) activity)
                    .openUpsell(null, null);
        }
    }

    @Override
    public void onFamilyPlanClick() {
        // Subscribers go straight to the plan when address data exists, to the address screen when
        // permission was already given, and otherwise to the permission dialog, whose acceptance
        // leads to onAcceptPermissionAddress.
        if (model.hasFamilySubscription()) {
            if ( model.hasAddressData()) {
                view.showFamilyPlanScreen();
            } else if ( model.isAddressPermissionGranted() ) {
                view.showAddressScreen();
            } else {
                view.showDialogAddress();
            }
        } else {
            // Loading is shown before the async lookup and hidden in both the success and the
            // error branch.
            view.showLoading();
            model.hasPaymentGroup(paymentGroup -> {
                view.hideLoadingImmediately();

                if (paymentGroup.hasPaymentGroup()) {
                    view.showFamilyPlanScreen();
                } else {
                    view.openUpsellPF(paymentGroup);
                }
            }, throwable -> {
                view.hideLoadingImmediately();
                // Retrying reruns the whole click, so the subscription check is evaluated again
                // before another lookup.
                view.showRetryDialog(this::onFamilyPlanClick, null, throwable);
            });
        }
    }

    @Override
    public void onPaymentMethodClick() {
        view.showPaymentMethodScreen();
    }

    @Override
    public void onMyMusicClick() {
        view.showMyMusicScreen();
    }

    @Override
    public void onUserDataClick() {
        view.showUserDataScreen();
    }

    @Override
    public void onMyProfileClick() {
        if (model.isIncompleteData()) {
            view.showCompleteDataDialog();
        } else {
            view.showMyProfileScreen();
        }
    }

    @Override
    public void onSubscriptionClick() {
        // A preview user whose family plan is not being validated has no plan yet and is sent to
        // the upsell; anyone else sees their subscription.
        if (model.isPreview() && !model.isFamilyPlanInValidationPeriod()) { //Aun no tiene plan
            view.openUpsell();
        } else {
            view.showMySubscriptionNew();
        }
    }

    @Override
    public void onSettingsClick() {
        view.showSettingsScreen();
    }

    @Override
    public void onSubscriptionUpdated() {
        // Refreshes the menu by repeating the full onViewReady setup, including the analytics
        // screen event.
        onViewReady();
    }

    @Override
    public void onAcceptPermissionAddress() {
        model.saveAddressPermission();
        // The permission is saved before navigating, so the next family plan click goes straight
        // to the address screen.
        view.showAddressScreen();

    }

    @Override
    public String getConnectionMessage() {
        return model.getApaText("title_sem_conexao");
    }

    @Override
    public String getMyProfileTitle(String titleConfig) {
        // A blank title, or a single space, falls back to the user name; for example " " returns
        // getUserName(), while "My profile" is returned as is.
        return Util.isEmpty(titleConfig) || titleConfig.equals(" ") ?
                model.getUserName() :
                titleConfig;
    }

    @Override
    public void onAboutClick() {
        view.showAboutScreen();
    }

    @Override
    public void onGetUnlimitedClick() {
        view.openUpsell();
    }

    @Override
    public boolean comesFromUpsell() {
        return model.comesFromUpsell();
    }

    @Override
    public void removeFlagUpsell() {
        model.removeFlagUpsell();
    }
}
