/*
 * Runs the family plan screen for inviting a member by email. configureViewContent sets the
 * toolbar, the plan-status label, the mail input hint and the invite button, then reports the
 * screen name. shouldConfirmDialogBeShown checks the typed mail and either asks for confirmation
 * or toasts an error. Once confirmed, callInviteMemberRequest shows the loader and asks the model
 * to send the invite. The model reports back through the onInvite and onInvalid callbacks, each of
 * which hides the loader first. All texts come from the metadata keys held in the constants.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.FPInviteMemberMVP;
import com.alrarix.models.GroupInfoResponse;
import com.alrarix.models.exceptions.PlanFamiliarException;
import com.alrarix.utils.FamilyPlanUtils;
import com.draralor.imk.utils.Util;

import java.util.List;

public class FPInviteMemberPresenter extends FamilyPlanBasePresenter<FPInviteMemberMVP.Model, FPInviteMemberMVP.View> implements FPInviteMemberMVP.Presenter {

    private static final String INVITING_MAIL_INPUT_HINT = "family_plan_home_invite_mail_input";
    private static final String INVITE_SUCCEED_CONFIRMATION_KEY = "family_plan_home_invite_sent_confirmation";
    private static final String EMPTY_MAIL_TYPED_KEY = "required_field";
    private static final String INVALID_MAIL_TYPED_KEY = "EMAIL_NOT_VALID";

    public FPInviteMemberPresenter(FPInviteMemberMVP.View view) {
        super(view);
    }

    @Override
    public void configureViewContent(List<GroupInfoResponse.Member> groupMembers) {
        configureToolBar();
        int userPlanSize = FamilyPlanBasePresenter.PLAN_MEMBERS_LIMIT;
        int countLoggedUserInitialMembers = 0;
        // Members are counted as the plan limit minus the position of the first invite
        // placeholder. For example, a limit of 5 with the first placeholder at position 3 gives 5
        // − 3 + 0 = 2.
        int countLoggedUserMembers = userPlanSize - FamilyPlanUtils.getFirstInvitePlaceHolderPosition(groupMembers, userPlanSize) + countLoggedUserInitialMembers;
        setPlanStatusLabel(countLoggedUserMembers);
        view.configureMailInput(apaManager.getMetadata().getString(INVITING_MAIL_INPUT_HINT));
        view.enableInviteButton();
        model.sendScreenName();
    }

    @Override
    public void callInviteMemberRequest(String memberMail) {
        view.showLoading();
        model.doInviteMemberRequest(memberMail);
    }

    @Override
    public void shouldConfirmDialogBeShown(String memberMail) {
        // An empty mail and a malformed one each toast their own metadata message; only a valid
        // mail reaches the confirmation dialog.
        if (Util.isNotEmpty(memberMail)) {
            if (Util.isValidMail(memberMail)) {
                view.showConfirmInviteDialog(memberMail);
            } else {
                view.openToast(apaManager.getMetadata().getString(INVALID_MAIL_TYPED_KEY));
            }
        } else {
            view.openToast(apaManager.getMetadata().getString(EMPTY_MAIL_TYPED_KEY));
        }
    }

    @Override
    public void onInviteMemberRequestSucceed(String invitedMember) {
        view.hideLoadingImmediately();
        // The confirmation text is a format string, and the invited mail fills its placeholder.
        String confirmationMessage = String.format(apaManager.getMetadata().getString(INVITE_SUCCEED_CONFIRMATION_KEY), invitedMember);
        view.openToast(confirmationMessage);
        view.showFamilyPlanHome();
    }

    @Override
    public void onInviteMemberRequestFailed(Throwable throwable, String invitedMemberMail) {
        view.hideLoadingImmediately();
        // A PlanFamiliarException whose message maps to an invite error gets a plain accept dialog
        // with no retry. An unmapped one, or any other error, offers a retry that resends the same
        // mail.
        if (throwable instanceof PlanFamiliarException) {
            String msg = FamilyPlanUtils.getInviteErrorMessage(throwable.getMessage(), invitedMemberMail);
            if (Util.isNotEmpty(msg))
                view.showAcceptDialogMessage(msg, null); //If an invite message is already send don't show retryDialog
            else
                view.showRetryDialog(() -> callInviteMemberRequest(invitedMemberMail), null, throwable); //UNEXPECTED PLAN FAMILIAR EXCEPTION
        } else {
            view.showRetryDialog(() -> callInviteMemberRequest(invitedMemberMail), null, throwable);
        }
    }

    @Override
    public void onInvalidMemberError(String mail) {
        view.hideLoadingImmediately();
        // Accepting this dialog returns to the family plan home.
        view.showAcceptDialogMessage(mail, dialog -> view.showFamilyPlanHome());
    }
}
