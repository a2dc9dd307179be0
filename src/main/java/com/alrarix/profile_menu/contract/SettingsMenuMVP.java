/*
 * Contract for the settings menu: the Presenter routes each settings click to a View screen and
 * uses the Model's portal URL to decide both whether the portal button appears and what the
 * browser opens.
 */
package com.alrarix.profile_menu.contract;

import com.alrarix.interfaces.mvp.BaseMVP;

public interface SettingsMenuMVP {

    interface View extends BaseMVP.View {
        void showHelpScreen();
        void showPrivacyNotice();
        void showTermsAndConditionsScreen();
        void showVersionScreen();
        void openBrowser(String url);
        /**
         * True shows the portal button and false hides it.
         */
        void showPortalButton(boolean shouldShowPortalButton);
    }

    interface Model extends BaseMVP.Model {
        String getPortalURL();
        void sendScreenName();
    }

    interface Presenter {
        void onHelpClick();
        void onPrivacyClick();
        void onTermsAndConditionsClick();
        void onVersionClick();
        void onPortalClick();
        void sendScreenName();
        void validateShowPortalButton();
    }
}
