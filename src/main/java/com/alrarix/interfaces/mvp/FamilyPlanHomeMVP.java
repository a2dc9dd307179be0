/*
 * Defines the main family plan screen, which lists group members and handles inviting, renaming,
 * cancelling invites, removing dependents and leaving the group. Each action runs Presenter to
 * Model and returns to a paired succeed or failed Presenter method, and most of these carry the
 * updated member list. The Model also exposes many account and subscription checks, and the
 * Presenter uses them to choose which View to show, such as the upsell screen or the invite,
 * logged-member or member-detail views.
 */
package com.alrarix.interfaces.mvp;

import android.content.DialogInterface;

import com.alrarix.models.GroupInfoResponse;
import com.alrarix.models.on_fragment_event_response.MemberNameUpdate;
import com.alrarix.models.on_fragment_event_response.SelectedMember;
import com.alrarix.mvp.models.FamilyPlanHomeModel;

import java.util.List;

public interface FamilyPlanHomeMVP {

	interface View extends FamilyPlanBaseMVP.View {

		void clearEmailViews();

		/**
		 * Phone list loader; loadTabletMembersList below is the variant with layout flags.
		 */
		void loadMembersList(List<GroupInfoResponse.Member> memberList);

		void callActivityBack();

		void doLeavingGroupConfirmation();

		void showAcceptDialogMessage(String message, DialogInterface.OnDismissListener isMailInput);

		void showHomeTicker(String title, String text, boolean isVisible);

		void hideTicker();

		void showCancelInviteDialog(SelectedMember selectedMember);

		void showRemoveDependentDialog(SelectedMember selectedMember);

		/**
		 * Adds layout size and service flags on top of the member list, so the tablet layout can
		 * vary its presentation.
		 */
		void loadTabletMembersList(List<GroupInfoResponse.Member> memberList, boolean isLayoutSmall, boolean isUpService);

		void showMessageAmcoSubscription();

		void showInviteMemberView(String planStatus);

		void showLoggedMemberView(String planStatus, String email);

		void showMemberDetailView(String planStatus, String email);

		void showOnCreateGroupErrorAlert();

		void showDialogSubscription();

        /**
         * The isTablet flag picks the phone or tablet rendering for the refreshed list.
         */
        void updateMembersListView(List<GroupInfoResponse.Member> updatedMembers, boolean isTablet);

        void showConfirmInviteDialog(String email);

        void showViewHeader();

        void setPlanStatusLabelVisible(boolean visible);

        void showFPUpSeller();

		void showFPUpSellerWithSubscription();

		void upgradeSubscriptionEvent();
	}

	/**
	 * Generic bound to this file's Model, so setModel takes only a home model.
	 */
	interface Presenter extends FamilyPlanBaseMVP.Presenter<Model> {

		/**
		 * Takes the tapped member, whether they are the logged user, and the full list, which
		 * together decide which action follows.
		 */
		void executeActionsBySelection(GroupInfoResponse.Member member, boolean userLogged, List<GroupInfoResponse.Member> members);

		void cancelInvitation(SelectedMember selectedMember);

		/**
		 * Success callbacks here receive the list after the change, so the View can be refreshed
		 * without a new request.
		 */
		void cancelInviteSucceed(SelectedMember selectedMember, List<GroupInfoResponse.Member> members);

		void cancelInviteFailed(Throwable error, SelectedMember selectedMember);

		void removeDependent(SelectedMember selectedMember);

		/**
		 * The shouldShowInvite flag comes with the loaded list and decides whether the invite
		 * entry is offered.
		 */
		void onMembersListSuccess(List<GroupInfoResponse.Member> memberList, boolean shouldShowInvite);

		void onGetGroupInfoFailed(Throwable error);

		void onInvalidMemberError(String message);

		void onRequestFamilyPlanOffersFailed(Throwable error);

		void removeDependentSucceed(SelectedMember selectedMember, List<GroupInfoResponse.Member> members);

		void removeDependentFailed(Throwable error, SelectedMember selectedMember);

		/**
		 * Uses the callback type nested in FamilyPlanHomeModel, so this contract compiles against
		 * that class; the callback is passed along so a retry can reuse it.
		 */
		void showRetryGroupInfoRequest(FamilyPlanHomeModel.GetGroupMembersCallback<List<GroupInfoResponse.Member>> callback, Throwable throwable);

		void doActionsForDependentOrPendingMember(SelectedMember selectedMember);

		void inviteUserSucceed(String email, List<GroupInfoResponse.Member> members);

		void inviteUserFailed(Throwable error, String email);

		void updateMemberName(MemberNameUpdate memberNameUpdate, List<GroupInfoResponse.Member> members);

		void editMemberNameSucceed(MemberNameUpdate memberNameUpdate, List<GroupInfoResponse.Member> members);

		/**
		 * The failure keeps both the attempted update and the current list, so the View can fall
		 * back to the unchanged names.
		 */
		void editMemberNameFailed(Throwable error, MemberNameUpdate memberNameUpdate, List<GroupInfoResponse.Member> members);

		void requestGroupExit();

		void onLeaveGroupSucceed(List<GroupInfoResponse.Member> members);

		void onLeaveGroupFailed(Throwable error);

		void doInviteFromMembersList(String email);

		/**
		 * Sits beside doInviteFromMembersList and Model.inviteUser, which takes the email to the
		 * request.
		 */
		void sendInviteRequest(String email);

        void doUnregisteredFPUserActions(GroupInfoResponse.Member loggedUser);

        void configTicker();

        /**
         * Mirrors Model.comesFromUpsell; removeComesUpsell on the Model clears that flag.
         */
        boolean comesFromUpsell();

		void onGetProfileSucceed();

		void onGetProfileFailed(Throwable error);

		void onGetProfileDetailFailed(Throwable error);

		void onGetProfileDetailSucceed();

        void shouldShowFPUpSeller();

		void configureViewContent();
	}

	interface Model extends FamilyPlanBaseMVP.Model {

        /**
         * Pairs with removeComesUpsell, which clears the state this method reports.
         */
        boolean comesFromUpsell();

        void removeComesUpsell();

        void requestLeaveGroup();

		void sendScreenName();

		void inviteUser(String email);

		/**
		 * Takes the current list along with the update, matching the Presenter method of the same
		 * name.
		 */
		void updateMemberName(MemberNameUpdate memberNameUpdate, List<GroupInfoResponse.Member> members);

		void cancelInvite(SelectedMember selectedMember);

		boolean isTabletDevice();

		void requestFamilyPlanMembers();

		boolean isOwner();

		void removeDependent(SelectedMember selectedMember);

		/**
		 * Results arrive through the callback rather than a return value.
		 */
		void getGroupMembersAfterUpdate(FamilyPlanHomeModel.GetGroupMembersCallback<List<GroupInfoResponse.Member>> memberListGetGroupMembersCallback);

		/**
		 * Pairs with getGroupId; check this first before relying on the id.
		 */
		boolean doesGroupIdExist();

		void getProfileDetail();

		String getGroupId();

        boolean isLoggedUserAdmin();

		boolean hasGroupSubscription();

		void clearFamilyPlanCache();

		void getProfile();

		/**
		 * Plan state checks; the Presenter can combine them to pick between upsell, waiting and
		 * purchase flows.
		 */
		boolean isFamilyPlanBlocked();

		boolean isFamilyPlanInWaitingProcess();

		boolean isFamilyPlanPurchaseEnabled();

		boolean isUserLogged(GroupInfoResponse.Member member);

		boolean isUserHaveFamilyPlan();

        boolean doesUserHaveSubscription();

        boolean doesProfileResponseHasSubscriptions();

		/**
		 * Separate checks distinguish the source of the user's subscription.
		 */
		boolean doesUserHaveITunesSubscription();

		boolean doesUserHaveAmcoSubscription();

        boolean hasModifySubscription();

        boolean hasToShowDialogProvision();

		boolean isPortraitOrientation();

		void lookUpForFamilyPlanOffer();

	}

}
