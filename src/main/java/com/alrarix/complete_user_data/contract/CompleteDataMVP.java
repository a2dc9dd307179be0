/*
 * Declares the contract that the name, gender and birth-date steps share. The view supplies the
 * data type and value to submit, plus the origin, method and label that feed analytics labels. The
 * presenter handles Next and Skip and gets the result of the profile edit. The model performs that
 * edit and sends analytics.
 */
package com.alrarix.complete_user_data.contract;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.mvp.BaseMVP;
import com.alrarix.requestmanager.RequestTask;

public interface CompleteDataMVP {

    interface Model extends BaseMVP.Model {

        /**
         * The presenter passes view.getType and view.getValue here; CompleteDataModel forwards the
         * repository's success or error to the matching listener.
         */
        void editUserProfile(int dataType, String dataValue,
                             final RequestTask.OnRequestListenerSuccess<Boolean> onSuccess,
                             final RequestTask.OnRequestListenerFailed<Throwable> onFailed);

        void sendAnalytics(@NonNull String label);

        void sendScreenAnalytic();
    }

    interface Presenter {

        void onClickNext();

        void onClickSkip();

        void onSuccess(Boolean response);

        void onFailed(Throwable response);

        void sendScreenAnalytic();
    }

    interface View extends BaseMVP.View {

        int getType();

        String getValue();

        Context getContext();

        /**
         * May be null; getAnalyticsLabel drops the method segment when the looked-up text for it
         * is empty.
         */
        @Nullable
        String getMethod();

        @NonNull
        String getOrigin();

        @NonNull
        String getLabel();

        void goToNextScreen();

        void goHome();
    }
}
