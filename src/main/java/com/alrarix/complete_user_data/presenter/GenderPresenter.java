/*
 * Presenter for the gender step. init disables Next and fills the two radio texts. genderSelected
 * re-enables Next once a valid option is checked. After the base class submits the edit, a true
 * result saves the gender code and sends two events: a three-part gender event and the Next label.
 * The user then moves to the next screen.
 */
package com.alrarix.complete_user_data.presenter;

import androidx.annotation.NonNull;

import com.alrarix.complete_user_data.contract.GenderMVP;
import com.draralor.imk.lib.R;

public class GenderPresenter extends CompleteDataPresenter implements GenderMVP.Presenter {

    private GenderMVP.Model model;
    private GenderMVP.View view;

    public GenderPresenter(GenderMVP.View view, GenderMVP.Model model) {
        super(view, model);
        this.view = view;
        this.model = model;
    }

    @Override
    public void init() {
        // Next stays disabled until genderSelected receives a male or female id.
        view.enableNext(false);
        String male = model.getApaText("gender_male");
        String female = model.getApaText("gender_female");

        view.setMaleText(male);
        view.setFemaleText(female);
    }

    @Override
    @NonNull
    public String getGender() {
        // Maps the checked radio id to "M" or "F"; any other id, such as none checked, gives "".
        int genderSelected = view.getGenderSelected();
        if (genderSelected == R.id.gender_male) {
            return "M";
        } else if (genderSelected == R.id.gender_female) {
            return "F";
        } else {
            return "";
        }
    }

    @Override
    public void genderSelected(int radioCheckedId) {
        boolean enableNext = (radioCheckedId == R.id.gender_male || radioCheckedId == R.id.gender_female);
        view.enableNext(enableNext);
    }

    @Override
    public void onFailed(Throwable response) {
        view.hideLoadingImmediately();
        view.openToast(model.getApaText("UNEXPECTED_ERROR"));
    }

    @Override
    public void onSuccess(Boolean response) {
        if (response) {
            String gender = getGender();
            model.saveGender(gender);

            // Any value other than "M" selects the female key.
            String value = gender.equals("M") ? "ANALYTICS_KEY_GENDER_M" : "ANALYTICS_KEY_GENDER_F";
            // Unlike getAnalyticsLabel, this passes the raw method and gender key as separate
            // labels.
            model.sendAnalytics(getAnalyticOrigin(), view.getMethod(), value);

            String label = getAnalyticsLabel("ANALYTICS_KEY_BUTTON_NEXT");
            model.sendAnalytics(label);
            view.hideLoadingImmediately();
            view.goToNextScreen();
        } else {
            onFailed(new Throwable("task no success"));
        }
    }
}
