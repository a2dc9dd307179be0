/*
 * Makes the splash screen's startup decisions for the presenter: the rooted-device check, the
 * store lookup, the update check and the choice of login route. The presenter calls
 * shouldGetStoreDetail, either directly or after the rooted alert is accepted. For a user who is
 * not logged in, outside the European flavor, a store request fills currentStoreDetail and asks
 * the presenter for APA content, whose listener calls verifyUpdateStatus. That either shows the
 * upgrade dialog or runs executeCommonFlow, which reads launch parameters through the presenter
 * and picks a deeplink, anonymous, token-based or token-less login. Login results come back
 * through the IContentGson callbacks set in configureLoginController, and smartLoginTried keeps
 * the error path from starting a second smart login.
 */
package com.draralor.imk.splash;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.GetStoreTask;
import com.alrarix.models.EndpointsConfig;
import com.alrarix.models.GetStoreResponse;
import com.alrarix.models.StoreModel;
import com.alrarix.models.UpgradeVersion;
import com.alrarix.utils.LoginHEUtil;
import com.alrarix.utils.MemCacheHelper;
import com.alrarix.utils.activity.ActivityUtils;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.disk.PersistentDataDiskUtility;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.IContentGson;
import com.draralor.imk.utils.PromotionsUtils;
import com.draralor.imk.utils.RootUtils;
import com.draralor.imk.utils.Util;

import java.util.HashMap;

public class SplashModel implements SplashMVP.Model {

    /**
     * Keys read from the launch bundle by executeCommonFlow; each non-empty value selects a
     * different login call.
     */
    private static final String TOKEN_KEY = "token";
    private static final String AUTO_REGISTER_KEY = "autoregister";
    private static final String ACCESS_TOKEN_KEY = "accessToken";
    private static final String CT_KEY = "ct";

    /**
     * Server error code that sends the user to the store picker instead of any login retry.
     */
    private static final String INVALID_COUNTRY_TAG = "INVALID_COUNTRY_OR_NULL";

    private final SplashMVP.Presenter presenter;
    private final Context context;
    private final Bundle bundle;

    /**
     * Set only by a store request that returned both an ISO code and a language; stays null for
     * logged-in users and the European flavor, and is read whenever a fallback login request is
     * built from the store.
     */
    private StoreModel currentStoreDetail;
    /**
     * Becomes true once a smart login has been started from requestHeaderEnrichment or from the
     * error path.
     */
    private boolean smartLoginTried = false;

    /**
     * The context is cast to Activity, and its application to MyApplication, in several methods,
     * so it must be such an Activity.
     */
    public SplashModel(SplashMVP.Presenter presenter, Context context, Bundle bundle) {
        this.presenter = presenter;
        this.context = context;
        this.bundle = bundle;
    }

    @Override
    public boolean shouldShowRootedDeviceAlert() {
        // The alert is needed only on a rooted device whose stored flag is not true; accepting the
        // alert sets the flag, so later launches skip it.
        boolean isRooted = RootUtils.isDeviceRooted();
        return isRooted && !PersistentDataDiskUtility.getInstance().getBooleanValueDataStorage(context,
                PersistentDataDiskUtility.KEY_SHOW_ROOTED_DEVICE_DIALOG);
    }

    @Override
    public void updateRootedDeviceAlertFlag() {
        PersistentDataDiskUtility.getInstance().setValueDataStorage(context, PersistentDataDiskUtility.KEY_SHOW_ROOTED_DEVICE_DIALOG, true);
    }

    @Override
    public void removeRootedDeviceAlertFlag() {
        // Called when the alert is cancelled, just before the presenter shuts the app down, so the
        // stored acceptance is cleared.
        PersistentDataDiskUtility.getInstance().removeValueDataStorage(context, PersistentDataDiskUtility.KEY_SHOW_ROOTED_DEVICE_DIALOG);
    }

    /**
     * Gets store detail for users that are not logged in.
     * Method will be called again when rooted device dialog is accepted
     */
    @Override
    public void shouldGetStoreDetail() {
        // Logged-in users skip the store request and go straight to session handling.
        if (LoginRegisterReq.isLogged(context)) {
            doLoggedUserActions();
        } else {
            // The European flavor lets the user pick a store instead of requesting one.
            if (Util.isEuropeanFlavor()) {
                presenter.showViewStore();
            } else {
                // The task goes through the shared request queue; a failure or an incomplete store
                // both lead to the store picker, and only a complete store moves on to APA
                // content.
                GetStoreTask getStoreTask = new GetStoreTask(context);
                getStoreTask.setOnRequestSuccess((GetStoreResponse getStoreResponse) -> {
                    StoreModel storeDetail = getStoreResponse.getStore();

                    // VALIDATES Iso Code & current language
                    if (Util.isNotEmpty(storeDetail.getIsoCountryCode()) && Util.isNotEmpty(storeDetail.getCountryLanguage())) {
                        // Language and country are saved before currentStoreDetail is set and APA
                        // content is requested; the presenter's APA listener then calls
                        // verifyUpdateStatus.
                        DiskUtility.getInstance().setLanguage(storeDetail.getCountryLanguage());
                        Store.changeLang(context, storeDetail.getIsoCountryCode());

                        currentStoreDetail = storeDetail;

                        presenter.requestAPAContent(storeDetail.getIsoCountryCode());
                    } else {
                        presenter.showViewStore();
                    }
                });
                getStoreTask.setOnRequestFailed(error -> presenter.showViewStore());
                RequestMusicManager.getInstance().addRequest(getStoreTask);
            }
        }
    }

    @Override
    public void verifyUpdateStatus() {
        // verify is any update is pending, if not then we continue with flow
        UpgradeVersion upgradeVersion = ApaManager.getInstance().getMetadata().getUpgradeVersion();
        // An update is pending when the stored version is below the latest published number. For
        // example, stored 41 and latest 42 shows the dialog; rejecting it saves 42, so later
        // launches pass until 43 is published.
        if (DiskUtility.getInstance().lastUpgradeVersion(context) < upgradeVersion.getLatestVersionNum()) {
            ScreenAnalitcs.sendScreenEnhanced(context, "ANALYTICS_KEY_UPGRADE_SCREEN");
            presenter.showUpgradeDialog(upgradeVersion.getMessage(),
                    upgradeVersion.getAccept(),
                    upgradeVersion.getCancel(),
                    upgradeVersion.getStoreUrlByFlavor());
        } else {
            executeCommonFlow();
        }
    }

    /**
     * @return true when update rejection can be skipped by user
     */
    @Override
    public boolean canUpdateBeAvoidable() {
        UpgradeVersion upgradeVersion = ApaManager.getInstance().getMetadata().getUpgradeVersion();
        return upgradeVersion.isCanSkip();
    }

    /**
     * After user has rejected the APP update this method will be called, it will continue the app normal flow
     */
    @Override
    public void continueAfterUpdateRejection() {
        ClickAnalitcs.CLICK_EVENT_UPGRADE
                .addLabelParams("ANALYTICS_KEY_UPGRADE_CANCEL")
                .doAnalitics(context);
        // Saving the latest version number makes verifyUpdateStatus skip the dialog until a newer
        // version is published.
        DiskUtility.getInstance().saveUpgrade(context, ApaManager.getInstance().getMetadata().getUpgradeVersion().getLatestVersionNum());
        executeCommonFlow();
    }

    @Override
    public void saveDeeplink(Uri deeplink) {
        // The deeplink is kept on the application so executeCommonFlow and tokenLessLogin can
        // check it later through hasDeeplink.
        Activity activity = (Activity) context;
        ((MyApplication) activity.getApplication()).putDeeplink(deeplink);
    }

    @Override
    public boolean isFromWaze() {
        // A missing bundle counts as not launched from Waze.
        return bundle != null && bundle.getBoolean("Waze.fromWaze", false);
    }

    @Override
    public void setWazeInit() {
        // Records the Waze launch in the in-memory cache under the same key as the bundle extra.
        MemCacheHelper.getInstance().addMemCache("Waze.fromWaze", true);
    }

    private void executeCommonFlow() {
        // Each key starts as null and is then filled from the launch bundle by the presenter,
        // which walks the map's keys; a key not added here is never read from the bundle.
        HashMap<String, String> params = new HashMap<>();
        params.put(TOKEN_KEY, null);
        params.put(AUTO_REGISTER_KEY, null);
        params.put(ACCESS_TOKEN_KEY, null);
        params.put(CT_KEY, null);
        params.put("deeplink", null);

        presenter.getStringFromViewBundle(params);
        // A deeplink parameter takes priority over every login route.
        if (!params.get("deeplink").trim().isEmpty()) {
            presenter.requestDeepLinkActivity(params.get("deeplink"));
        } else {
            ControllerProfileLoginPost loginController = configureLoginController(new ControllerProfileLoginPost(context));
            // These flags come from the application, where saveDeeplink stores the launch
            // deeplink.
            boolean hasUrlLogin = ((MyApplication) ((Activity) context).getApplication()).hasDeeplink();
            boolean isLogged = LoginRegisterReq.isLogged(context);
            boolean hasLoginDeeplink = ((MyApplication) ((Activity) context).getApplication()).hasLoginDeeplink();
            // A signed-out user whose deeplink is not a login deeplink goes to the landing screen
            // when the remote anonymous config enables the new deeplink flow, and otherwise logs
            // in anonymously.
            if (!isLogged && hasUrlLogin && !hasLoginDeeplink) {
                if(ApaManager.getInstance().getMetadata().getAnonymousConfig().getNew_deeplink_flow().isEnabled())
                    presenter.goToLanding();
                else
                    loginController.loginAnonymousForDeeplink((Activity) context);
            } else {
                // Parameters are checked in the order token, autoregister, access token, and the
                // first non-empty one wins; ct is passed only with the access token. With none of
                // them set, the token-less route runs.
                if (!params.get(TOKEN_KEY).trim().isEmpty()) {
                    loginController.loginWithToken(params.get(TOKEN_KEY));
                } else if (!params.get(AUTO_REGISTER_KEY).trim().isEmpty()) {
                    loginController.loginWithAutoRegisterKey(params.get(AUTO_REGISTER_KEY));
                } else if (!params.get(ACCESS_TOKEN_KEY).trim().isEmpty()) {
                    loginController.loginWithAccessToken(params.get(ACCESS_TOKEN_KEY), params.get(CT_KEY));
                } else {
                    tokenLessLogin(loginController);
                }
            }
        }
    }

    private ControllerProfileLoginPost configureLoginController(final ControllerProfileLoginPost controllerProfileLogin) {
        // Both callbacks route back into this model with the same controller, so smart-login
        // retries and follow-up logins reuse it.
        controllerProfileLogin.setIContentGson(new IContentGson() {
            @Override
            public void setContentInView(Object object, int id, String uid) {
                executeContentInViewActions(object, controllerProfileLogin);
            }

            @Override
            public void setErrorInView(BaseRequest response, int id, String uid) {
                executeErrorInViewActions(response, controllerProfileLogin);
            }
        });
        return controllerProfileLogin;
    }

    private void executeContentInViewActions(Object response, ControllerProfileLoginPost controllerProfileLogin) {
        // The success callback treats its payload as a LoginRegisterReq.
        LoginRegisterReq loginReq = (LoginRegisterReq) response;
        // When no country is stored yet, the country code from the login response sets the
        // language and store before the login continues; without one, the user picks a store.
        if (Util.isEmpty(Store.loadSharedPreference(context).isoCountryCode)) {
            String countryCode = loginReq.getStore().getIsoCountryCode();
            if (countryCode != null && !countryCode.isEmpty()) {
                DiskUtility.getInstance().setLanguage(countryCode);
                Store.changeLang(context, countryCode);
                if (loginReq.isSuccessLogin()) {
                    if (Util.isEuropeanFlavor()) {
                        executeLoginActions(true, loginReq, controllerProfileLogin);
                    } else {
                        // Outside the European flavor, a user with at least one subscription, or
                        // with the anonymous login method, gets the normal login; any other
                        // successful login gets the free login.
                        if (loginReq.profile.subscriptions.length > 0) {
                            ClickAnalitcs.LOGIN_MSISDN.doAnalitics(context);

                            executeLoginActions(true, loginReq, controllerProfileLogin);
                        } else {
                            if ("ANONYMOUS".equalsIgnoreCase(loginReq.getLoginMethodSelected())) {
                                executeLoginActions(true, loginReq, controllerProfileLogin);
                            } else {
                                executeFreeLoginActions(true, loginReq, controllerProfileLogin);
                            }
                        }
                    }
                } else {
                    // A failed login result is handed to the error handler as a fresh BaseRequest.
                    executeErrorInViewActions(new BaseRequest(), controllerProfileLogin);
                }
            } else {
                presenter.showViewStore();
            }
        } else {
            // With a country already stored, the European flavor goes to the store picker;
            // otherwise a successful login proceeds and a failed one takes the error path.
            if (Util.isEuropeanFlavor())
                presenter.showViewStore();
            else if (loginReq.isSuccessLogin())
                executeLoginActions(true, loginReq, controllerProfileLogin);
            else
                executeErrorInViewActions(new BaseRequest(), controllerProfileLogin);
        }
    }

    private void executeErrorInViewActions(BaseRequest response, ControllerProfileLoginPost controllerProfileLogin) {
        // A response whose error equals INVALID_COUNTRY_TAG, ignoring case, sends the user to the
        // store picker.
        if (INVALID_COUNTRY_TAG.equalsIgnoreCase(response.getError())) {
            presenter.showViewStore();
        } else {
            // On mobile data outside the European flavor, the first error starts one smart login
            // and any later error logs in with a store built from currentStoreDetail.
            if (Connectivity.hasConnectionMobile(context)) {
                if (Util.isEuropeanFlavor()) {
                    presenter.showViewStore();
                } else {
                    if (!smartLoginTried) {
                        smartLoginTried = true;
                        controllerProfileLogin.smartLogin(false);
                    } else {
                        LoginRegisterReq loginReq = new LoginRegisterReq();
                        loginReq.store = new Store(String.valueOf(currentStoreDetail.getStoreId()), currentStoreDetail.getIsoCountryCode(), currentStoreDetail.getCountryName(), currentStoreDetail.getCountrySiteURL(), currentStoreDetail.getCurrencySymbol());

                        executeLoginActions(true, loginReq, controllerProfileLogin);
                    }
                }
            } else if (currentStoreDetail == null) {
                // Without a store from the store request, the user picks a store.
                presenter.showViewStore();
            } else {
                // Off mobile data, the store from the store request is used to log in directly.
                LoginRegisterReq loginReq = new LoginRegisterReq();
                loginReq.store = new Store(String.valueOf(currentStoreDetail.getStoreId()), currentStoreDetail.getIsoCountryCode(), currentStoreDetail.getCountryName(), currentStoreDetail.getCountrySiteURL(), currentStoreDetail.getCurrencySymbol());

                executeLoginActions(true, loginReq, controllerProfileLogin);
            }
        }
    }

    private void tokenLessLogin(ControllerProfileLoginPost controllerProfileIntent) {
        // Skips everything when ActivityUtils.isDying reports the context as dying, so no login or
        // navigation starts from it.
        if (!ActivityUtils.isDying(context)) {
            presenter.hideViewIndicator();

            // The logged-in check is repeated here because executeCommonFlow reaches this method
            // for logged-in users who have no launch token.
            if (LoginRegisterReq.isLogged(context)) {
                doLoggedUserActions();
            } else {
                // Marks the session inactive and turns off offline mode before a new login starts.
                MyApplication.setSessionActive(false);
                Connectivity.setOfflineMode(context, false);
                if (Util.isEuropeanFlavor()) {
                    if (((MyApplication) ((Activity) context).getApplication()).hasDeeplink()) {
                        controllerProfileIntent.loginAnonymousForDeeplink((Activity) context);
                    } else {
                        presenter.showViewStore();
                    }
                } else {
                    // Builds the fallback login request from the store fetched in
                    // shouldGetStoreDetail.
                    LoginRegisterReq loginReq = new LoginRegisterReq();
                    loginReq.store = new Store(String.valueOf(currentStoreDetail.getStoreId()), currentStoreDetail.getIsoCountryCode(), currentStoreDetail.getCountryName(), currentStoreDetail.getCountrySiteURL(), currentStoreDetail.getCurrencySymbol());

                    requestHeaderEnrichment(controllerProfileIntent, loginReq);
                }
            }
        }
    }

    private void doLoggedUserActions() {
        MyApplication.setSessionActive(true);
        String countryCode = Store.getCountryCode(MyApplication.getAppContext());
        // An offline user in preview or anonymous mode only sees a connection error dialog;
        // everyone else continues to the session check.
        if (!Connectivity.hasConnection(context) && (MySubscription.getInstance(context).isPreview() || LoginRegisterReq.isAnonymous(context))) {
            DialogCustom.dialogConnectionError(((Activity) context), null).show();
        } else {
            // When APA content for the stored country is not initialized, it is fetched first with
            // checkSession as the listener, so the session check runs after the content loads.
            if (!ApaManager.getInstance().isInitialized(countryCode)) {
                presenter.requestAPAContentWithListener(countryCode, this::checkSession);
            } else {
                checkSession();
            }
        }
    }

    private void checkSession() {
        // Hands off to the promotions flow with the European login flow or the promotion service,
        // depending on the flavor.
        if (Util.isEuropeanFlavor()) {
            PromotionsUtils.startEuropeanLoginFlow((Activity) context, 1, null);
        } else {
            PromotionsUtils.callServicePromotion((Activity) context, 1);
        }
    }

    private void requestHeaderEnrichment(ControllerProfileLoginPost controllerProfileLogin, LoginRegisterReq loginReq) {
        // Setting the flag first means an error from this smart login falls through to the
        // store-based login in executeErrorInViewActions rather than another smart login.
        smartLoginTried = true;
        EndpointsConfig config = ApaManager.getInstance().getMetadata().getEndpointsConfig();
        // Header-enrichment login needs an endpoint config, LoginHEUtil permission and a mobile
        // data connection; otherwise the prepared store request logs in directly.
        if (config != null && LoginHEUtil.allowLoginHE() && Connectivity.hasConnectionMobile(context)) {
            controllerProfileLogin.smartLogin(false);
        } else {
            executeLoginActions(true, loginReq, controllerProfileLogin);
        }
    }

    private void executeLoginActions(boolean isFirstLogin, LoginRegisterReq loginReq, ControllerProfileLoginPost controllerProfileIntent) {
        // Records the first-login state on the application before delegating; every caller in this
        // class passes true.
        MyApplication.setFirstLogin(isFirstLogin);
        controllerProfileIntent._login((Activity) context, loginReq);
    }

    private void executeFreeLoginActions(boolean isFirstLogin, LoginRegisterReq loginReq, ControllerProfileLoginPost controllerProfileIntent) {
        MyApplication.setFirstLogin(isFirstLogin);
        controllerProfileIntent._loginFree((Activity) context, loginReq);
    }

    /**
     * @return is debug mode is turned on
     */
    @Override
    public boolean isAppOnDebugMode() {
        // Fixed to false, so the presenter never shows the screen-specs toast.
        return false;
    }
}
