/*
 * Runs the family plan screen for the logged-in member: plan status or exit control by role,
 * editing the member's own name, and leaving the group. configureViewContent picks the controls
 * from the member's role, then fills the name, hint, listeners, toolbar and email. Name editing is
 * a two-state toggle driven by updateMemberName's saving flag. Leaving and renaming both show the
 * loader and call the model. The model answers through the matching succeed or failed callback,
 * which hides the loader again.
 */
package com.alrarix.presenter;

import com.alrarix.enums.FamilyPlanMemberStatus;
import com.alrarix.interfaces.mvp.FPLoggedMemberMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.GroupInfoResponse;
import com.alrarix.models.on_fragment_event_response.MemberNameUpdate;
import com.alrarix.utils.FamilyPlanUtils;
import com.draralor.imk.utils.Util;

import java.util.List;

public class FPLoggedMemberPresenter extends FamilyPlanBasePresenter<FPLoggedMemberMVP.Model, FPLoggedMemberMVP.View> implements FPLoggedMemberMVP.Presenter {

    private static final String MEMBER_NAME_HINT_KEY = "family_plan_logged_member_member_name_hint";
    private static final String EDIT_NAME_BUTTON_KEY = "family_plan_home_member_item_edit_name";
    private static final String SAVE_EDIT_BUTTON_KEY = "family_plan_home_member_item_save_name";
    private static final String EMPTY_TYPED_NAME_KEY = "required_field";
    private static final String FORBIDDEN_TYPED_NAME_KEY = "alert_perfil_no_name";
    /**
     * Being static, the hint is read from the ApaManager singleton once at class initialization,
     * not each time a screen opens.
     */
    private static final String USER_NAME_TEXT_HINT = ApaManager.getInstance().getMetadata().getString(MEMBER_NAME_HINT_KEY);

    public FPLoggedMemberPresenter(FPLoggedMemberMVP.View view) {
        super(view);
    }

    @Override
    public void configureViewContent(List<GroupInfoResponse.Member> members, GroupInfoResponse.Member organizerMember) {
        model.sendScreenName();

        // Admins get the plan-status label and no exit button, expelled members get neither, and
        // any other role gets an enabled exit button. The member count is the plan limit minus the
        // first invite placeholder position.
        if (FamilyPlanUtils.getRoleFromMember(organizerMember).equals(FamilyPlanMemberStatus.ADMIN)) {
            int userPlanSize = FamilyPlanBasePresenter.PLAN_MEMBERS_LIMIT;
            int countLoggedUserInitialMembers = 0;
            int countLoggedUserMembers = userPlanSize - FamilyPlanUtils.getFirstInvitePlaceHolderPosition(members, userPlanSize) + countLoggedUserInitialMembers;
            setPlanStatusLabel(countLoggedUserMembers);
            view.hideExitGroupButton();
        } else if (FamilyPlanUtils.getRoleFromMember(organizerMember).equals(FamilyPlanMemberStatus.EXPELLED)) {
            view.hideExitGroupButton();
        } else {
            view.enableExitGroupButton();
        }

        view.setUserNameText(organizerMember.getName().trim());
        view.setUserNameHint(USER_NAME_TEXT_HINT);
        view.enableUpdateMemberNameListeners();
        configureToolBar();

        GroupInfoResponse.PartnerContent mxContent = FamilyPlanUtils.getContentForMX(organizerMember);
        if (mxContent != null && Util.isNotEmpty(mxContent.getUserEmail()))
            view.setUserMail(mxContent.getUserEmail());
    }

    @Override
    public void requestLeaveGroup() {
        view.showLoading();
        model.callLeaveGroupRequest();
    }

    @Override
    public void updateMemberName(String typedName, String userOldName, boolean saving) {
        // With saving false, the button switches to the save label and the input opens with the
        // old name. With saving true, an empty or invalid name toasts the matching key, resets the
        // button to edit and restores the old name; a valid name goes to the model.
        if (saving) {
            if (Util.isEmpty(typedName) || !Util.isValidPersonName(typedName)) {
                view.openToast(apaManager.getMetadata().getString(Util.isEmpty(typedName) ? EMPTY_TYPED_NAME_KEY : FORBIDDEN_TYPED_NAME_KEY));
                view.setMemberNameButtonLabel(apaManager.getMetadata().getString(EDIT_NAME_BUTTON_KEY));
                view.setUserNameText(userOldName);
            } else {
                view.showLoading();
                // The update carries the old name, the new name and a zero third value. The same
                // object comes back in onUpdateMemberNameFailed, so a retry resends it unchanged
                // and cancelling restores its previous name.
                model.updateMemberName(new MemberNameUpdate(userOldName, typedName, 0));
            }
        } else {
            view.setMemberNameButtonLabel(apaManager.getMetadata().getString(SAVE_EDIT_BUTTON_KEY));
            view.enableNameInput(userOldName);
        }
    }

    @Override
    public void onRequestLeaveGroupFailed(Throwable throwable) {
        view.hideLoadingImmediately();
        // Retry calls requestLeaveGroup again. The other action toasts the error's message when
        // there is an error.
        view.showRetryDialog(this::requestLeaveGroup, () -> {
            if (throwable != null)
                view.openToast(throwable.getMessage());
        }, throwable);
    }

    @Override
    public void onRequestLeaveGroupSucceed() {
        // The plan cache is cleared on success, and the admin's name or mail, read from the
        // model's group members, fills the farewell message.
        model.cleanPlanCache();
        view.hideLoadingImmediately();
        String adminMember = FamilyPlanUtils.getAdminMemberNameOrEmail(model.getGroupMembers());
        String confirmationMessage = String.format(apaManager.getMetadata().getString("family_plan_member_leave"), adminMember);
        view.openToast(confirmationMessage);
        view.showFamilyPlanHome();
    }

    @Override
    public void onUpdateMemberNameFailed(Throwable throwable, MemberNameUpdate memberNameUpdate) {
        view.hideLoadingImmediately();
        view.showRetryDialog(() -> {
            view.showLoading();
            model.updateMemberName(memberNameUpdate);
        }, () -> {
            view.setUserNameText(memberNameUpdate.getPreviousName());
            view.setMemberNameButtonLabel(apaManager.getMetadata().getString(EDIT_NAME_BUTTON_KEY));
        }, throwable);
    }

    @Override
    public void onUpdateMemberNameSucceed(String updatedMemberName) {
        view.hideLoadingImmediately();
        view.setUserNameText(updatedMemberName);
        view.updateMemberName(updatedMemberName);
        view.setMemberNameButtonLabel(apaManager.getMetadata().getString(EDIT_NAME_BUTTON_KEY));
    }
}
