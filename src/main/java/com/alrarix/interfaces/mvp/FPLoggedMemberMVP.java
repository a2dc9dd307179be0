/*
 * Defines the family plan screen for the signed-in member, where the member can rename themselves
 * or leave the group. The Presenter forwards these actions to the Model, and each one reports back
 * through its paired succeed or failed callback. The Model also keeps the group member list,
 * through setGroupMembers and getGroupMembers.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.models.GroupInfoResponse;
import com.alrarix.models.on_fragment_event_response.MemberNameUpdate;

import java.util.List;

public interface FPLoggedMemberMVP {

    /**
     * Generic bound to this file's Model, so setModel takes only a logged-member model.
     */
    interface Presenter extends FamilyPlanBaseMVP.Presenter<Model>{

        void configureViewContent(List<GroupInfoResponse.Member> groupMembers,
                                  GroupInfoResponse.Member member);

        void requestLeaveGroup();

        /**
         * Takes the admin flag alongside the id and name, so the Presenter can react differently
         * for an admin.
         */
        void updateMemberName(String paramId, String memberName, boolean isUserAdmin);

        void onUpdateMemberNameSucceed(String name);

        /**
         * The failure carries the MemberNameUpdate that was sent, so the handler still has the
         * attempted values.
         */
        void onUpdateMemberNameFailed(Throwable e, MemberNameUpdate memberNameUpdate);

        void onRequestLeaveGroupFailed(Throwable e);

        void onRequestLeaveGroupSucceed();
    }

    interface View extends FamilyPlanBaseMVP.View {

        void setUserNameHint(String memberName);

        void setUserNameText(String memberName);

        void setUserMail(String memberMail);

        void enableUpdateMemberNameListeners();

        void hideExitGroupButton();

        void enableNameInput(String member);

        void enableExitGroupButton();

        void showFamilyPlanHome();

        void showConfirmExitDialog();

        void updateMemberName(String memberName);

        void setMemberNameButtonLabel(String buttonLabel);
    }

    interface Model extends FamilyPlanBaseMVP.Model {

        void callLeaveGroupRequest();

        void cleanPlanCache();

        void sendScreenName();

        /**
         * Takes a MemberNameUpdate object, while the Presenter's updateMemberName takes separate
         * strings that must be packed into it first.
         */
        void updateMemberName(MemberNameUpdate memberNameUpdate);

        /**
         * This setter and getPlanCache-free getter below form a pair over the list the Model
         * keeps; getGroupMembers returns what was last set.
         */
        void setGroupMembers(List<GroupInfoResponse.Member> groupMembers);

        List<GroupInfoResponse.Member> getGroupMembers();
    }
}
