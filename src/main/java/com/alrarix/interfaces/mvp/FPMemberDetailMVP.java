/*
 * Defines the family plan screen showing one member's details, from which a pending invite can be
 * cancelled or a dependent removed. Each of the two actions goes through the Presenter to a Model
 * request and returns via a succeed or failed callback that carries the affected Member.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.models.GroupInfoResponse;

import java.util.List;

public interface FPMemberDetailMVP {

	interface Presenter extends FamilyPlanBaseMVP.Presenter<Model> {

		/**
		 * Receives both the selected member and the whole group list.
		 */
		void configureViewContent(GroupInfoResponse.Member member, List<GroupInfoResponse.Member> groupMembers);

		void showDialogForMember(GroupInfoResponse.Member member);

		void invokeCancelInvite(GroupInfoResponse.Member member);

		void invokeRemoveDependent(GroupInfoResponse.Member member);

		/**
		 * Succeed and failed callbacks for both requests name the member acted on, so results stay
		 * matched to their member.
		 */
		void onCancelInviteSucceed(GroupInfoResponse.Member memberToRemove);

		void onCancelInviteFailed(Throwable error, GroupInfoResponse.Member member);

		void onRemoveDependentSucceed(GroupInfoResponse.Member memberToRemove);

		void onRemoveDependentFailed(Throwable error, GroupInfoResponse.Member member);

	}

	interface View extends FamilyPlanBaseMVP.View {
		void setMemberIdLabel(String nameLabel);

		void showPendingMemberStatus(String invitationSentText);

		void showMailView(String inviteEmail);

		void showCancelInviteDialog();

		/**
		 * The button's label is passed in, so one button serves both the delete and the
		 * cancel-invite action.
		 */
		void enableDeleteOrCancelButton(String cancelInviteText);

		void showRemoveDependentDialog();

		void hideDeleteOrCancelButton();

		void showFamilyPlanHome();
	}

	interface Model extends FamilyPlanBaseMVP.Model {
		/**
		 * Takes the whole Member as request parameters rather than just an id.
		 */
		void doCancelInviteRequest(GroupInfoResponse.Member requestParams);

		void doRemoveDependentRequest(GroupInfoResponse.Member requestParams);

	}

}
