/*
 * Model behind the member-detail screen: it sends cancel-invite and remove-dependent requests for
 * one member of the current group and reports each result to the presenter. Both the success and
 * failure callbacks receive the same member object that started the request.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import com.alrarix.interfaces.mvp.FPMemberDetailMVP;
import com.alrarix.managers.request.tasks.DeleteInviteTask;
import com.alrarix.managers.request.tasks.RemoveDependentTask;
import com.alrarix.models.GroupInfoResponse;
import com.alrarix.requestmanager.RequestTask;

public class FPMemberDetailModel extends FamilyPlanBaseModel<FPMemberDetailMVP.Presenter> implements FPMemberDetailMVP.Model {

    @Override
    public void doCancelInviteRequest(GroupInfoResponse.Member entityBeingCanceled) {
        // The member must be an InviteMember; its id and registered flag are read through the
        // cast, together with the stored group id.
        RequestTask task = new DeleteInviteTask(context, ((GroupInfoResponse.InviteMember) entityBeingCanceled).getInviteOrUserId(),
                getGroupId(), ((GroupInfoResponse.InviteMember)entityBeingCanceled).isUserRegistered());

        task.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<Boolean>) aBoolean -> presenter.onCancelInviteSucceed(entityBeingCanceled));
        task.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) e -> presenter.onCancelInviteFailed(e, entityBeingCanceled));
        executeTask(task);
    }

    @Override
    public void doRemoveDependentRequest(GroupInfoResponse.Member removedDependent) {
        // Sends the member's user and the group id read from preferences at the time the task is
        // built.
        RequestTask task = new RemoveDependentTask(context, removedDependent.getUser(), getGroupId());
        task.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<Boolean>) aBoolean -> presenter.onRemoveDependentSucceed(removedDependent));
        task.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) e -> presenter.onRemoveDependentFailed(e, removedDependent));
        executeTask(task);
    }

    public FPMemberDetailModel(FPMemberDetailMVP.Presenter presenter, Context context) {
        super(presenter, context);
    }
}
