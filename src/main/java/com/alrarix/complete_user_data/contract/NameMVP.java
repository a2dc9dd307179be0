/*
 * Declares the name step: the presenter validates the typed name before submitting, the view shows
 * an error tooltip, and the model saves the name.
 */
package com.alrarix.complete_user_data.contract;

import androidx.annotation.NonNull;

public interface NameMVP {

    interface Model extends CompleteDataMVP.Model {

        void saveName(@NonNull String name);
    }

    interface Presenter extends CompleteDataMVP.Presenter {

        void validateUserName();
    }

    interface View extends CompleteDataMVP.View {

        void showErrorTooltip(String errorCopy);
    }
}
