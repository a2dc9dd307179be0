/*
 * Declares the splash screen's three-part contract: the View carries out Android UI actions, the
 * Presenter relays between View and Model, and the Model makes the startup decisions. The
 * presenter is built with its view and receives its model through setModel. The model keeps a
 * presenter reference and calls back into it, so both must be wired before configureActivity runs.
 * Dialog results return as DialogInterface click listeners, and APA loading returns through an
 * ApaManager.ApaListener.
 */
package com.draralor.imk.splash;

import android.content.DialogInterface;
import android.net.Uri;

import com.alrarix.managers.ApaManager;

import java.util.HashMap;

public interface SplashMVP {

    interface View {

        String getScreenSpecs();

        Uri getDeeplink();

        boolean hasDeeplink();

        void loadActivity();

        void loadViewStoreActivity();

        void showToastAlert(String message);

        void showUpgradeDialog(String message, String acceptText, String cancelText, DialogInterface.OnClickListener onClickAccept,
                               DialogInterface.OnClickListener onClickCancel);

        void showRootedDeviceAlert(DialogInterface.OnClickListener onClickAccept, DialogInterface.OnClickListener onClickCancel);

        /**
         * Passes the country code and listener on to the APA request; the presenter supplies
         * either the update check or a caller's own listener.
         */
        void doApaRequest(String isoCountryCode, ApaManager.ApaListener listener);

        void launchPlayStoreIntent(String payload);

        String getStringFromBundle(String key);

        void startDeepLinkActivity(String deeplink);

        void hideProgressIndicator();

        void turnDownApplication();

        void goToLanding();
    }

    interface Presenter {

        void setModel(Model model);

        /**
         * Fills the given map in place: each key already present receives the view's bundle string
         * for that key.
         */
        void getStringFromViewBundle(HashMap<String, String> params);

        void configureActivity();

        void requestAPAContent(String isoCountryCode);

        void requestAPAContentWithListener(String isoCountryCode, ApaManager.ApaListener listener);

        void showUpgradeDialog(String message, String acceptText, String cancelText, String storeUrl);

        void requestDeepLinkActivity(String deeplink);

        void hideViewIndicator();

        void showViewStore();

        void goToLanding();
    }

    interface Model {

        boolean shouldShowRootedDeviceAlert();

        void updateRootedDeviceAlertFlag();

        void removeRootedDeviceAlertFlag();

        /**
         * Returns nothing; results arrive as presenter calls such as showViewStore or
         * requestAPAContent.
         */
        void shouldGetStoreDetail();

        void verifyUpdateStatus();

        boolean canUpdateBeAvoidable();

        void continueAfterUpdateRejection();

        void saveDeeplink(Uri deeplink);

        boolean isFromWaze();

        void setWazeInit();

        boolean isAppOnDebugMode();
    }
}
