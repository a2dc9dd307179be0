/*
 * Declares the gender step: two localized radio options, a Next button enabled only after a
 * choice, and a gender code the model saves once the edit succeeds.
 */
package com.alrarix.complete_user_data.contract;

import androidx.annotation.NonNull;

public interface GenderMVP {

    interface Model extends CompleteDataMVP.Model {

        void saveGender(@NonNull String gender);

        void sendAnalytics(String... labels);
    }

    interface Presenter extends CompleteDataMVP.Presenter {

        void init();

        @NonNull
        String getGender();

        /**
         * Receives the checked radio id; GenderPresenter enables Next only for the male or female
         * id.
         */
        void genderSelected(int radioCheckedId);
    }

    interface View extends CompleteDataMVP.View {

        void enableNext(Boolean enableButton);

        int getGenderSelected();

        void setMaleText(String male);

        void setFemaleText(String female);
    }
}
