/*
 * Defines the password step on top of HeaderEnrichmentMVP. The view adds tooltip errors, the isNew
 * result and the email. The model merges accounts for an email and password, answering through
 * success and failure listeners. The presenter adds onSaveSession.
 */
package com.alrarix.headerenrichment.contract;

import androidx.annotation.NonNull;

import com.alrarix.requestmanager.RequestTask;

public interface PasswordMVP {
    interface View extends HeaderEnrichmentMVP.View {
        void showErrorTooltip(String message);
        void setResult(boolean isNew);
        String getEmail();
    }

    interface Presenter extends HeaderEnrichmentMVP.Presenter {
        void onSaveSession(boolean response);
    }

    interface Model extends HeaderEnrichmentMVP.Model {
        void mergeAccounts(@NonNull String email, @NonNull String password, RequestTask.OnRequestListenerSuccess<Boolean> onRequestListenerSuccess, RequestTask.OnRequestListenerFailed<Throwable> onRequestListenerFailed);
    }
}
