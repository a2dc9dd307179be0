/*
 * Declares the birth-date step: the model gives the default and age limits in years and saves the
 * date, the presenter builds the date string, and the view reports the picked day, month and year
 * and takes epoch-millisecond bounds.
 */
package com.alrarix.complete_user_data.contract;

import androidx.annotation.NonNull;

public interface BirthDateMVP {

    interface Model extends CompleteDataMVP.Model {

        int getDefault();

        int getMaxAge();

        int getMinAge();

        void saveBornDate(@NonNull String date);
    }

    interface Presenter extends CompleteDataMVP.Presenter {

        @NonNull
        String getDate();

        void init();
    }

    interface View extends CompleteDataMVP.View {

        int getDayOfMonth();

        int getMonth();

        int getYear();

        void configureDefault(@NonNull Long time);

        void configureMaxDate(@NonNull Long time);

        void configureMinDate(@NonNull Long time);
    }
}
