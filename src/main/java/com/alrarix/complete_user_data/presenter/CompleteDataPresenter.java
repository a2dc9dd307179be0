/*
 * Base presenter for the steps. onClickNext shows loading and submits the view's type and value
 * through the model. The result is handed to the subclass's onSuccess or onFailed, which hide
 * loading and navigate or show a toast. onClickSkip and the subclasses build analytics labels from
 * the view's origin, method and label, each looked up through the model's getApaText.
 */
package com.alrarix.complete_user_data.presenter;

import androidx.annotation.NonNull;

import com.alrarix.complete_user_data.contract.CompleteDataMVP;
import com.draralor.imk.utils.Util;

public abstract class CompleteDataPresenter implements CompleteDataMVP.Presenter {

    private final CompleteDataMVP.Model model;
    private final CompleteDataMVP.View view;

    public CompleteDataPresenter(CompleteDataMVP.View view, CompleteDataMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onClickNext() {
        // Loading is shown before the request; each subclass's onSuccess and onFailed must hide
        // it.
        view.showLoading();
        model.editUserProfile(view.getType(), view.getValue(), this::onSuccess, this::onFailed);
    }

    @Override
    public void onClickSkip() {
        String label = getAnalyticsLabel("ANALYTICS_KEY_BUTTON_SKIP");
        model.sendAnalytics(label);
        view.goHome();
    }

    public String getAnalyticOrigin() {
        String analyticOrigin = "";
        // An empty origin leaves the result as an empty string, so the label starts with " - ".
        if (!Util.isEmpty(view.getOrigin())) {
            // The two PINCODE origins become two localized words joined by a space; any other
            // origin is used unchanged, without lookup.
            switch (view.getOrigin()) {
                case "PINCODE_REGISTER":
                    analyticOrigin = model.getApaText("ANALYTICS_KEY_ORIGIN_PINCODE") + " " +
                            model.getApaText("ANALYTICS_KEY_ORIGIN_REGISTER");
                    break;
                case "PINCODE_LOGIN":
                    analyticOrigin = model.getApaText("ANALYTICS_KEY_ORIGIN_PINCODE") + " " +
                            model.getApaText("ANALYTICS_KEY_ORIGIN_LOGIN");
                    break;
                default:
                    analyticOrigin = view.getOrigin();
                    break;
            }
        }
        return analyticOrigin;
    }

    public String getAnalyticsLabel(@NonNull String key) {

        String method = view.getMethod();
        String label = view.getLabel();
        String origin = getAnalyticOrigin();
        // The method, label and key are raw keys here and turned into text by getApaText; the
        // origin is not looked up again.
        method = model.getApaText(method);
        label = model.getApaText(label);
        key = model.getApaText(key);

        // Example: origin "Pincode Register", empty method, label "Name", key "Next" gives
        // "Pincode Register - Name - Next"; with a method of "Email", that becomes "Pincode
        // Register - Email - Name - Next".
        if (Util.isEmpty(method)) {
            return String.format("%s - %s - %s", origin, label, key);
        } else {
            return String.format("%s - %s - %s - %s", origin, method, label, key);
        }
    }

    @Override
    public void sendScreenAnalytic() {
        model.sendScreenAnalytic();
    }

}
