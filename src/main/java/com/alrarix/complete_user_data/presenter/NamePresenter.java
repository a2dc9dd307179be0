/*
 * Presenter for the name step. Next is redirected through validateUserName. A valid name goes on
 * to the base submission, and an invalid one shows a localized tooltip with no request sent. On
 * the edit result, the name is saved only when the response is true. Analytics and navigation run
 * on both true and false results.
 */
package com.alrarix.complete_user_data.presenter;

import com.alrarix.complete_user_data.contract.NameMVP;
import com.alrarix.utils.ValidationUtils;

public class NamePresenter extends CompleteDataPresenter implements NameMVP.Presenter {

    private NameMVP.Model model;
    private NameMVP.View view;

    public NamePresenter(NameMVP.View view, NameMVP.Model model) {
        super(view, model);
        this.view = view;
        this.model = model;
    }

    @Override
    public void validateUserName() {
        boolean isValid = ValidationUtils.validateName(view.getValue());
        if (isValid) {
            // Calls the base implementation directly because onClickNext is overridden to call
            // this method; calling it without super would recurse without end.
            super.onClickNext();
        } else {
            view.showErrorTooltip(model.getApaText("complete_data_name"));
        }
    }

    @Override
    public void onClickNext() {
        validateUserName();
    }

    @Override
    public void onFailed(Throwable response) {
        view.hideLoadingImmediately();
        view.openToast(model.getApaText("UNEXPECTED_ERROR"));
    }

    /**
     * A false response only skips saving; it does not go through onFailed as the other steps do.
     */
    @Override
    public void onSuccess(Boolean response) {
        if (response) {
            String name = view.getValue();
            model.saveName(name);
        }
        String label = getAnalyticsLabel("ANALYTICS_KEY_BUTTON_NEXT");
        model.sendAnalytics(label);
        view.hideLoadingImmediately();
        view.goToNextScreen();
    }
}
