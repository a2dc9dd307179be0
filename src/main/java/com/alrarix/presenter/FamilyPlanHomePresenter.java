/*
 * Drives the family plan home screen. It starts a load chain and reacts to each model callback by
 * updating the view. configureViewContent fetches the profile, and on success goes on to the
 * profile detail and then the group members, or to a plan offer lookup. Most user actions show
 * loading and call the model; the matching succeed or failed callback hides it again. A failed
 * step offers a retry dialog that repeats that step. Member lists are reordered by role and padded
 * with invite placeholders up to PLAN_MEMBERS_LIMIT before they reach the view.
 */
package com.alrarix.presenter;

import com.alrarix.enums.FamilyPlanMemberStatus;
import com.alrarix.interfaces.mvp.FamilyPlanHomeMVP;
import com.alrarix.models.GroupInfoResponse;
import com.alrarix.models.exceptions.PlanFamiliarException;
import com.alrarix.models.on_fragment_event_response.MemberNameUpdate;
import com.alrarix.models.on_fragment_event_response.SelectedMember;
import com.alrarix.mvp.models.FamilyPlanHomeModel;
import com.alrarix.utils.FamilyPlanUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.utils.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@Instrumented
public class FamilyPlanHomePresenter extends FamilyPlanBasePresenter<FamilyPlanHomeMVP.Model, FamilyPlanHomeMVP.View> implements FamilyPlanHomeMVP.Presenter {

    private static final String EMPTY_MAIL_TYPED_KEY = "required_field";
    private static final String INVALID_MAIL_TYPED_KEY = "EMAIL_NOT_VALID";
    private static final String INVITE_SUCCEED_CONFIRMATION_KEY = "family_plan_home_invite_sent_confirmation";
    private static final String INVITE_CANCELLED_CONFIRMATION_KEY = "family_plan_home_invite_cancelled_confirmation";
    private static final String FORBIDDEN_TYPED_NAME_KEY = "alert_perfil_no_name";
    private static final String ITUNES_ERROR_ALERT_APA_KEY = "family_plan_buy_plan_itunes_error_alert";

    public FamilyPlanHomePresenter(FamilyPlanHomeMVP.View view) {
        super(view);
    }

    @Override
    public void configTicker() {
        // Users who already have the plan get no ticker. Everyone else sees price, periodicity and
        // whether purchase is enabled.
        if (model.isUserHaveFamilyPlan()) {
            view.hideTicker();
        } else {
            view.showHomeTicker(FamilyPlanUtils.getFamilyPlanPrice(), FamilyPlanUtils.getFamilyPlanPeriodicity(), model.isFamilyPlanPurchaseEnabled());
        }
    }

    @Override
    public void configureViewContent() {
        // The family plan cache is cleared before getProfile so the profile chain starts from
        // fresh data. The loading shown here is hidden by whichever callback ends the chain.
        model.sendScreenName();
        model.removeComesUpsell();
        configureToolBar();
        view.showLoading();
        model.clearFamilyPlanCache();
        model.getProfile();
    }

    @Override
    public void onGetProfileSucceed() {

        // A modified subscription fires the upgrade event once, and the upsell flag is removed
        // again so it does not repeat.
        if (model.hasModifySubscription()) {
            view.upgradeSubscriptionEvent();
            model.removeComesUpsell();
        }

        // Subscribers go on to the profile detail. Users without a subscription skip straight to
        // the offer lookup.
        if (model.doesUserHaveSubscription()) {
            model.getProfileDetail();
        } else {
            model.lookUpForFamilyPlanOffer();
        }
    }

    @Override
    public void onGetProfileFailed(Throwable throwable) {
        view.hideLoadingImmediately();
        // Retry shows loading and repeats only getProfile. Cancel leaves the screen through
        // callActivityBack.
        view.showRetryDialog(() -> {
            view.showLoading();
            model.getProfile();
        }, view::callActivityBack, throwable);
    }

    @Override
    public void onGetProfileDetailSucceed() {
        // An owner whose group has no group subscription is not allowed to load members. The retry
        // dialog gets a null throwable, and its retry clears the cache and restarts from
        // getProfile instead of repeating the detail call.
        if (model.doesGroupIdExist()) {
            if (model.isOwner() && !model.hasGroupSubscription()) {
                view.hideLoadingImmediately();
                view.showRetryDialog(() -> {
                    view.showLoading();
                    model.clearFamilyPlanCache();
                    model.getProfile();
                }, view::callActivityBack, null);
            } else {
                model.requestFamilyPlanMembers();
            }
        } else {
            // With no group id, an owner gets the same restart-from-profile retry. Non-owners are
            // checked for a plan offer instead.
            if (model.isOwner()) {
                view.hideLoadingImmediately();

                view.showRetryDialog(() -> {
                    view.showLoading();
                    model.clearFamilyPlanCache();
                    model.getProfile();
                }, view::callActivityBack, null);

            } else {
                model.lookUpForFamilyPlanOffer();
            }
        }
    }

    @Override
    public void onGetProfileDetailFailed(Throwable throwable) {
        view.hideLoadingImmediately();
        view.showRetryDialog(() -> {
            view.showLoading();
            model.getProfileDetail();
        }, view::callActivityBack, throwable);
    }

    @Override
    public void onRequestFamilyPlanOffersFailed(Throwable throwable) {
        view.hideLoadingImmediately();
        view.showRetryDialog(() -> {
            view.showLoading();
            model.lookUpForFamilyPlanOffer();
        }, view::callActivityBack, throwable);
    }

    @Override
    public void shouldShowFPUpSeller() {
        // Checks run in order: iTunes subscription, then Amco subscription, then purchase enabled.
        // Without subscriptions only the purchase flag matters. When every check is false, nothing
        // is shown.
        if (model.doesProfileResponseHasSubscriptions()) {
            if (model.doesUserHaveITunesSubscription()) {
                view.showAcceptDialogMessage(apaManager.getMetadata().getString(ITUNES_ERROR_ALERT_APA_KEY), null);
            } else if (model.doesUserHaveAmcoSubscription()) {
                view.showMessageAmcoSubscription();
            } else if (model.isFamilyPlanPurchaseEnabled()) {
                view.showFPUpSellerWithSubscription();
            }
        } else if (model.isFamilyPlanPurchaseEnabled()) {
            view.showFPUpSeller();
        }
    }

    @Override
    public void doUnregisteredFPUserActions(GroupInfoResponse.Member member) {
        view.hideLoadingImmediately();
        setEmptyGroupContent(model.isTabletDevice(), member);
    }

    @Override
    public void executeActionsBySelection(GroupInfoResponse.Member member, boolean isTablet, List<GroupInfoResponse.Member> membersList) {
        // Users without a subscription always go to the upsell path. Lists and members reach the
        // view as JSON strings built with Gson and an explicit list type.
        if (model.doesUserHaveSubscription()) {

            Gson gson = new Gson();
            Type listType = new TypeToken<List<GroupInfoResponse.Member>>() {
            }.getType();

            // The logged user's own entry opens the logged member view on any device. The
            // placeholder and detail checks below apply only on tablets.
            if (model.isUserLogged(member)) {
                view.showLoggedMemberView(GsonInstrumentation.toJson(gson, membersList, listType),
                        GsonInstrumentation.toJson(gson, member, GroupInfoResponse.Member.class));

            } else if (isTablet) {

                if (FamilyPlanUtils.getRoleFromMember(member).equals(FamilyPlanMemberStatus.PLACE_HOLDER)) {
                    view.showInviteMemberView(GsonInstrumentation.toJson(gson, membersList, listType));

                } else {
                    // An InviteMember is serialized with its own class, so its fields are included
                    // rather than only those of Member.
                    view.showMemberDetailView(GsonInstrumentation.toJson(gson, membersList, listType),
                            GsonInstrumentation.toJson(gson, member, member instanceof GroupInfoResponse.InviteMember
                                    ? GroupInfoResponse.InviteMember.class : GroupInfoResponse.Member.class));
                }

            } else if (hasToShowUpsell(member)) {
                // On phones, only roles outside admin, dependent and expelled lead to the upsell
                // check, for example a placeholder or pending entry.
                shouldShowFPUpSeller();
            }

        } else {
            shouldShowFPUpSeller();
        }
    }

    /**
     * True for any role other than ADMIN, DEPENDENT or EXPELLED.
     */
    private boolean hasToShowUpsell(GroupInfoResponse.Member member) {
        return !(FamilyPlanUtils.getRoleFromMember(member).equals(FamilyPlanMemberStatus.ADMIN)
                || FamilyPlanUtils.getRoleFromMember(member).equals(FamilyPlanMemberStatus.DEPENDENT)
                || FamilyPlanUtils.getRoleFromMember(member).equals(FamilyPlanMemberStatus.EXPELLED));
    }

    @Override
    public void doActionsForDependentOrPendingMember(SelectedMember member) {
        // Any role other than DEPENDENT is handled as a pending invite and offered for
        // cancellation.
        if (FamilyPlanUtils.getRoleFromMember(member.getSelectedMember()).equals(FamilyPlanMemberStatus.DEPENDENT)) {
            view.showRemoveDependentDialog(member);
        } else {
            view.showCancelInviteDialog(member);
        }
    }

    @Override
    public void cancelInvitation(SelectedMember selectedMember) {
        view.showLoading();
        model.cancelInvite(selectedMember);
    }

    @Override
    public void doInviteFromMembersList(String userEmail) {
        // Checks run in order: subscription, then non-empty email, then valid email. Only an email
        // that passes all three reaches the confirm dialog.
        if (model.doesUserHaveSubscription()) {
            if (Util.isNotEmpty(userEmail)) {
                if (Util.isValidMail(userEmail)) {
                    view.showConfirmInviteDialog(userEmail);
                } else {
                    view.openToast(apaManager.getMetadata().getString(INVALID_MAIL_TYPED_KEY));
                }
            } else {
                view.openToast(apaManager.getMetadata().getString(EMPTY_MAIL_TYPED_KEY));
            }
        } else {
            shouldShowFPUpSeller();
        }
    }

    @Override
    public void requestGroupExit() {
        view.showLoading();
        model.requestLeaveGroup();
    }

    @Override
    public void sendInviteRequest(String userEmail) {
        view.showLoading();
        model.inviteUser(userEmail);
    }

    @Override
    public void inviteUserSucceed(String invitedUserEmail, List<GroupInfoResponse.Member> updatedMembersList) {
        view.hideLoadingImmediately();
        // The list is padded to the limit only when it is short. Free spaces are the limit minus
        // the first placeholder position; with a limit of 5 and position 3, the label says 2.
        if (updatedMembersList.size() < PLAN_MEMBERS_LIMIT) fillMembersList(updatedMembersList);
        setPlanStatusLabel(PLAN_MEMBERS_LIMIT - FamilyPlanUtils.getFirstInvitePlaceHolderPosition(updatedMembersList, PLAN_MEMBERS_LIMIT));
        view.updateMembersListView(updatedMembersList, model.isFamilyPlanPurchaseEnabled());
        view.openToast(String.format(apaManager.getMetadata().getString(INVITE_SUCCEED_CONFIRMATION_KEY), invitedUserEmail));
    }

    @Override
    public void inviteUserFailed(Throwable throwable, final String userEmail) {
        view.hideLoadingImmediately();

        // A PlanFamiliarException with a known message gives an accept dialog and clears the email
        // inputs. An empty message, or any other error, offers a retry that resends the same
        // email. That retry dialog has no cancel action.
        if (throwable instanceof PlanFamiliarException) {
            final String inviteErrorMessage = FamilyPlanUtils.getInviteErrorMessage(throwable.getMessage(), userEmail);
            if (Util.isNotEmpty(inviteErrorMessage)) {
                view.showAcceptDialogMessage(inviteErrorMessage, null);
                view.clearEmailViews();
            } else {
                view.showRetryDialog(() -> sendInviteRequest(userEmail), null, throwable);
            }
        } else {
            view.showRetryDialog(() -> sendInviteRequest(userEmail), null, throwable);
        }
    }

    @Override
    public void onInvalidMemberError(String warningMessage) {
        view.hideLoadingImmediately();
        // The email inputs are cleared only from the dialog's listener, not right away.
        view.showAcceptDialogMessage(warningMessage, dialog -> view.clearEmailViews());
    }

    @Override
    public void onLeaveGroupSucceed(List<GroupInfoResponse.Member> membersList) {
        // The toast names the admin from the list passed in, either by name or by email.
        final String adminMemberNameOrEmail = FamilyPlanUtils.getAdminMemberNameOrEmail(membersList);
        final String leaveGroupToastMessage = String.format(apaManager.getMetadata().getString("family_plan_member_leave"), adminMemberNameOrEmail);
        view.openToast(leaveGroupToastMessage);
        view.hideLoadingImmediately();
        view.doLeavingGroupConfirmation();
    }

    @Override
    public void onLeaveGroupFailed(Throwable throwable) {
        view.hideLoadingImmediately();
        // Retry calls requestGroupExit, which shows loading again itself.
        view.showRetryDialog(this::requestGroupExit, null, throwable);
    }

    @Override
    public void onGetGroupInfoFailed(Throwable throwable) {
        view.hideLoadingImmediately();
        view.showRetryDialog(() -> {
            view.showLoading();
            model.requestFamilyPlanMembers();
        }, view::callActivityBack, throwable);
    }

    @Override
    public void onMembersListSuccess(List<GroupInfoResponse.Member> memberList, boolean isTablet) {
        view.hideLoadingImmediately();

        // Only plan holders or the logged admin see the label. Free spaces come from the raw list
        // size before filtering and padding; 3 members with a limit of 5 gives 2.
        if (model.isUserHaveFamilyPlan() || model.isLoggedUserAdmin()) {
            setPlanStatusLabel(PLAN_MEMBERS_LIMIT - memberList.size());
        } else {
            view.setPlanStatusLabelVisible(false);
        }

        view.showViewHeader();
        // filterMembersList rewrites memberList in place, so the view receives the reordered and
        // padded list.
        filterMembersList(memberList);
        fillMembersListView(memberList, isTablet);
    }

    /**
     * Appends invite placeholders to the caller's list until it reaches PLAN_MEMBERS_LIMIT. A list
     * already at or over the limit gives zero or negative free spaces, so nothing is added.
     */
    private void fillMembersList(final List<GroupInfoResponse.Member> memberList) {
        final int freeSpaces = PLAN_MEMBERS_LIMIT - memberList.size();
        for (int i = 0; i < freeSpaces; i++) {
            memberList.add(FamilyPlanUtils.getInvitePlaceHolder());
        }
    }

    private void fillMembersListView(List<GroupInfoResponse.Member> memberList, boolean isTablet) {
        if (isTablet) {
            view.loadTabletMembersList(memberList, model.isPortraitOrientation(), model.isFamilyPlanPurchaseEnabled());
        } else {
            view.loadMembersList(memberList);
        }
    }

    @Override
    public boolean comesFromUpsell() {
        return model.comesFromUpsell();
    }

    @Override
    public void cancelInviteSucceed(SelectedMember selectedMember, List<GroupInfoResponse.Member> membersList) {
        view.hideLoadingImmediately();

        if (membersList.size() < PLAN_MEMBERS_LIMIT) fillMembersList(membersList);

        setPlanStatusLabel(PLAN_MEMBERS_LIMIT - FamilyPlanUtils.getFirstInvitePlaceHolderPosition(membersList, PLAN_MEMBERS_LIMIT));
        view.updateMembersListView(membersList, model.isFamilyPlanPurchaseEnabled());
        view.openToast(String.format(apaManager.getMetadata().getString(INVITE_CANCELLED_CONFIRMATION_KEY),
                FamilyPlanUtils.getUserNameOrMail(selectedMember.getSelectedMember())));
    }

    @Override
    public void cancelInviteFailed(Throwable throwable, final SelectedMember selectedMember) {
        view.hideLoadingImmediately();
        view.showRetryDialog(() -> cancelInvitation(selectedMember), null, throwable);
    }

    private void filterMembersList(List<GroupInfoResponse.Member> membersList) {
        // A single member is only padded with placeholders.
        if (membersList.size() == 1) {
            fillMembersList(membersList);
        } else {
            final List<GroupInfoResponse.Member> dependentsList = new ArrayList<>();
            final List<GroupInfoResponse.Member> pendingList = new ArrayList<>();
            final List<GroupInfoResponse.Member> expelledList = new ArrayList<>();
            GroupInfoResponse.Member adminMember = null;
            GroupInfoResponse.Member loggedAdmin = null;

            // The logged user's entry is always stored in loggedAdmin whatever its role, and also
            // in adminMember when it is ADMIN. Other members go into buckets by role; the switch
            // has no default branch, so roles outside the four listed are dropped.
            for (GroupInfoResponse.Member member : membersList) {

                if (model.isUserLogged(member)) {
                    if (FamilyPlanUtils.getRoleFromMember(member).equals(FamilyPlanMemberStatus.ADMIN)) {
                        adminMember = member;
                    }
                    loggedAdmin = member;


                } else {
                    switch (FamilyPlanUtils.getRoleFromMember(member)) {
                        case PENDING:
                            pendingList.add(member);
                            break;
                        case DEPENDENT:
                            dependentsList.add(member);
                            break;
                        case ADMIN:
                            adminMember = member;
                            break;
                        case EXPELLED:
                            expelledList.add(member);
                            break;
                    }
                }
            }

            // The list is cleared and rebuilt from the buckets, so input order is lost.
            membersList.clear();

            // When the logged user is the admin, the order is admin, dependents, pending,
            // expelled. Otherwise it is the logged user, then the admin, dependents and expelled,
            // and pending invites are left out.
            if (adminMember != null && adminMember.equals(loggedAdmin)) {
                membersList.add(adminMember);
                membersList.addAll(dependentsList);
                membersList.addAll(pendingList);
                membersList.addAll(expelledList);

            } else {
                membersList.add(loggedAdmin);
                membersList.add(adminMember);
                membersList.addAll(dependentsList);
                membersList.addAll(expelledList);
            }

            // Only the admin view is padded with invite placeholders.
            if (adminMember != null && adminMember.equals(loggedAdmin) && membersList.size() < PLAN_MEMBERS_LIMIT) {
                fillMembersList(membersList);
            }
        }
    }

    @Override
    public void removeDependent(final SelectedMember selectedDependent) {
        view.showLoading();
        model.removeDependent(selectedDependent);
    }

    @Override
    public void removeDependentFailed(Throwable throwable, final SelectedMember selectedDependent) {
        view.hideLoadingImmediately();
        view.showRetryDialog(() -> removeDependent(selectedDependent), null, throwable);
    }

    @Override
    public void removeDependentSucceed(SelectedMember selectedDependent, List<GroupInfoResponse.Member> updatedMembersList) {
        view.hideLoadingImmediately();
        if (updatedMembersList.size() < PLAN_MEMBERS_LIMIT) fillMembersList(updatedMembersList);
        setPlanStatusLabel(PLAN_MEMBERS_LIMIT - FamilyPlanUtils.getFirstInvitePlaceHolderPosition(updatedMembersList, PLAN_MEMBERS_LIMIT));

        final String removingSuccessMessage = String
                .format(apaManager.getMetadata().getString("family_plan_member_deletion"), FamilyPlanUtils.getUserNameOrMail(selectedDependent.getSelectedMember()));

        view.openToast(removingSuccessMessage);
        view.updateMembersListView(updatedMembersList, model.isFamilyPlanPurchaseEnabled());
    }

    @Override
    public void updateMemberName(MemberNameUpdate memberNameUpdate, List<GroupInfoResponse.Member> membersList) {
        // An unchanged name returns early, with no request and no loading.
        if (memberNameUpdate.getPreviousName().equals(memberNameUpdate.getEditedName()))
            return;

        if (Util.isValidPersonName(memberNameUpdate.getEditedName())) {
            view.showLoading();
            model.updateMemberName(memberNameUpdate, membersList);
        } else {
            view.openToast(apaManager.getMetadata().getString(FORBIDDEN_TYPED_NAME_KEY));
        }
    }

    @Override
    public void editMemberNameFailed(Throwable throwable, MemberNameUpdate memberNameUpdate, List<GroupInfoResponse.Member> membersList) {
        view.hideLoadingImmediately();
        view.showRetryDialog(() -> {
            view.showLoading();
            model.updateMemberName(memberNameUpdate, membersList);
        }, null, throwable);
    }

    @Override
    public void editMemberNameSucceed(MemberNameUpdate memberNameUpdate, List<GroupInfoResponse.Member> membersList) {
        view.hideLoadingImmediately();

        // memberPosition indexes the same list that was sent with the request. The name is changed
        // locally only after the server call succeeds.
        final GroupInfoResponse.Member memberToUpdate = membersList.get(memberNameUpdate.getMemberPosition());

        memberToUpdate.setName(memberNameUpdate.getEditedName());
        view.updateMembersListView(membersList, model.isFamilyPlanPurchaseEnabled());
    }

    @Override
    public void showRetryGroupInfoRequest(FamilyPlanHomeModel.GetGroupMembersCallback<List<GroupInfoResponse.Member>> getGroupMembersCallback, Throwable throwable) {
        view.hideLoadingImmediately();
        // Retry requests the group members again with the same callback. Cancel leaves the screen.
        view.showRetryDialog(() -> model.getGroupMembersAfterUpdate(getGroupMembersCallback), view::callActivityBack, throwable);
    }

    /**
     * Builds the screen for a user with no group. The label shows FAKE_ADMIN_FREE_SPACES when
     * purchase is enabled, the waiting text while the plan is pending, and is left unchanged
     * otherwise. The single member is padded to the limit. On tablets an upsell placeholder is
     * then put at index 0, so the list holds limit + 1 entries. Phones instead get the home
     * ticker.
     */
    private void setEmptyGroupContent(final boolean isTablet, final GroupInfoResponse.Member member) {
        if (model.isFamilyPlanPurchaseEnabled()) {
            view.setPlanStatusLabel(String.format(FamilyPlanUtils.getPlanStatusLabel(FAKE_ADMIN_FREE_SPACES),
                    FAKE_ADMIN_FREE_SPACES));
        } else if (model.isFamilyPlanInWaitingProcess()) {
            view.setPlanStatusLabel(apaManager.getMetadata().getString("family_plan_waiting_period"));
        }

        final List<GroupInfoResponse.Member> membersList = new ArrayList<>();
        membersList.add(member);

        fillMembersList(membersList);

        if (isTablet) {
            membersList.add(0, FamilyPlanUtils.getUpSellerPlaceHolder());
            view.loadTabletMembersList(membersList, model.isPortraitOrientation(), model.isFamilyPlanPurchaseEnabled());
        } else {
            view.showHomeTicker(FamilyPlanUtils.getFamilyPlanPrice(), FamilyPlanUtils.getFamilyPlanPeriodicity(), model.isFamilyPlanPurchaseEnabled());
            view.loadMembersList(membersList);
        }

        // The provision dialog is checked last, after the list has been loaded.
        if (model.hasToShowDialogProvision()) view.showDialogSubscription();
    }

}
