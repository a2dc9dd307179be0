/*
 * Defines the email step of header enrichment. The view adds an error dialog by resource id and an
 * inline tooltip, and the presenter adds sending. The model checks whether an email is available
 * and reports a Boolean or a Throwable.
 */
package com.alrarix.headerenrichment.contract;

import androidx.annotation.NonNull;

import com.alrarix.requestmanager.RequestTask;

public interface EmailMVP {
    interface View extends HeaderEnrichmentMVP.View {
        void showErrorDialog(int message);
        void showErrorTooltip(String message);
    }

    interface Presenter extends HeaderEnrichmentMVP.Presenter {
        void sentEmail();
    }

    interface Model extends HeaderEnrichmentMVP.Model {
        void isEmailAvailable(@NonNull String email, RequestTask.OnRequestListenerSuccess<Boolean> onRequestListenerSuccess, RequestTask.OnRequestListenerFailed<Throwable> onRequestListenerFailed);
    }
}
