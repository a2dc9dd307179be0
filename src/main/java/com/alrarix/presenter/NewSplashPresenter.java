/*
 * Drives the app's startup as a chain of ordered steps: device checks, connectivity, store and apa
 * configuration, update prompts, consent, deep links and login. It ends by routing to the home,
 * landing or offline screens. executeActionsByStep dispatches one step and advances the progress
 * bar. The step's handler then either calls executeActionsByStep with the next step, often from an
 * asynchronous model callback, or stops the chain on a dialog whose buttons resume or end it.
 * Progress, the init guard, connection flags, dynamic-link flags and the slow-process timer are
 * static, so they outlive one presenter and are shared with any new instance. Dynamic-link
 * callbacks, connectivity changes and granted permissions re-enter the chain at fixed steps.
 */
package com.alrarix.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.alrarix.cache_parameters.CacheParameters;
import com.alrarix.common.utils.GeneralLog;
import com.alrarix.interfaces.mvp.NewSplashMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.AlertGenericException;
import com.alrarix.models.StoreModel;
import com.alrarix.models.StoreUrl;
import com.alrarix.models.config.UpdateAlertConfig;
import com.alrarix.models.exceptions.ApaNoCacheException;
import com.alrarix.models.exceptions.DeeploginException;
import com.alrarix.repository.EngagementRepositoryImpl;
import com.alrarix.upgrade.presenter.AbstractUpgradePresenter;
import com.alrarix.utils.BackgroundUtil;
import com.alrarix.utils.DeviceUtil;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.fenrofen.entity.home.new_home.alert.AlertFields;
import com.fenrofen.utils.PauseResumeTimer;
import com.fenrofen.utils.newrelic.InteractionAppStartup;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.utils.Util;

import java.security.InvalidParameterException;
import java.util.concurrent.atomic.AtomicReference;

public class NewSplashPresenter extends AbstractUpgradePresenter implements NewSplashMVP.Presenter {

    /**
     * Declaration order is the execution order, because getNextStep returns the following ordinal
     * and updateLoadingProgress derives the bar position from the ordinal. Inserting a constant
     * shifts the successor and the progress value of each later step.
     */
    public enum Steps {
        SHOW_DEVICE_SPECS("showing devices specs"),
        VALIDATE_INVALID_DEVICE("validating for huawei device without Google Play Services"),
        VALIDATE_ROOTED_DEVICE("validating for rooted device"),
        LOCAL_INIT("initializing local stuff"),
        VALIDATE_CONNECTION("validating internet connection"),
        REQUEST_GET_STORE("requesting get store"),
        VALIDATE_APA("check if apa needs to be cleared"),
        GET_APA("requesting apa"),
        VALIDATE_UPDATE("validating update"),
        VALIDATE_USER_DATA_CONSENT("validating user data consent"),
        VALIDATE_DEEPLINK("validating deeplink"),
        LOGIN_HE("login HE"),
        REMOVE_DOWNLOAD_ERRORS("remove download errors saved"),
        PROFILE_DETAIL("validate if user is login");

        /**
         * Cached copy of values(), since values() allocates a new array on each call and
         * getNextStep runs once per step.
         */
        private static final Steps[] values = values();

        private final String label;

        Steps(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        /**
         * Returns the constant declared right after this one. PROFILE_DETAIL is last, so calling
         * this on it would index past the array and throw ArrayIndexOutOfBoundsException; the
         * PROFILE_DETAIL case in executeActionsByStep never asks for a successor.
         */
        public Steps getNextStep() {
            return values[ordinal() + 1];
        }
    }

    private static final String TAG = NewSplashPresenter.class.getSimpleName();

    /**
     * Progress per step; the target is (ordinal + 1) * 7.2. SHOW_DEVICE_SPECS reaches 7.2, GET_APA
     * (ordinal 7) reaches 57.6 and PROFILE_DETAIL (ordinal 13) reaches 100.8.
     */
    private static final float STEP_PERCENTAGE = 7.2F;
    /**
     * Highest progress already sent to the view; only resetInitProgress, which sets it back to 0,
     * ever lowers it.
     */
    private static float startupProgress;

    /**
     * Guards init so the chain starts once; resetInitProgress clears it to allow a restart.
     */
    private static boolean isInitialized;
    /**
     * Result of the last connectivity check in VALIDATE_CONNECTION. Later steps use it to choose
     * between retrying and offline handling, and onConnectivityChanged restarts the chain only
     * while it is false.
     */
    private static boolean isConnected;
    /**
     * Set by the first dynamic-link callback, success or failure; later callbacks are ignored
     * until resetInitProgress clears it.
     */
    private static boolean getDynamicLinkResponded;
    /**
     * Set when VALIDATE_DEEPLINK runs before the dynamic link has answered, so the callback knows
     * to resume the chain at that step.
     */
    private static boolean hasToValidateAfterDynamicLinkResponse;
    /**
     * Six-second startup watchdog created by startSlowProcessTimer. It is static, so the
     * constructor rebinds its callback to the newest presenter.
     */
    private static PauseResumeTimer slowProcessTimer;
    /**
     * Last answer of the speed check. The slow-process dialog is shown only while it is true, and
     * the slow-connection dialog only when it is false.
     */
    private static boolean isValidConnectionSpeed;
    /**
     * True while the connectivity check is pending, so a slow speed result that arrives first can
     * still show the slow-connection dialog.
     */
    private static boolean isCheckingConnection;

    /**
     * Country passed to requestApa and to the landing screen. It is set in REQUEST_GET_STORE from
     * the stored value, the store response or the default country.
     */
    private String countryCode;
    @NonNull
    private final NewSplashMVP.Model model;
    @NonNull
    private final NewSplashMVP.View view;

    /**
     * Binds the view and model. When a timer from an earlier instance already exists, its finish
     * callback is pointed at this instance so the slow-process dialog reaches the current view.
     * The chain itself is started by init, not here.
     */
    public NewSplashPresenter(@NonNull NewSplashMVP.View view, @NonNull NewSplashMVP.Model model) {
        super(view);
        this.view = view;
        this.model = model;

        if (slowProcessTimer != null) {
            slowProcessTimer.setOnFinishedCallback(() -> onFinishSlowProcessTimer());
        }
    }

    /**
     * Unsupported-device dialog content, read through getApaText, with a single button label.
     */
    private AlertFields getInvalidDeviceDialogFields() {
        return new AlertFields(
                model.getApaText("startup_invalid_device_dialog_title"),
                "",
                model.getApaText("startup_invalid_device_dialog_text"),
                model.getApaText("startup_invalid_device_dialog_button_text"),
                null,
                null,
                null
        );
    }

    /**
     * Offline dialog for users without a valid subscription, using the keys title, text and
     * btn_text. Its texts are read through model.getString, unlike the AlertFields builders, which
     * use getApaText.
     */
    @NonNull
    private Bundle getOfflineFreeUserDialogBundle() {
        Bundle listener = new Bundle();
        listener.putString("title", model.getString("startup_offline_dialog_title"));
        listener.putString("text", model.getString("startup_offline_free_user_dialog_text"));
        listener.putString("btn_text", model.getString("startup_offline_free_user_dialog_button_text"));
        return listener;
    }

    /**
     * Offline dialog for a logged user with a valid subscription; in each place it is used, its
     * action is view::redirectOfflineManual.
     */
    private AlertFields getOfflineUnlimitedUserDialogFields() {
        return new AlertFields(
                model.getApaText("startup_offline_dialog_title"),
                "",
                model.getApaText("startup_offline_unlimited_user_dialog_text"),
                model.getApaText("startup_offline_unlimited_user_dialog_button_text"),
                null,
                null,
                null
        );
    }

    /**
     * Generic failure dialog; callers pass it to showRetryDialog with a lambda that reruns the
     * failed request at the same step.
     */
    @NonNull
    private Bundle getRetryDialogBundle() {
        Bundle listener = new Bundle();
        listener.putString("title", model.getString("startup_failed_dialog_title"));
        listener.putString("text", model.getString("startup_failed_dialog_text"));
        listener.putString("btn_text", model.getString("startup_failed_dialog_button_text"));
        return listener;
    }

    /**
     * Two button labels, matching the continue and quit callbacks in validateRootedDevice.
     */
    private AlertFields getRootedDeviceDialogFields() {
        return new AlertFields(
                model.getApaText("startup_rooted_device_dialog_title"),
                "",
                model.getApaText("startup_rooted_device_dialog_text"),
                model.getApaText("startup_rooted_device_dialog_primary_button_text"),
                model.getApaText("startup_rooted_device_dialog_secondary_button_text"),
                null,
                null
        );
    }

    /**
     * Free-user variant carries no btn_text key, unlike the unlimited variant below.
     */
    @NonNull
    private Bundle getSlowConnectionFreeUserDialogBundle() {
        Bundle listener = new Bundle();
        listener.putString("title", model.getString("startup_slow_connection_dialog_title"));
        listener.putString("text", model.getString("startup_slow_connection_free_user_dialog_text"));
        return listener;
    }

    @NonNull
    private Bundle getSlowConnectionUnlimitedUserDialogBundle() {
        Bundle listener = new Bundle();
        listener.putString("title", model.getString("startup_slow_connection_dialog_title"));
        listener.putString("text", model.getString("startup_slow_connection_unlimited_user_dialog_text"));
        listener.putString("btn_text", model.getString("startup_slow_connection_unlimited_user_dialog_button_text"));
        return listener;
    }

    /**
     * A preview session, or a user who is not logged in or has no valid subscription, gets the
     * free-user text and no button label. Only a logged user with a valid subscription gets the
     * unlimited text plus btn_text.
     */
    @NonNull
    private Bundle getSlowProcessDialogBundle() {
        Bundle listener = new Bundle();
        listener.putString("title", model.getString("startup_slow_process_dialog_title"));

        // Holds the chosen text key; each branch below replaces the empty initial value.
        AtomicReference<String> dialogTextKey = new AtomicReference<>("");

        if (model.isPreview()) {
            dialogTextKey.set("startup_slow_process_free_user_dialog_text");
        } else if (model.isUserLogged() && model.isValidSubscription(view.getContext())) {
            dialogTextKey.set("startup_slow_process_unlimited_user_dialog_text");
            listener.putString("btn_text", model.getString("startup_slow_process_unlimited_user_dialog_button_text"));
        } else {
            dialogTextKey.set("startup_slow_process_free_user_dialog_text");
        }

        listener.putString("text", model.getString(dialogTextKey.get()));
        return listener;
    }

    /**
     * Final hop to the main screen. Offline mode is cleared first, then the profile and
     * subscription are fetched; success opens home, and failure falls back to the landing screen
     * for countryCode.
     */
    private void goToHome() {
        model.removeOfflineMode();
        model.getProfileAndSubscription(user -> view.openHome(), exception -> view.openLanding(countryCode));
    }

    /**
     * Advances only from the loadInitialCache callback, so no later step starts before the initial
     * cache is loaded.
     */
    private void localInit(Steps currentStep) {
        if (model.isFromWaze()) {
            model.setWazeInit();
        }

        if (MyApplication.isOpenApp) {
            model.sendFireBaseEvent();
        }

        CacheParameters.loadInitialCache(() -> executeActionsByStep(currentStep.getNextStep()));
    }

    /**
     * Timer expiry handler. When the speed check reported a slow connection, or has not answered
     * yet, nothing is shown here; otherwise the user gets the slow-process dialog, whose action
     * redirects to offline mode.
     */
    private void onFinishSlowProcessTimer() {
        if (isValidConnectionSpeed) {
            Bundle params = getSlowProcessDialogBundle();
            view.showSlowProcessDialog(params, view::redirectOfflineMode);
        }
    }

    /**
     * Clears saved download errors off the startup path and advances right away, without waiting
     * for that work.
     */
    private void removeDownloadErrors(Steps currentStep) {

        BackgroundUtil.executeLongTaskInBackground(() -> {

            // The check runs on a dedicated HandlerThread inside the background task. quitSafely
            // still lets the already posted task run before the looper stops, so the thread ends
            // once that task finishes.
            HandlerThread handlerThread = new HandlerThread("HandlerThread");
            handlerThread.start();
            Handler handler = new Handler(handlerThread.getLooper());

            handler.post(() -> {
                if (model.needToRemoveDownloadErrors()) {
                    model.saveDownloadErrorsRemoved();
                }
            });
            handlerThread.quitSafely();

        });

        executeActionsByStep(currentStep.getNextStep());
    }

    private void requestApa(Steps currentStep) {
        // The timer is paused while the request is pending, so the wait does not count toward the
        // six seconds; only success resumes it and advances.
        slowProcessTimer.pause();
        model.requestApa(countryCode,
                apaResponse -> {
                    slowProcessTimer.resume();
                    executeActionsByStep(currentStep.getNextStep());
                },
                exception -> {
                    GeneralLog.e(exception);

                    // An offline, logged, non-free user with a valid subscription goes to offline
                    // mode, unless the error is ApaNoCacheException; that case, like every other
                    // failure, gets the retry dialog, which calls requestApa again. The timer
                    // stays paused on both paths.
                    if (!isConnected && model.isUserLogged()
                            && !model.isFreeUser() && !(exception instanceof ApaNoCacheException)
                            && model.isValidSubscription(view.getContext())) {
                        if (model.isOfflineManual()) {
                            view.redirectOfflineManual();
                        } else {
                            view.showOfflineUnlimitedUserDialog(getOfflineUnlimitedUserDialogFields(), view::redirectOfflineManual);
                        }
                    } else {
                        Bundle params = getRetryDialogBundle();
                        view.showRetryDialog(exception, params, () -> requestApa(currentStep));

                        InteractionAppStartup.INSTANCE.endRequestApaError();
                    }
                }
        );
    }

    private void requestGetStore(Steps currentStep) {
        // With no stored country code, the store is requested and its language and ISO country
        // code are saved. With one stored, the saved language is re-applied. Both paths set
        // countryCode before advancing.
        if (Util.isEmpty(model.getCountryCode())) {
            model.requestGetStore(
                    response -> {
                        StoreModel store = response.getStore();
                        model.setLanguage(store.getCountryLanguage(), store.getIsoCountryCode());
                        countryCode = store.getIsoCountryCode();
                        executeActionsByStep(currentStep.getNextStep());
                    },
                    exception -> {
                        GeneralLog.e(exception);

                        // A failed store request while online falls back to the default country
                        // and continues. Offline, it shows a retry dialog posted to the main
                        // looper, so the dialog is created on the UI thread.
                        if (isConnected) {
                            countryCode = model.saveDefaultCountry();
                            executeActionsByStep(currentStep.getNextStep());
                        } else {
                            new Handler(Looper.getMainLooper()).post(() -> {
                                Bundle params = getRetryDialogBundle();
                                view.showRetryDialog(exception, params, () -> requestGetStore(currentStep));

                                InteractionAppStartup.INSTANCE.endGetStoreError();
                            });
                        }
                    }
            );
        } else {
            // Local variable shadowing the field; this.countryCode below is the field.
            String countryCode = model.getCountryCode();
            String language = model.getLanguage();
            model.setLanguage(language, countryCode);
            this.countryCode = countryCode;
            executeActionsByStep(currentStep.getNextStep());
        }
    }

    /**
     * Replaces any earlier timer with a new 6000 ms one; init calls this once per startup run,
     * just before the first step.
     */
    private void startSlowProcessTimer() {
        slowProcessTimer = new PauseResumeTimer();
        slowProcessTimer.setOnFinishedCallback(() -> onFinishSlowProcessTimer());
        slowProcessTimer.start(6000);
    }

    /**
     * Animates the bar from the stored value to this step's value and stores the new value. A step
     * that is re-entered never moves the bar back: VALIDATE_DEEPLINK at 79.2 re-entered from a
     * dynamic-link callback is not above 79.2, so nothing is sent. Example: startupProgress 21.6
     * and LOCAL_INIT give 28.8, so the view animates 21.6 to 28.8.
     */
    private void updateLoadingProgress(Steps currentStep) {
        float progress = (currentStep.ordinal() + 1) * STEP_PERCENTAGE;
        if (progress > startupProgress) {
            view.setLoadingProgress(startupProgress, progress);
            startupProgress = progress;
        }
    }

    /**
     * Detects an upgrade by comparing version codes. With 120 recorded, 121 installed and a
     * connection, the apa cache is cleared, 121 is recorded and the token is set again; the next
     * launch with 121 skips this. While offline, the clean-up waits for a later online start.
     */
    private void validateApa(Steps currentStep) {
        int lastVersionCode = model.getLatestVersion();
        int currentVersionCode = model.getCurrentVersion();

        if (currentVersionCode > lastVersionCode && isConnected) {
            GeneralLog.i(TAG, "app upgrade detected, deleting apa cache");
            model.clearApaCache();
            model.setLatestVersion(currentVersionCode);
            model.setSalesForceToken();
        }

        executeActionsByStep(currentStep.getNextStep());
    }

    /**
     * Starts two checks at once: connectivity, which decides whether the chain continues, and
     * speed, which only shows a warning. The timer is paused while the connectivity answer is
     * pending.
     */
    private void validateConnection(Steps currentStep) {
        slowProcessTimer.pause();
        isCheckingConnection = true;
        model.hasConnection(hasConnection -> {
            isCheckingConnection = false;
            // Assigns and tests in one expression, so isConnected keeps the answer for later
            // steps. When offline, a non-preview logged user with a valid subscription is sent to
            // or offered offline mode, and anyone else gets the free offline dialog. The chain
            // stops in both cases, with the timer still paused.
            if (isConnected = hasConnection) {
                slowProcessTimer.resume();
                executeActionsByStep(currentStep.getNextStep());
            } else {
                if (!model.isPreview() && model.isUserLogged() && model.isValidSubscription(view.getContext())) {
                    if (model.isOfflineManual()) {
                        view.redirectOfflineManual();
                    } else {
                        view.showOfflineUnlimitedUserDialog(getOfflineUnlimitedUserDialogFields(), view::redirectOfflineManual);
                    }
                } else {
                    showOfflineFreeUserDialog();
                }
            }
        });

        // Handled on the UI thread. A slow result is reported while online or while the
        // connectivity answer is still pending, but not once that check has found no connection,
        // because the offline dialog covers that case.
        model.hasValidConnectionSpeed(hasValidSpeed -> BackgroundUtil.runOnUiThread(() -> {
            isValidConnectionSpeed = hasValidSpeed;

            if (!isValidConnectionSpeed && (isConnected || isCheckingConnection)) {
                if (!model.isPreview() && model.isUserLogged() && model.isValidSubscription(view.getContext())) {
                    view.showSlowConnectionDialog(getSlowConnectionUnlimitedUserDialogBundle());
                } else {
                    view.showSlowConnectionDialog(getSlowConnectionFreeUserDialogBundle());
                }
            }
        }));
    }

    /**
     * Last step, routing by login state and plan. Logged free users go to the artist-top screen or
     * home when online, and get the offline dialog otherwise. Other logged users do the same when
     * online and not in manual offline mode. Failing that, a valid subscription leads to offline
     * mode, while an invalid one clears offline mode and then goes home in manual mode or shows
     * the free offline dialog. Users who are not logged in go to the landing screen.
     */
    private void validateDataUser() {
        if (model.isUserLogged()) {
            if (model.isFreeUser()) {
                if (isConnected) {
                    if (model.showArtistTop()) {
                        view.showArtistTopScreen();
                    } else {
                        goToHome();
                    }
                } else {
                    showOfflineFreeUserDialog();
                    InteractionAppStartup.INSTANCE.endValidateUserDataFreeUserOfflineError();
                }
            } else {
                boolean isOfflineManual = model.isOfflineManual();
                if (isConnected && !isOfflineManual) {
                    if (model.showArtistTop()) {
                        view.showArtistTopScreen();
                    } else {
                        goToHome();
                    }
                } else {
                    if (model.isValidSubscription(view.getContext())) {
                        if (isOfflineManual) {
                            view.redirectOfflineManual();
                        } else {
                            view.showOfflineUnlimitedUserDialog(getOfflineUnlimitedUserDialogFields(), view::redirectOfflineManual);
                        }
                    } else {
                        model.removeOfflineMode();
                        if (isOfflineManual) {
                            goToHome();
                        } else {
                            showOfflineFreeUserDialog();
                            InteractionAppStartup.INSTANCE.endValidateUserDataFreeUserOfflineError();
                        }
                    }
                }
            }
        } else {
            view.openLanding(countryCode);
        }
    }

    /**
     * Acts only after the dynamic link has answered; until then it sets
     * hasToValidateAfterDynamicLinkResponse and returns, and the callback re-enters this step. A
     * CM deeplink is handled below by its type. Any other valid deeplink is opened and the app
     * closes. A valid deep URL is opened and the app closes a second later. With neither, the
     * chain moves on.
     */
    private void validateDeepLink(Steps currentStep) {
        if (getDynamicLinkResponded) {
            if (model.hasValidDeeplink()) {
                if (model.isCMDeeplink()) {
                    if (model.isRecoveryDeeplink()) {
                        // Recovery and validation links log in with the token read after the
                        // markers token/ and token=; a failed request just moves on without
                        // logging in.
                        model.makeLoginRecoveryRequest(
                                model.getDeeplinkToken("token/"),
                                loginRegisterReq -> userSaveData(loginRegisterReq, currentStep),
                                exception -> executeActionsByStep(currentStep.getNextStep())
                        );
                    } else if (model.isValidateDeeplink()) {
                        model.makeAccountValidationRequest(
                                model.getDeeplinkToken("token="),
                                loginRegisterReq -> userSaveData(loginRegisterReq, currentStep),
                                exception -> executeActionsByStep(currentStep.getNextStep())
                        );
                    } else if (model.isAuthDeeplink() && !model.isOffline() && !Util.isEmpty(model.getDeeplinkTk())) {
                        // Auth links need a session that is not offline and a non-empty tk value;
                        // CM links that miss these conditions fall through to the else branch
                        // below.
                        model.makeAuthRequest(
                                model.getDeeplinkTk(),
                                loginRegisterReq -> {
                                    // True when a user is already logged in and the response
                                    // belongs to a different profile id. That user is kept, and
                                    // the error dialog resumes the chain when dismissed.
                                    if (!((!model.isUserLogged()) || loginRegisterReq.profile.id.equals(model.getUserId()))) {
                                        GeneralLog.logException(new AlertGenericException("ALERT_CUSTOM", null));
                                        view.showError(model.getString("ANOTHER_USER_LOGGED"), dialog -> {
                                            executeActionsByStep(currentStep.getNextStep());
                                            dialog.dismiss();
                                        });
                                        InteractionAppStartup.INSTANCE.endValidateDeepLinkAuthRequestAnotherUserLoggedError();
                                        return;
                                    }

                                    // The session is saved at once if apa texts exist for the
                                    // store's country. Otherwise they are fetched first and the
                                    // language is updated from that store. A fetch failure shows
                                    // an error and continues without saving the user.
                                    if (ApaManager.getInstance().isInitialized(loginRegisterReq.getStore().isoCountryCode)) {
                                        model.saveDeeplink(model.getDeeplinkDl());

                                        userSaveData(loginRegisterReq, currentStep);
                                    } else {
                                        model.fetchApa(
                                                loginRegisterReq.getStore().isoCountryCode,
                                                success -> {
                                                    StoreUrl storeUrl = model.getInitStore(loginRegisterReq.getStore().isoCountryCode);
                                                    updateApaConfig(storeUrl);

                                                    model.saveDeeplink(model.getDeeplinkDl());

                                                    userSaveData(loginRegisterReq, currentStep);
                                                },
                                                error -> {
                                                    GeneralLog.logException(new AlertGenericException("ALERT_CUSTOM", null));
                                                    view.showError(model.getString("INVALID_PARAMETER"), dialog -> {
                                                        executeActionsByStep(currentStep.getNextStep());
                                                        dialog.dismiss();
                                                    });

                                                    InteractionAppStartup.INSTANCE.endValidateDeepLinkFetchApaError();
                                                }
                                        );
                                    }
                                },
                                exception -> {
                                    // Failure handling by exception type; each branch that shows
                                    // an error resumes the chain when its dialog is dismissed.
                                    // Only InvalidParameterException also calls the no-argument
                                    // saveDeeplink before continuing.
                                    if (exception instanceof InvalidParameterException) {
                                        GeneralLog.logException(new AlertGenericException("ALERT_CUSTOM", exception));
                                        view.showError(model.getString("INVALID_PARAMETER"), dialog -> {
                                            model.saveDeeplink();
                                            executeActionsByStep(currentStep.getNextStep());
                                            dialog.dismiss();
                                        });

                                        InteractionAppStartup.INSTANCE.endValidateDeepLinkAuthRequestInvalidParameterError();
                                    } else if (exception instanceof DeeploginException) {
                                        // The message carries the error code. Four listed codes
                                        // show their own text, USER_ALREADY_LOGGED saves the link
                                        // target and continues without a dialog, and any other
                                        // code shows the invalid-parameter text. A null message
                                        // matches no branch, so nothing is shown and no step
                                        // follows.
                                        String deeplogin = exception.getMessage();
                                        if (deeplogin != null) {
                                            switch (deeplogin) {
                                                case "GENERAL_SERVICE_ERROR":
                                                case "EXPIRED_DEEPLOGIN_TOKEN":
                                                case "INVALID_DEEPLOGIN_TOKEN":
                                                case "ANOTHER_USER_LOGGED":
                                                    GeneralLog.logException(new AlertGenericException("ALERT_CUSTOM", null));
                                                    view.showError(model.getString(deeplogin), dialog -> {
                                                        executeActionsByStep(currentStep.getNextStep());
                                                        dialog.dismiss();
                                                    });
                                                    InteractionAppStartup.INSTANCE.endValidateDeepLinkAuthRequestDeepLoginError();
                                                    break;
                                                case "USER_ALREADY_LOGGED":
                                                    model.saveDeeplink(model.getDeeplinkDl());
                                                    executeActionsByStep(currentStep.getNextStep());
                                                    break;
                                                default:
                                                    GeneralLog.logException(new AlertGenericException("ALERT_CUSTOM", null));
                                                    view.showError(model.getString("INVALID_PARAMETER"), dialog -> {
                                                        executeActionsByStep(currentStep.getNextStep());
                                                        dialog.dismiss();
                                                    });
                                                    InteractionAppStartup.INSTANCE.endValidateDeepLinkAuthRequestDeepLoginError();
                                                    break;
                                            }
                                        }
                                    } else {
                                        GeneralLog.logException(new AlertGenericException("ALERT_CUSTOM", null));
                                        view.showError(model.getString("INVALID_PARAMETER"), dialog -> {
                                            executeActionsByStep(currentStep.getNextStep());
                                            dialog.dismiss();
                                        });
                                        InteractionAppStartup.INSTANCE.endValidateDeepLinkAuthRequestError();
                                    }
                                }
                        );
                    } else {
                        // Reached for CM links other than recovery, validation or a usable auth
                        // link. A recently-listened link is looked up and saved only for a logged
                        // user, and the chain does not wait for that lookup. Other non-auth links
                        // are saved directly, and an auth link that missed the offline or token
                        // condition is not saved. The chain continues in all three cases.
                        if (!model.isAuthDeeplink()) {
                            if (model.isRecentlyListenedDeepLink()) {
                                if (LoginRegisterReq.isLogged(view.getContext())) {
                                    model.getRecentlyListenedDeepLink(deeplink -> model.saveDeeplink(deeplink));
                                }
                            } else {
                                model.saveDeeplink();
                            }
                        }
                        executeActionsByStep(currentStep.getNextStep());
                    }
                } else {
                    // Not a CM link: handed to the view, and the app is shut down, ending startup.
                    view.openNonCmDeeplink();

                    InteractionAppStartup.INSTANCE.endValidateDeepLinkNonCmDeepLink();
                    view.turnDownApplication();
                }
            } else if (model.hasValidDeepUrl()) {
                view.openURL(model.getDeepurl());

                InteractionAppStartup.INSTANCE.endValidateDeepLinkOpenDeepUrl();

                // Handler() binds to the calling thread's looper; shutdown follows one second
                // after the URL is opened.
                Handler handler = new Handler();
                handler.postDelayed(view::turnDownApplication, 1000);
            } else {
                executeActionsByStep(currentStep.getNextStep());
            }

            // Cleared here so a later dynamic-link answer does not rerun this step; set instead
            // when the link has not answered yet.
            hasToValidateAfterDynamicLinkResponse = false;
        } else {
            hasToValidateAfterDynamicLinkResponse = true;
        }
    }

    /**
     * Blocks only devices that match both checks. The timer is paused and the dialog gets no
     * continuation from here, so the chain stops at this step.
     */
    private void validateInvalidDevice(Steps currentStep) {
        if (model.isInvalidHuaweiDevice() && model.isInvalidDRMDevice()) {
            slowProcessTimer.pause();
            view.showInvalidDevice(getInvalidDeviceDialogFields());
        } else {
            executeActionsByStep(currentStep.getNextStep());
        }
    }

    private void validateLoginHE(Steps currentStep) {
        // Tries an HE login only for users not logged in when the model allows it. A successful
        // login is saved before continuing and sends a login-success event; an unsuccessful
        // response or an error just advances.
        if (!model.isUserLogged() && model.allowHE()) {
            model.makeHeLogin(
                    loginRegisterReq -> {
                        if (loginRegisterReq.isSuccessLogin()) {
                            userSaveData(loginRegisterReq, currentStep);
                            EngagementRepositoryImpl.sendLoginSuccessEvent(MyApplication.getAppContext(), "header_enrichment");
                        } else {
                            executeActionsByStep(currentStep.getNextStep());
                        }
                    },
                    exception -> executeActionsByStep(currentStep.getNextStep())
            );
        } else {
            executeActionsByStep(currentStep.getNextStep());
        }
    }

    /**
     * Rooted devices pause on a two-button dialog. The first button records root flag true,
     * resumes the timer and continues; the second records false and shuts the app down.
     */
    private void validateRootedDevice(Steps currentStep) {
        if (model.isRootedDevice()) {
            slowProcessTimer.pause();
            view.showRootedDevice(getRootedDeviceDialogFields(),
                    () -> {
                        slowProcessTimer.resume();
                        model.updateRootFlag(true);
                        executeActionsByStep(currentStep.getNextStep());
                    },
                    () -> {
                        model.updateRootFlag(false);
                        view.turnDownApplication();
                    });

            InteractionAppStartup.INSTANCE.endRootedDevice();
        } else {
            executeActionsByStep(currentStep.getNextStep());
        }
    }

    /**
     * Uses the in-app update API when it is enabled and the DeviceUtil check does not flag the
     * device. Otherwise it shows a dialog that opens a store URL.
     */
    private void validateUpdate(Steps currentStep) {
        UpdateAlertConfig alertConfig = model.getUpdateAlertConfig();
        boolean isHuaweiWithoutPlayServices = DeviceUtil.isHuaweiWithouthPlayServices(view.getContext());
        if (!isHuaweiWithoutPlayServices && alertConfig.isInAppUpdateEnabled()) {
            // The installed version is compared against both thresholds. When the forced minimum
            // is above it, the update is forced. When the recommended minimum is at or below it,
            // or the alert for that recommended version was already shown, the flow moves on.
            // Otherwise a recommended update is offered.
            if (model.getCurrentVersion() < model.getRuleByVersion().getMinVersionForced()) {
                inAppUpdateFlow(currentStep, true);
            } else if (model.getCurrentVersion() >= model.getRuleByVersion().getMinVersionRecommended() || model.wasAlertShowed(model.getRuleByVersion().getMinVersionRecommended())) {
                executeActionsByStep(currentStep.getNextStep());
            } else {
                inAppUpdateFlow(currentStep, false);
            }

        } else {
            // With no store URL for this device, the update check is skipped. The thresholds work
            // as above, but setupGenericUpdateAlert hands its last argument on as the may-skip
            // flag, so false is passed for a forced update and true for a recommended one.
            final String urlStore = alertConfig.getUrlStore(!isHuaweiWithoutPlayServices);
            if (Util.isEmpty(urlStore)) {
                executeActionsByStep(currentStep.getNextStep());
            } else if (model.getCurrentVersion() < model.getRuleByVersion().getMinVersionForced()) {
                setupGenericUpdateAlert(currentStep, urlStore, false);
            } else if (model.getCurrentVersion() >= model.getRuleByVersion().getMinVersionRecommended() || model.wasAlertShowed(model.getRuleByVersion().getMinVersionRecommended())) {
                executeActionsByStep(currentStep.getNextStep());
            } else {
                setupGenericUpdateAlert(currentStep, urlStore, true);
            }
        }
    }

    private void validateUserDataConsent(Steps currentStep) {
        // Continues when consent was given earlier or a user is logged in. Otherwise the chain
        // pauses on the permission view, which resumes through continueAfterGrantPermissions.
        if (model.userAcceptedDataPermission() || model.isUserLogged()) {
            executeActionsByStep(currentStep.getNextStep());
        } else {
            slowProcessTimer.pause();
            view.showUserDataPermissionView();
            InteractionAppStartup.INSTANCE.endUserPermissions();
        }
    }


    /**
     * Resumes the timer and restarts at the step after consent, which is VALIDATE_DEEPLINK.
     */
    @Override
    public void continueAfterGrantPermissions() {
        slowProcessTimer.resume();
        executeActionsByStep(Steps.VALIDATE_USER_DATA_CONSENT.getNextStep());
    }

    /**
     * Single dispatcher for the chain: logs the step label, moves the progress bar, then runs the
     * step's handler. PROFILE_DETAIL is terminal: it checks notification permission through the
     * view and routes the user without asking for a next step.
     */
    @Override
    public void executeActionsByStep(@NonNull Steps currentStep) {
        GeneralLog.d(TAG, currentStep.getLabel());

        updateLoadingProgress(currentStep);

        switch (currentStep) {
            case SHOW_DEVICE_SPECS:
                showDeviceSpecs(currentStep);
                break;
            case VALIDATE_INVALID_DEVICE:
                validateInvalidDevice(currentStep);
                break;
            case VALIDATE_ROOTED_DEVICE:
                validateRootedDevice(currentStep);
                break;
            case LOCAL_INIT:
                localInit(currentStep);
                break;
            case VALIDATE_CONNECTION:
                validateConnection(currentStep);
                break;
            case REQUEST_GET_STORE:
                requestGetStore(currentStep);
                break;
            case VALIDATE_APA:
                validateApa(currentStep);
                break;
            case GET_APA:
                requestApa(currentStep);
                break;
            case VALIDATE_UPDATE:
                validateUpdate(currentStep);
                break;
            case VALIDATE_USER_DATA_CONSENT:
                validateUserDataConsent(currentStep);
                break;
            case VALIDATE_DEEPLINK:
                validateDeepLink(currentStep);
                break;
            case LOGIN_HE:
                validateLoginHE(currentStep);
                break;
            case REMOVE_DOWNLOAD_ERRORS:
                removeDownloadErrors(currentStep);
                break;
            case PROFILE_DETAIL:
                view.isNotificationGranted();
                validateDataUser();
                break;
        }
    }

    /**
     * Queries the update API with the timer paused. A fully downloaded update is completed, and
     * the chain does not advance here. An available or downloading update asks the view to run the
     * update flow; a non-OK result counts as a rejection, and a forced update then closes the app.
     * No update, or a failed query, resumes the timer and continues.
     */
    public void inAppUpdateFlow(Steps inAppUpdateFlow, boolean isForced) {
        slowProcessTimer.pause();
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(view.getContext());
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                appUpdateManager.completeUpdate();
            } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    || appUpdateInfo.installStatus() == InstallStatus.DOWNLOADING) {
                view.requestInAppUpdate(appUpdateInfo, statusCode -> {
                    if (statusCode != Activity.RESULT_OK) {
                        onUpgradeRejectedCallback(inAppUpdateFlow, !isForced);
                    }
                }, isForced);

                InteractionAppStartup.INSTANCE.endInAppUpdate();
            } else {
                slowProcessTimer.resume();
                executeActionsByStep(inAppUpdateFlow.getNextStep());
            }
        });

        appUpdateInfoTask.addOnFailureListener(exception -> {
            slowProcessTimer.resume();
            executeActionsByStep(inAppUpdateFlow.getNextStep());
        });
    }

    /**
     * Starts the chain at SHOW_DEVICE_SPECS with a fresh timer; repeated calls do nothing until
     * resetInitProgress clears isInitialized.
     */
    @Override
    public void init() {
        if (!isInitialized) {
            isInitialized = true;
            startSlowProcessTimer();
            executeActionsByStep(Steps.SHOW_DEVICE_SPECS);
        }
    }

    /**
     * While the last check found no connection, a change resets progress, removes dialogs,
     * requests the dynamic link again and reruns the whole chain. With isConnected already true,
     * the change is ignored.
     */
    @Override
    public void onConnectivityChanged() {
        if (!isConnected) {
            resetInitProgress(false);
            view.requestDynamicLink();
            init();
        }
    }

    /**
     * A failed lookup still counts as the dynamic-link answer, so VALIDATE_DEEPLINK can run. The
     * step is re-entered only if it was already waiting.
     */
    @Override
    public void onDynamicLinkFailure(Exception exception) {
        GeneralLog.w(TAG, "failure getting dynamic link", exception);
        if (!getDynamicLinkResponded) {
            getDynamicLinkResponded = true;
            if (hasToValidateAfterDynamicLinkResponse) {
                executeActionsByStep(Steps.VALIDATE_DEEPLINK);
            }
        }
    }

    /**
     * Stores the dynamic link, or the view's launch data when the payload or its link is null. It
     * then marks the answer and re-enters VALIDATE_DEEPLINK if that step was waiting. Only the
     * first answer is used.
     */
    @Override
    public void onDynamicLinkSuccess(PendingDynamicLinkData dynamicLink) {
        GeneralLog.d(TAG, "success getting dynamic link");
        if (!getDynamicLinkResponded) {
            if (dynamicLink != null && dynamicLink.getLink() != null) {
                model.setDeeplink(dynamicLink.getLink());
            } else {
                model.setDeeplink(view.getData());
            }

            getDynamicLinkResponded = true;
            if (hasToValidateAfterDynamicLinkResponse) {
                executeActionsByStep(Steps.VALIDATE_DEEPLINK);
            }
        }
    }

    /**
     * When skipping is allowed, the timer resumes, the model records the rejection and the chain
     * continues; otherwise the app is shut down.
     */
    public void onUpgradeRejectedCallback(Steps rejectedStep, boolean isNoForced) {
        if (isNoForced) {
            slowProcessTimer.resume();
            model.continueAfterUpdateRejection();
            executeActionsByStep(rejectedStep.getNextStep());
        } else {
            view.turnDownApplication();
        }
    }

    /**
     * Clears the shared startup state so init can run again; isConnected, isValidConnectionSpeed
     * and the timer keep their values until the next run sets them. Dialogs are removed only when
     * false is passed.
     */
    @Override
    public void resetInitProgress(Boolean isConnectionAvailable) {
        startupProgress = 0;
        isInitialized = false;
        getDynamicLinkResponded = false;
        hasToValidateAfterDynamicLinkResponse = false;
        isCheckingConnection = false;

        if (!isConnectionAvailable) {
            view.removeDialogs();
        }
    }

    /**
     * Pauses the timer and shows the update dialog with texts from the update alert config. Accept
     * opens the store URL; cancel calls onUpgradeRejectedCallback with isForced as the may-skip
     * flag.
     */
    public void setupGenericUpdateAlert(Steps currentStep, String url, boolean isForced) {
        slowProcessTimer.pause();
        String alertMessage = model.getApaText(model.getUpdateAlertConfig().getMessage());
        String alertAccept = model.getApaText(model.getUpdateAlertConfig().getAccept());
        String alertCancel = model.getApaText(model.getUpdateAlertConfig().getCancel());
        view.showUpgradeDialog(alertMessage, alertAccept, alertCancel,
                (dialog, which) -> view.launchPlayStoreIntent(url),
                (dialog, which) -> onUpgradeRejectedCallback(currentStep, isForced));

        InteractionAppStartup.INSTANCE.endAppUpdate();
    }

    /**
     * Advances straight to the next step; nothing else happens in this step.
     */
    private void showDeviceSpecs(Steps currentStep) {
        executeActionsByStep(currentStep.getNextStep());
    }

    private void showOfflineFreeUserDialog() {
        view.showOfflineFreeUserDialog(getOfflineFreeUserDialogBundle());
    }

    /**
     * Applies the language of the store entry resolved after apa texts are fetched in the auth
     * deeplink path.
     */
    private void updateApaConfig(StoreUrl initStore) {
        model.updateLang(initStore);
    }

    /**
     * Persists a login response, then saves the HE data and the onboarding flag and continues. A
     * failure shows a retry dialog that reruns this save with the same response and step, so the
     * chain stays at currentStep until the save succeeds.
     */
    private void userSaveData(LoginRegisterReq loginRegisterReq, Steps currentStep) {
        model.saveLoginUser(loginRegisterReq,
                user -> {
                    model.saveDataHE();
                    model.saveFlagOnboarding();
                    executeActionsByStep(currentStep.getNextStep());
                },
                exception -> {
                    Bundle params = getRetryDialogBundle();
                    view.showRetryDialog(exception, params, () -> userSaveData(loginRegisterReq, currentStep));
                    InteractionAppStartup.INSTANCE.endSaveUserDataError();
                });

    }
}
