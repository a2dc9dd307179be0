/*
 * Runs the family plan screen for one selected member. configureViewContent sets the toolbar and
 * plan-status label, then shows a pending status and the delete-or-cancel button as the member's
 * role requires, and labels the member. showDialogForMember picks a cancel-invite dialog for
 * pending members and a remove dialog for everyone else. The confirmed action shows the loader and
 * calls the model, whose callbacks hide it. They then either toast and return home, or offer a
 * retry.
 */
package com.alrarix.presenter;

import com.alrarix.enums.FamilyPlanMemberStatus;
import com.alrarix.interfaces.mvp.FPMemberDetailMVP;
import com.alrarix.models.GroupInfoResponse;
import com.alrarix.utils.FamilyPlanUtils;
import com.draralor.imk.utils.Util;

import java.util.List;

public class FPMemberDetailPresenter extends FamilyPlanBasePresenter<FPMemberDetailMVP.Model, FPMemberDetailMVP.View> implements FPMemberDetailMVP.Presenter {

    public FPMemberDetailPresenter(FPMemberDetailMVP.View view) {
        super(view);
    }

    @Override
    public void configureViewContent(GroupInfoResponse.Member organizerMember, List<GroupInfoResponse.Member> members) {
        configureToolBar();
        int userPlanSize = FamilyPlanBasePresenter.PLAN_MEMBERS_LIMIT;
        int countLoggedUserInitialMembers = 0;
        // The member count is the plan limit minus the first invite placeholder position; the zero
        // term adds nothing.
        int countLoggedUserMembers = userPlanSize - FamilyPlanUtils.getFirstInvitePlaceHolderPosition(members, userPlanSize) + countLoggedUserInitialMembers;
        setPlanStatusLabel(countLoggedUserMembers);

        if (FamilyPlanUtils.getRoleFromMember(organizerMember).equals(FamilyPlanMemberStatus.PENDING))
            view.showPendingMemberStatus(FamilyPlanUtils.getRoleStringFromMember(organizerMember));

        // Expelled members have no delete-or-cancel button. For others, FamilyPlanUtils chooses
        // the label key per member, so one button reads as either delete or cancel.
        if (FamilyPlanUtils.getRoleFromMember(organizerMember).equals(FamilyPlanMemberStatus.EXPELLED))
            view.hideDeleteOrCancelButton();
        else
            view.enableDeleteOrCancelButton(apaManager.getMetadata().getString(FamilyPlanUtils.getCancelOrDeleteButtonKeyForAPA(organizerMember)));

        // With a name, the name becomes the label and the mail is shown in a separate view.
        // Without a name, the mail becomes the label, and if there is no mail either, the label is
        // left unset.
        if (Util.isNotEmpty(organizerMember.getName())) {
            view.setMemberIdLabel(organizerMember.getName());
            GroupInfoResponse.PartnerContent mxContent = FamilyPlanUtils.getContentForMX(organizerMember);
            if (mxContent != null && Util.isNotEmpty(mxContent.getUserEmail()))
                view.showMailView(mxContent.getUserEmail());
        } else {
            GroupInfoResponse.PartnerContent mxContent = FamilyPlanUtils.getContentForMX(organizerMember);
            if (mxContent != null && Util.isNotEmpty(mxContent.getUserEmail()))
                view.setMemberIdLabel(mxContent.getUserEmail());
        }
    }

    @Override
    public void invokeRemoveDependent(GroupInfoResponse.Member selectedMember) {
        view.showLoading();
        model.doRemoveDependentRequest(selectedMember);
    }

    @Override
    public void invokeCancelInvite(GroupInfoResponse.Member selectedMember) {
        view.showLoading();
        model.doCancelInviteRequest(selectedMember);
    }

    @Override
    public void onRemoveDependentSucceed(GroupInfoResponse.Member removedMember) {
        view.hideLoadingImmediately();
        // Both success messages are metadata format strings, filled with the member's name or
        // mail.
        String confirmationMsg = String.format(apaManager.getMetadata().getString("family_plan_member_deletion"), FamilyPlanUtils.getUserNameOrMail(removedMember));
        view.openToast(confirmationMsg);
        view.showFamilyPlanHome();
    }

    @Override
    public void onCancelInviteSucceed(GroupInfoResponse.Member removedMember) {
        view.hideLoadingImmediately();
        String confirmationMsg = String.format(apaManager.getMetadata().getString("family_plan_home_invite_cancelled_confirmation"), FamilyPlanUtils.getUserNameOrMail(removedMember));
        view.openToast(confirmationMsg);
        view.showFamilyPlanHome();
    }

    @Override
    public void onRemoveDependentFailed(Throwable throwable, GroupInfoResponse.Member removedMember) {
        view.hideLoadingImmediately();
        // Each retry re-enters the invoke method with the same member, so the loader is shown
        // again before the model is called.
        view.showRetryDialog(() -> invokeRemoveDependent(removedMember), null, throwable);
    }

    @Override
    public void onCancelInviteFailed(Throwable throwable, GroupInfoResponse.Member cancelledMember) {
        view.hideLoadingImmediately();
        view.showRetryDialog(() -> invokeCancelInvite(cancelledMember), null, throwable);
    }

    @Override
    public void showDialogForMember(GroupInfoResponse.Member selectedMember) {
        if (FamilyPlanUtils.getRoleFromMember(selectedMember).equals(FamilyPlanMemberStatus.PENDING))
            view.showCancelInviteDialog();
        else
            view.showRemoveDependentDialog();
    }
}
