/*
 * Loads either the terms-and-conditions text or the privacy text for a legal-information screen.
 * requestViewContent shows loading and picks the model call from its flag. The model answers
 * through onRequestSucceed or onRequestFailed, and both hide loading first. setModel must run
 * before requestViewContent or sendScreen.
 */
package com.alrarix.presenter;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.interfaces.mvp.LegalInformationMVP;
import com.alrarix.models.AlertGenericException;

public class LegalInformationPresenter implements LegalInformationMVP.Presenter {
    private final LegalInformationMVP.View view;
    /**
     * Guards sendScreen so the screen name is reported at most once per presenter instance. For
     * example, two calls lead to a single model.sendScreenName.
     */
    private boolean hasSendScreen = false;
    private LegalInformationMVP.Model model;

    public LegalInformationPresenter(LegalInformationMVP.View view) {
        this.view = view;
    }

    @Override
    public void onRequestFailed(boolean isTermsAndConditions, Throwable e) {
        view.hideLoading();
        GeneralLog.logException(new AlertGenericException("ALERT_CUSTOM", e));
        // Retry passes the same flag back in, so a failed terms request retries terms rather than
        // privacy. The second action asks the view to close.
        view.showRetryDialog(
                () -> requestViewContent(isTermsAndConditions),
                view::requestViewClosing
        );
    }

    @Override
    public void onRequestSucceed(String title, String body) {
        view.hideLoading();
        view.setViewContent(title, body);
    }

    @Override
    public void requestViewContent(boolean isTermsAndConditions) {
        view.showLoading();
        if (isTermsAndConditions) {
            model.getTermsAndConditionsLegals();
        } else {
            model.getPrivacyLegals();
        }
    }

    @Override
    public void sendScreen() {
        if (!hasSendScreen) {
            hasSendScreen = true;
            model.sendScreenName();
        }
    }

    @Override
    public void setModel(LegalInformationMVP.Model model) {
        this.model = model;
    }
}
