/*
 * Base model for every step. It builds a UserRepository from the context and sends the profile
 * edit through it. The repository's callback is then adapted to the RequestTask listeners the
 * presenters pass in. It also sends single-label analytics events under one fixed category and
 * action. Subclasses add the screen analytic and the local save for their own field.
 */
package com.alrarix.complete_user_data.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.complete_user_data.contract.CompleteDataMVP;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.mvp.models.BaseModel;
import com.alrarix.repository.UserRepositoryImpl;
import com.alrarix.repository.interfaces.UserRepository;
import com.alrarix.requestmanager.RequestTask;

public abstract class CompleteDataModel extends BaseModel implements CompleteDataMVP.Model {

    private final Context context;
    /**
     * Each model instance creates its own repository in the constructor.
     */
    private final UserRepository repository;

    public CompleteDataModel(Context context) {
        super(context);
        this.context = context;
        repository = new UserRepositoryImpl(context);
    }

    @Override
    public void editUserProfile(int dataType, String dataValue,
                                final RequestTask.OnRequestListenerSuccess<Boolean> onSuccess,
                                final RequestTask.OnRequestListenerFailed<Throwable> onFailed) {
        // The anonymous callback only relays results: onSuccess goes to onSuccess and onError goes
        // to onFailed, so the presenter's handlers run wherever the repository calls back.
        repository.editUserData(dataType, dataValue, new UserRepository.UserInfoCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                onSuccess.onSuccess(response);
            }

            @Override
            public void onError(Throwable error) {
                onFailed.onFailed(error);
            }
        });

    }

    /**
     * All steps share this category and action, so events differ only by the label that the
     * presenter builds.
     */
    @Override
    public void sendAnalytics(@NonNull String label) {
        AnalyticsManager.getInstance(context).sendEvent("ANALYTICS_KEY_CATEGORY_COMPLETE_USER_DATA",
                "ANALYTICS_KEY_ACTION_COMPLETE_USER_DATA",label);
    }
}
