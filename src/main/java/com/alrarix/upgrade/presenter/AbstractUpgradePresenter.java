/*
 * Decides at startup whether to push an app update and how to do it. validateUpdateVersion
 * compares the model's rule against the constant 1539. Depending on whether in-app updates are
 * enabled and on the DeviceUtil check, it then either runs the Play Core in-app flow or shows a
 * generic dialog that opens a store URL. Every path that does not shut the app down ends in
 * nextFlow or continueAfterUpdateRejection, which call the listener or fall back to the model's
 * common flow. setModel must be called before any check, because every path reads the model.
 */
package com.alrarix.upgrade.presenter;

import android.app.Activity;
import android.content.DialogInterface;

import com.alrarix.managers.ApaManager;
import com.alrarix.models.config.UpdateAlertConfig;
import com.alrarix.upgrade.contract.UpgradeAppMVP;
import com.alrarix.upgrade.interfaces.UpdateListener;
import com.alrarix.utils.DeviceUtil;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.draralor.imk.utils.Util;

public abstract class AbstractUpgradePresenter implements UpgradeAppMVP.Presenter, UpdateListener {

    //
    // Variables
    //

    private final UpgradeAppMVP.View view;
    private UpgradeAppMVP.Model model;

    //
    // Constructors
    //

    public AbstractUpgradePresenter(UpgradeAppMVP.View view) {
        this.view = view;
    }

    //
    // Interface methods
    //

    public void inAppUpdateFlow(final ApaManager.ApaListener apaListener, final boolean isForcedUpgrade) {
        // Both a success and a failure listener are attached; if the query fails, startup simply
        // continues as if no update existed.
        final AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(view.getContext());
        Task<AppUpdateInfo> appUpdateInfo = appUpdateManager.getAppUpdateInfo();
        appUpdateInfo.addOnSuccessListener(info -> {
            // An update that is already downloaded is installed immediately. One that is available
            // or still downloading is requested through the view. Otherwise the normal flow
            // continues.
            if (info.installStatus() == InstallStatus.DOWNLOADED) {
                appUpdateManager.completeUpdate();
            } else if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE || info.installStatus() == InstallStatus.DOWNLOADING) {
                view.requestInAppUpdate(info, rc -> {
                    // Only a result other than OK counts as a rejection. A forced update passes
                    // canContinue as false, which shuts the app down.
                    if (rc != Activity.RESULT_OK) {
                        onUpgradeRejectedCallback(!isForcedUpgrade, apaListener);
                    }
                }, isForcedUpgrade);
            } else {
                nextFlow(apaListener);
            }
        });

        appUpdateInfo.addOnFailureListener(e -> nextFlow(apaListener));
    }

    public void nextFlow(ApaManager.ApaListener apaListener) {
        // The restriction check takes priority over the listener, so a restricted device shows the
        // alert and neither continuation runs.
        if (model.isDeviceRestrictedForApp()) {
            view.showRestrictionAppAlert();
        } else if (apaListener != null) {
            apaListener.onSuccess();
        } else {
            model.executeCommonFlow();
        }
    }

    public void onUpgradeRejectedCallback(boolean canContinue, ApaManager.ApaListener apaListener) {
        if (canContinue) {
            model.continueAfterUpdateRejection(apaListener);
        } else {
            view.turnDownApplication();
        }
    }

    public void setupGenericUpdateAlert(String updateUrl, final boolean canContinue, final ApaManager.ApaListener apaListener) {
        // The config holds text keys rather than texts, and each key is resolved through
        // getApaText.
        final String message = model.getApaText(model.getUpdateAlertConfig().getMessage());
        final String okButton = model.getApaText(model.getUpdateAlertConfig().getAccept());
        final String cancelButton = model.getApaText(model.getUpdateAlertConfig().getCancel());

        DialogInterface.OnClickListener updateListener = (dialog, which) -> view.launchPlayStoreIntent(updateUrl);
        DialogInterface.OnClickListener rejectedUpdateListener = (dialog, which) -> onUpgradeRejectedCallback(canContinue, apaListener);
        view.showUpgradeDialog(message, okButton, cancelButton, updateListener, rejectedUpdateListener);
    }

    @Override
    public void validateUpdateVersion(ApaManager.ApaListener listener) {

        UpdateAlertConfig updateAlertConfig = model.getUpdateAlertConfig();
        boolean nonHmsService = !DeviceUtil.isHuaweiWithouthPlayServices(view.getContext());
        boolean isUpdateEnabled = updateAlertConfig.isInAppUpdateEnabled();

        // in-app update through Play Core
        if (nonHmsService && isUpdateEnabled) {
            // For example, a forced minimum of 1600 exceeds 1539 and forces the update. A forced
            // minimum of 0, with a recommended 1600 not yet saved as shown, offers an optional
            // update instead.
            if (1539 < model.getRuleByVersion().getMinVersionForced()) {
                inAppUpdateFlow(listener, true);
            } else if (1539 < model.getRuleByVersion().getMinVersionRecommended() && !model.wasAlertShowed(model.getRuleByVersion().getMinVersionRecommended())) {
                inAppUpdateFlow(listener, false);
            } else {
                nextFlow(listener);
            }
        } else {
            // The store URL depends on whether the device has Play services, and an empty URL
            // skips any prompt.
            String updatePath = updateAlertConfig.getUrlStore(nonHmsService);

            if (!Util.isEmpty(updatePath)) {
                if (1539 < model.getRuleByVersion().getMinVersionForced()) {
                    setupGenericUpdateAlert(updatePath, false, listener);
                } else if (1539 < model.getRuleByVersion().getMinVersionRecommended() && !model.wasAlertShowed(model.getRuleByVersion().getMinVersionRecommended())) {
                    setupGenericUpdateAlert(updatePath, true, listener);
                } else {
                    nextFlow(listener);
                }
            } else {
                nextFlow(listener);
            }
        }
    }

    @Override
    public void setModel(UpgradeAppMVP.Model model) {
        this.model = model;
    }

    @Override
    public void validateUpdate(ApaManager.ApaListener listener) {
        validateUpdateVersion(listener);
    }
}
