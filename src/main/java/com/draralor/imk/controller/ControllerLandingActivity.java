/*
 * Runs a one-step login for the landing screen and then moves the user to the next landing state
 * based on the response. smartLogin stores the product plan and provision flag, builds a
 * LoginUniqueTask with success and failure callbacks, and queues it. The callbacks read those
 * values together with the returned LoginRegisterReq, which is also kept in a field. On success
 * the branch depends on whether the call came from provisioning, whether a plan was given, whether
 * the profile has subscriptions, the payment type and the metadata's hasAupLanding flag.
 */
package com.draralor.imk.controller;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.LoginUniqueTask;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.activities.LandingUIState;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Connectivity;

/**
 * The callbacks read productPlan and loginRegisterRec through fields, so a second smartLogin call
 * before the first response arrives changes what the earlier callbacks see.
 */
public class ControllerLandingActivity extends ControllerProfile {

    private final static String TAG = "ControllerLandingActivity";
    /**
     * In the provision flow, these two payment types count as a plan with benefits; any other
     * non-null payment type shows the user-with-plan dialog instead.
     */
    private final String TYPE_WITH_BENEFITS = "6";
    private final String TYPE_WITH_BENEFITS_PROVISION = "Provision";
    private ControllerProfileLoginPost controllerLogin;
    private boolean fromProvision;
    private String productName;
    /**
     * Written by the success callback before any branching, and read again later by the dialog
     * click handlers.
     */
    private LoginRegisterReq loginRegisterRec;
    /**
     * Null when the landing was opened from home without a product; that case leads to the
     * promotion-code state.
     */
    private String productPlan;

    public ControllerLandingActivity(Context c) {
        super(c);
    }

    /**
     * Returns at once; all navigation happens later in the request callbacks.
     */
    public void smartLogin(String productPlan, boolean fromProvision) {
        Connectivity.startingApp(c, true);
        // Both values are stored before the task is queued so that the callbacks can read them.
        this.productPlan = productPlan;
        this.fromProvision = fromProvision;
        ClickAnalitcs.LOGIN_MSISDN.doAnalitics(c);

        final LoginUniqueTask task = new LoginUniqueTask(MyApplication.getAppContext());
        task.setSmartLogin(true);
        task.setOnRequestSuccess(loginRegisterRec -> {
            try {
                this.loginRegisterRec = loginRegisterRec;
                Store store = this.loginRegisterRec.getStore();
                // The store settings and language are saved before isSuccessLogin is checked, so
                // they persist even for a failed login.
                store.saveSharedPreference(MyApplication.getAppContext());
                store.setCurrentLang(MyApplication.getAppContext());
                if (this.loginRegisterRec.isSuccessLogin()) {
                    // The token and disk values are written only for a successful login, and
                    // always before any navigation.
                    LoginRegisterReq.setToken(c, this.loginRegisterRec.getToken());
                    saveDiskValues(this.loginRegisterRec.getStore().isoCountryCode, this.loginRegisterRec.getEmail());
                    if (fromProvision) {
                        // evaluateProfileElement is true when the array is null or empty, so this
                        // branch means the profile has no subscriptions.
                        if (evaluateProfileElement(this.loginRegisterRec.profile.subscriptions)) {
//                          Without subscriptions the number can't be provisioned: show the dialog and reload the fragment
                            DialogCustom.showDialogDontProvision(view -> {
                                Fragment currentFragment = MyApplication.getLandingUIActivity().getCurrentFragment();
                                MyApplication.getLandingUIActivity().getSupportFragmentManager()
                                        .beginTransaction()
                                        .detach(currentFragment)
                                        .attach(currentFragment)
                                        .commit();
                            });

                        } else {
                            MySubscription[] subscriptions = this.loginRegisterRec.profile.subscriptions;
                            String paymentType = "";
                            for (MySubscription sub : subscriptions) {
                                paymentType = sub.getPaymentType();
                                productName = sub.getProductName();
                            }
                            // A null payment type on the last subscription ends the flow here,
                            // with no navigation and no dialog.
                            if (evaluateSuscriptionElement(paymentType)) {
                                if (paymentType.equals(TYPE_WITH_BENEFITS) || paymentType.equals(TYPE_WITH_BENEFITS_PROVISION)) {
                                    // Without the AUP landing flag the user is logged in directly;
                                    // with it, the response is passed to the congratulations state
                                    // under "loginreq".
                                    if (!ApaManager.getInstance().getMetadata().hasAupLanding()) {
                                        MyApplication.setLandingLogin(false);
                                        controllerLogin = new ControllerProfileLoginPost(MyApplication.getAppContext());
                                        controllerLogin._login(MyApplication.getLandingUIActivity().getCurrentFragment().getActivity(), this.loginRegisterRec);
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("loginreq", this.loginRegisterRec);
                                        MyApplication.getLandingUIActivity().alteraEstadoEExecuta(LandingUIState.CONGRATULATIONS.setBundle(bundle));
                                    }
                                } else {
                                    // productName comes from the same last subscription as
                                    // paymentType.
                                    DialogCustom.showDialogUserWithPlan(productName,
                                            view -> {
                                                // Read when the button is clicked, so it holds the
                                                // latest stored response.
                                                if (this.loginRegisterRec != null) {
                                                    new ControllerProfileLoginPost(MyApplication.getAppContext())._login(MyApplication.getLandingUIActivity().getCurrentFragment().getActivity(), this.loginRegisterRec);
                                                }
                                            });
                                }
                            }
                        }
                    } else {
                        // Reached only outside the provision flow.
                        if (this.productPlan == null) {
//                          Que vaya a redimir código, cuando es home
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("landingPinCode", true);
                            bundle.putSerializable("loginreq", this.loginRegisterRec);
                            MyApplication.getLandingUIActivity().alteraEstadoEExecuta(LandingUIState.REDEEM_PROMOTION_CODE.setBundle(bundle));
                        } else {
                            // No subscriptions sends the user to buy productPlan; hasAupLanding
                            // picks which payment state opens.
                            if (evaluateProfileElement(this.loginRegisterRec.profile.subscriptions)) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("product", productPlan);
                                bundle.putBoolean("fromLanding", true);
                                if (!ApaManager.getInstance().getMetadata().hasAupLanding()) {
                                    MyApplication.getLandingUIActivity().alteraEstadoEExecuta(LandingUIState.PAYMENT_NUMBER_CONFIRMATION.setBundle(bundle));
                                } else {
                                    MyApplication.getLandingUIActivity().alteraEstadoEExecuta(LandingUIState.PAYMENT_REGISTER_BUY.setBundle(bundle));
                                }
                            } else {
                                MySubscription[] subscriptions = this.loginRegisterRec.profile.subscriptions;
                                // Only the first subscription is saved, with the profile's preview
                                // copied onto it; a null array or null entry skips the save, but
                                // the dialog still shows.
                                if (subscriptions != null && subscriptions.length > 0) {
                                    MySubscription subscription = subscriptions[0];
                                    if (subscription != null) {
                                        subscription.setPreview(this.loginRegisterRec.profile.preview);
                                        subscription.saveSharedPreference(c);
                                    }
                                }
                                DialogCustom.showDialogUserWithPlan(view -> {
                                    MyApplication.setLandingLogin(false);
                                    controllerLogin = new ControllerProfileLoginPost(MyApplication.getAppContext());
                                    controllerLogin._login(MyApplication.getLandingUIActivity().getCurrentFragment().getActivity(), this.loginRegisterRec);
                                });
                            }
                        }
                    }
                } else {
                    // An unsuccessful login is reported through task.onFailed with a generic
                    // exception, as is any exception thrown above, for example from a null store
                    // or profile.
                    task.onFailed(new Exception("Failed login exception"));
                }

            } catch (Exception ex) {
                task.onFailed(ex);
            }
        });
        // Always sets fromLanding. From provision it adds fromProvision and the product; otherwise
        // it adds landingPinCode when there is no plan and the product when there is one.
        task.setOnRequestFailed(e -> {
            GeneralLog.e(TAG, "Error LOGIN PROFILE: " + e.getMessage());
            Bundle bundle = new Bundle();
            bundle.putBoolean("fromLanding", true);
            if (fromProvision) {
                bundle.putBoolean("fromProvision", true);
                bundle.putSerializable("product", productPlan);
            } else {
                if (this.productPlan == null)
                    bundle.putBoolean("landingPinCode", true);
                else
                    bundle.putSerializable("product", productPlan);
            }
            // Same destination rule as the no-subscription branch: PAYMENT_NUMBER_CONFIRMATION
            // without the AUP landing flag, PAYMENT_REGISTER_BUY with it.
            if (!ApaManager.getInstance().getMetadata().hasAupLanding()) {
                MyApplication.getLandingUIActivity().alteraEstadoEExecuta(LandingUIState.PAYMENT_NUMBER_CONFIRMATION.setBundle(bundle));
            } else {
                MyApplication.getLandingUIActivity().alteraEstadoEExecuta(LandingUIState.PAYMENT_REGISTER_BUY.setBundle(bundle));
            }
        });
        // Both callbacks are set before the task is queued.
        RequestMusicManager.getInstance().addRequest(task);
    }

    /**
     * Writes under fixed keys; openWelcome is always set to "1" after a successful login.
     */
    private void saveDiskValues(String isoCountryCode, String email) {
        DiskUtility.getInstance().setValueDataStorage(c, "profile_email", email);
        DiskUtility.getInstance().setValueDataStorage(c, "store_iso_country_code", isoCountryCode);
        DiskUtility.getInstance().setValueDataStorage(c, "openWelcome", "1");
    }

    /**
     * True means no subscriptions: the result is true for null or zero-length arrays and false
     * otherwise.
     */
    public boolean evaluateProfileElement(MySubscription[] subscriptions) {
        return (subscriptions == null || subscriptions.length <= 0);
    }

    /**
     * Only null is rejected; an empty payment type passes and then matches neither benefit type.
     */
    public boolean evaluateSuscriptionElement(String paymentType) {
        return paymentType != null;
    }
}
