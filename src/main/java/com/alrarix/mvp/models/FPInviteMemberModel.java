/*
 * Sends a family plan invitation for a member number to the current group and reports the outcome
 * to the presenter given at construction.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import com.alrarix.interfaces.mvp.FPInviteMemberMVP;
import com.alrarix.managers.request.tasks.CreateInviteTask;
import com.alrarix.requestmanager.RequestTask;
import com.draralor.imk.firebase.FirebaseEngagement;

public class FPInviteMemberModel extends FamilyPlanBaseModel<FPInviteMemberMVP.Presenter> implements FPInviteMemberMVP.Model {

    public FPInviteMemberModel(FPInviteMemberMVP.Presenter presenter, Context context) {
        super(presenter, context);
    }

    @Override
    public void doInviteMemberRequest(String memberNumberText) {
        // The group id comes from the family plan base model. Both listeners pass memberNumberText
        // back so the presenter knows which invitation succeeded or failed, and the casts pick the
        // listener types for the raw RequestTask.
        RequestTask task = new CreateInviteTask(context, memberNumberText, getGroupId());
        task.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<Boolean>) result ->
                presenter.onInviteMemberRequestSucceed(memberNumberText));
        task.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) error ->
                presenter.onInviteMemberRequestFailed(error, memberNumberText));
        executeTask(task);
    }

    @Override
    public void sendScreenName() {
        FirebaseEngagement.sendScreen(context, "family_invitation");
    }
}
