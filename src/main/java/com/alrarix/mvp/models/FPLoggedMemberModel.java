/*
 * Model for the logged-in member's own family-plan screen: it sends leave-group and rename
 * requests through the shared request queue and reports each outcome to the presenter by callback.
 * Results arrive asynchronously, so the presenter learns of success or failure only through its
 * callback methods, never through return values. It can also wipe the locally stored subscription
 * and group id, and holds a member list that the presenter sets and reads back.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import com.alrarix.interfaces.mvp.FPLoggedMemberMVP;
import com.alrarix.managers.request.tasks.EditProfileTask;
import com.alrarix.managers.request.tasks.LeaveTask;
import com.alrarix.models.GroupInfoResponse;
import com.alrarix.models.on_fragment_event_response.MemberNameUpdate;
import com.alrarix.requestmanager.RequestTask;
import com.draralor.imk.controller.MySubscriptionController;
import com.draralor.imk.firebase.FirebaseEngagement;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.User;

import java.util.Collections;
import java.util.List;

public class FPLoggedMemberModel extends FamilyPlanBaseModel<FPLoggedMemberMVP.Presenter> implements FPLoggedMemberMVP.Model {
    /**
     * Starts as an immutable empty list so getGroupMembers returns a list before setGroupMembers
     * is called; afterwards it holds whatever reference the caller passed.
     */
    private List<GroupInfoResponse.Member> groupMembers = Collections.emptyList();

    public FPLoggedMemberModel(FPLoggedMemberMVP.Presenter presenter, Context context) {
        super(presenter, context);
    }

    @Override
    public void callLeaveGroupRequest() {
        // The group id is read from stored user preferences when the task is built, so it is the
        // last saved group.
        RequestTask task = new LeaveTask(context, getGroupId());
        // The casts pick the listener interface for each lambda, since the task is held as a raw
        // RequestTask.
        task.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<Boolean>) aBoolean -> presenter.onRequestLeaveGroupSucceed());
            task.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) e -> presenter.onRequestLeaveGroupFailed(e));
        executeTask(task);
    }

    @Override
    public void cleanPlanCache() {
        // Drops the cached subscription, then overwrites the saved one with a freshly constructed
        // MySubscription.
        MySubscriptionController.clearSubscriptionCache(context);
        new MySubscription().saveSharedPreference(context);

        User user = User.loadSharedPreference(context);
        // An empty string, not null, marks "no group", so later getGroupId calls return an empty
        // string.
        user.setGroupId("");
        user.saveSharedPreference(context);
    }

    @Override
    public void updateMemberName(MemberNameUpdate response) {
        EditProfileTask task = new EditProfileTask(context);
        task.setName(response.getEditedName());

        // On success the edited name is stored locally and the second name is blanked, so the
        // saved profile matches the single edited name before the presenter is told.
        task.setOnRequestSuccess(aBoolean -> {
            User.saveName(context, response.getEditedName());
            User.saveSecName(context, "");
            presenter.onUpdateMemberNameSucceed(response.getEditedName());
        });
        // The failed update object is handed back together with the error.
        task.setOnRequestFailed(e -> presenter.onUpdateMemberNameFailed(e, response));
        executeTask(task);
    }

    @Override
    public List<GroupInfoResponse.Member> getGroupMembers() {
        return groupMembers;
    }

    @Override
    public void sendScreenName() {
        FirebaseEngagement.sendScreen(context, "family_member_detais");
    }

    @Override
    public void setGroupMembers(List<GroupInfoResponse.Member> groupMembers) {
        this.groupMembers = groupMembers;
    }
}
