/*
 * Declares the startup contract. The presenter is driven through init and executeActionsByStep,
 * with step values defined in NewSplashPresenter. The model answers device, user, deeplink and
 * configuration checks synchronously, and does network work through callbacks: profile, store,
 * keyed texts and several logins. The view shows progress, blocking dialogs and the final
 * destination. Deeplink handling spans all three roles: the view supplies the launch Uri and
 * requests a dynamic link, the presenter receives the outcome, and the model stores and classifies
 * the link.
 */
package com.alrarix.interfaces.mvp;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.GetStoreResponse;
import com.alrarix.models.Rule;
import com.alrarix.models.StoreUrl;
import com.alrarix.models.config.UpdateAlertConfig;
import com.alrarix.presenter.NewSplashPresenter;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.upgrade.contract.UpgradeAppMVP;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.fenrofen.entity.home.new_home.alert.AlertFields;
import com.fenrofen.presentation.dialog.CmTwoActionBottomSheetDialog;
import com.fenrofen.presentation.dialog.splash.SplashDialogFragment;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.User;

public interface NewSplashMVP {
    interface Model extends BaseMVP.Model {
        /**
         * A deeplink DeeplinkHelper knows, or any valid URL, is waiting to be opened.
         */
        boolean hasValidDeeplink();

        void removeToken();
        void setWazeInit();
        boolean needToRemoveDownloadErrors();
        void saveDownloadErrorsRemoved();
        boolean wasAlertShowed(long versionToShow);
        String getLanguage();
        void setLanguage(@NonNull final String language, @NonNull final String country);
        String getCountryCode();
        void continueAfterUpdateRejection();
        /**
         * getDeepurl is separate from getDeeplink and has its own check, hasValidDeepUrl.
         */
        String getDeepurl();
        boolean isInvalidDRMDevice();
        int getCurrentVersion();
        boolean isFreeUser();
        void saveDataHE();
        void clearApaCache();
        /**
         * Overloaded by saveDeeplink(String uri) below, so callers choose the form by whether they
         * hold the link text.
         */
        void saveDeeplink();
        void removeOfflineMode();
        boolean isRecoveryDeeplink();
        boolean isUserLogged();
        boolean isFromWaze();
        boolean isOfflineManual();
        UpdateAlertConfig getUpdateAlertConfig();
        void saveFlagOnboarding();
        boolean isInvalidHuaweiDevice();
        boolean isCMDeeplink();
        boolean userAcceptedDataPermission();
        boolean showArtistTop();
        int getLatestVersion();
        @NonNull
        String getDeeplink();
        boolean isAuthDeeplink();
        void setLatestVersion(int version);
        void initTickers();
        boolean isRootedDevice();
        void saveDeeplink(String uri);
        boolean isValidateDeeplink();
        void setDeeplink(Uri uri);
        Rule getRuleByVersion();
        boolean allowHE();
        /**
         * The only model member that takes a Context, so callers must have one at hand when
         * checking the subscription.
         */
        boolean isValidSubscription(Context context);
        boolean hasValidDeepUrl();
        String saveDefaultCountry();
        void getProfileAndSubscription(@NonNull final GenericCallback<Boolean> onSuccess, @NonNull final ErrorCallback onError);
        void setSalesForceToken();
        /**
         * Reports only completion as a Boolean. Text for a key is read through getApaText below.
         */
        void fetchApa(@NonNull final String key, final GenericCallback<Boolean> onSuccess, final ErrorCallback onError);
        String getApaText(String key);
        void updateLang(StoreUrl store);
        void getRecentlyListenedDeepLink(GenericCallback<String> callback);
        @Nullable
        String getDeeplinkTk();
        @Nullable
        String getDeeplinkDl();
        StoreUrl getInitStore(@NonNull String countryCode);
        void sendFireBaseEvent();
        /**
         * The offline answer arrives through the callback, not as a return value, so callers must
         * continue inside it.
         */
        void isOffline(final GenericCallback<Boolean> action);
        /**
         * Takes the LoginRegisterReq type that the recovery, auth, account-validation and HE
         * requests below deliver, and yields a User through onSuccess.
         */
        void saveLoginUser(LoginRegisterReq response, GenericCallback<User> onSuccess, ErrorCallback onError);
        void saveUserData(User user);
        void saveSubscription(MySubscription mySubscription);
        /**
         * Uses RequestTask listeners instead of GenericCallback and ErrorCallback, so failures
         * arrive as a Throwable.
         */
        void requestApa(@NonNull String apaKey, RequestTask.OnRequestListenerSuccess<String> successListener, RequestTask.OnRequestListenerFailed<Throwable> failedListener);
        void requestGetStore(RequestTask.OnRequestListenerSuccess<GetStoreResponse> successListener, RequestTask.OnRequestListenerFailed<Throwable> failedListener);
        /**
         * The recovery, auth and account-validation requests share one shape: a path string goes
         * in, and a LoginRegisterReq or an error comes out.
         */
        void makeLoginRecoveryRequest(String pathRecorvery, GenericCallback<LoginRegisterReq> onSuccess, ErrorCallback onError);
        void makeAuthRequest(String pathRecorvery, GenericCallback<LoginRegisterReq> onSuccess, ErrorCallback onError);
        void makeAccountValidationRequest(String pathAccountValidation, GenericCallback<LoginRegisterReq> onSuccess, ErrorCallback onError);
        String getString(String key);
        void hasConnection(GenericCallback<Boolean> onSuccess);
        void hasValidConnectionSpeed(GenericCallback<Boolean> onSuccess);
        void makeHeLogin(GenericCallback<LoginRegisterReq> onSuccess, ErrorCallback onError);

        /**
         * Takes the choice as a boolean, matching the separate accept and cancel listeners that
         * View.showRootedDevice receives.
         */
        void updateRootFlag(boolean rootAccepted);

        boolean isRecentlyListenedDeepLink();

        String getDeeplinkToken(String deeplink);
    }
    interface Presenter {
        void init();
        void executeActionsByStep(@NonNull NewSplashPresenter.Steps step);
        /**
         * Takes a boxed Boolean, so callers can pass null as well as true or false.
         */
        void resetInitProgress(Boolean isOfflineManual);
        void onConnectivityChanged();
        /**
         * Pairs with View.requestDynamicLink: success brings the pending link data, and failure
         * brings the exception.
         */
        void onDynamicLinkSuccess(PendingDynamicLinkData pendingDynamicLinkData);
        void onDynamicLinkFailure(Exception e);
        void continueAfterGrantPermissions();
    }
    /**
     * Extends the upgrade contract's view, so a splash view must also implement every
     * UpgradeAppMVP.View method.
     */
    interface View extends UpgradeAppMVP.View {
        void isNotificationGranted();
        /**
         * Progress is given as a value and its maximum, not as a fraction.
         */
        void setLoadingProgress(float progress, float maxProgress);
        void showInvalidDevice(AlertFields alertFields);
        void showRetryDialog(Throwable throwable, Bundle args, SplashDialogFragment.ButtonListener listener);
        void showSlowProcessDialog(Bundle args, SplashDialogFragment.ButtonListener listener);
        void requestDynamicLink();
        void openLanding(String input);
        void showSlowConnectionDialog(Bundle args);
        void showDeviceSpecs();
        void removeDialogs();
        void showArtistTopScreen();
        void openURL(String url);
        void showRootedDevice(AlertFields fields, CmTwoActionBottomSheetDialog.ButtonListener action, CmTwoActionBottomSheetDialog.ButtonListener onCancel);
        void openHome();
        void redirectOfflineMode();
        void redirectOfflineManual();
        void showUserDataPermissionView();
        void openNonCmDeeplink();

        void showError(String text, DialogInterface.OnDismissListener listener);

        /**
         * May return null when there is no launch Uri. Model.setDeeplink takes the same Uri type.
         */
        @Nullable
        Uri getData();

        void showOfflineUnlimitedUserDialog(AlertFields fields, CmTwoActionBottomSheetDialog.ButtonListener action);
        void showOfflineFreeUserDialog(Bundle args);

    }
}
