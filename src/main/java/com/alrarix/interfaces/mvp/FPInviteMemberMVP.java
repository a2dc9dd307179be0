/*
 * Defines the family plan screen for inviting a member by email. The View can ask for confirmation
 * through showConfirmInviteDialog, the Model sends the invite with doInviteMemberRequest, and the
 * outcome returns to the Presenter through the succeed or failed callback.
 */
package com.alrarix.interfaces.mvp;

import android.content.DialogInterface;

import com.alrarix.models.GroupInfoResponse;

import java.util.List;

public interface FPInviteMemberMVP {

    /**
     * Binding the generic to this file's Model means setModel accepts only an invite model, which
     * also brings isDeviceOnline from the base.
     */
    interface Presenter extends FamilyPlanBaseMVP.Presenter<Model> {
        void onInvalidMemberError(String message);

        void onInviteMemberRequestSucceed(String responseMessage);

        /**
         * The email travels with the error, so the handler knows which address failed.
         */
        void onInviteMemberRequestFailed(Throwable error, String email);

        void shouldConfirmDialogBeShown(String email);

        void callInviteMemberRequest(String email);

        void configureViewContent(List<GroupInfoResponse.Member> memberList);

    }

    interface View extends FamilyPlanBaseMVP.View {

        void configureMailInput(String email);

        void showConfirmInviteDialog(String email);

        void showFamilyPlanHome();

        /**
         * The dismiss listener runs when the message dialog closes, letting the caller chain the
         * next step.
         */
        void showAcceptDialogMessage(String message, DialogInterface.OnDismissListener isMailInput);

        void enableInviteButton();

    }

    interface Model extends FamilyPlanBaseMVP.Model {

        void doInviteMemberRequest(String email);

        void sendScreenName();
    }

}
