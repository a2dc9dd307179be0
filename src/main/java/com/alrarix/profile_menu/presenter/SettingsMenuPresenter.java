/*
 * Maps each settings click to a view navigation method and decides from the model's portal URL
 * whether the portal button is shown and whether the portal click opens a browser. The model and
 * view are passed in, so this presenter builds no dependencies itself.
 */
package com.alrarix.profile_menu.presenter;

import com.alrarix.profile_menu.contract.SettingsMenuMVP;

public class SettingsMenuPresenter implements SettingsMenuMVP.Presenter {

    private final SettingsMenuMVP.Model model;
    private final SettingsMenuMVP.View view;

    public SettingsMenuPresenter(SettingsMenuMVP.View view, SettingsMenuMVP.Model model) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void onHelpClick() {
        view.showHelpScreen();
    }

    @Override
    public void onPrivacyClick() {
        view.showPrivacyNotice();
    }

    @Override
    public void onTermsAndConditionsClick() {
        view.showTermsAndConditionsScreen();
    }

    @Override
    public void onVersionClick() {
        view.showVersionScreen();
    }

    @Override
    public void onPortalClick() {
        // An empty URL makes the portal click do nothing; the URL is fetched again for the browser
        // rather than kept.
        if (!this.model.getPortalURL().isEmpty()) {
            view.openBrowser(model.getPortalURL());
        }
    }

    @Override
    public void sendScreenName() {
        this.model.sendScreenName();
    }

    @Override
    public void validateShowPortalButton() {
        // Uses the same emptiness rule as onPortalClick, so the button shows only when a click
        // would open something.
        view.showPortalButton(!this.model.getPortalURL().isEmpty());
    }
}
