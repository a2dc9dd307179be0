/*
 * Defines the three roles of the app-upgrade check. The presenter makes the decision, the model
 * reads upgrade rules, remote texts and saved state, and the view shows dialogs, opens the store
 * or starts an in-app update.
 */
package com.alrarix.upgrade.contract;

import android.content.Context;
import android.content.DialogInterface;

import com.alrarix.managers.ApaManager;
import com.alrarix.models.Rule;
import com.alrarix.models.config.UpdateAlertConfig;
import com.alrarix.upgrade.interfaces.InAppUpdateListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;

public interface UpgradeAppMVP {

    interface View {
        Context getContext();
        void launchPlayStoreIntent(String urlStore);
        void turnDownApplication();
        void showUpgradeDialog(String message, String okButton, String cancelButton, DialogInterface.OnClickListener acceptListener, DialogInterface.OnClickListener cancelListener);
        void showRestrictionAppAlert();
        /**
         * Passes whether the update is mandatory, and the listener reports the request's result
         * code back to the presenter.
         */
        void requestInAppUpdate(AppUpdateInfo appUpdateInfo, InAppUpdateListener inAppUpdateListener, boolean isForcedUpgrade);
    }

    interface Model {
        /**
         * True when a prompt for this version code was already shown, so a recommended update is
         * not offered again.
         */
        boolean wasAlertShowed(long versionCode);
        void continueAfterUpdateRejection(ApaManager.ApaListener listener);
        Rule getRuleByVersion();
        boolean isDeviceRestrictedForApp();
        String getApaText(String key);
        UpdateAlertConfig getUpdateAlertConfig();
        void executeCommonFlow();
    }

    interface Presenter {
        void validateUpdateVersion(ApaManager.ApaListener listener);
        void setModel(Model model);
    }

}
