/*
 * Base for the family-plan models: it keeps the presenter and context every subclass uses, queues
 * requests on the shared RequestMusicManager, and reads the group id from stored user preferences.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import com.alrarix.interfaces.mvp.FamilyPlanBaseMVP;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.requestmanager.RequestTask;
import com.draralor.imk.model.User;
import com.draralor.imk.services.Connectivity;

public class FamilyPlanBaseModel<PT extends FamilyPlanBaseMVP.Presenter> implements FamilyPlanBaseMVP.Model {
    protected final PT presenter;
    protected final Context context;

    public FamilyPlanBaseModel(PT presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    public void executeTask(RequestTask requestTask) {
        // Only queues the task; results come later through the task's listeners.
        RequestMusicManager.getInstance().addRequest(requestTask);
    }

    public String getGroupId() {
        // Reloaded from preferences on every call, so it reflects the latest saved value, e.g. an
        // empty string after leaving a group.
        return User.loadSharedPreference(context).getGroupId();
    }

    @Override
    public boolean isDeviceOnline() {
        return !Connectivity.isOfflineMode(context);
    }
}
