/*
 * Shows one member or pending invitee of a family plan as the view half of an MVP trio. onCreate
 * decodes the plan member list and the selected InviteMember from JSON arguments, then builds a
 * FPMemberDetailPresenter with a FPMemberDetailModel. onViewCreated binds the status, avatar,
 * name, mail, member-status and action-button views and passes both values to
 * presenter.configureViewContent. The action button routes to presenter.showDialogForMember, and
 * the two dialog methods send a confirmed cancel-invite or remove-dependent request back to the
 * presenter. Methods that touch views need onViewCreated to have bound the fields first.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.ProfileMenuCallback;
import com.alrarix.interfaces.ResponsiveUICallback;
import com.alrarix.interfaces.mvp.FPMemberDetailMVP;
import com.alrarix.models.GroupInfoResponse;
import com.alrarix.mvp.models.FPMemberDetailModel;
import com.alrarix.presenter.FPMemberDetailPresenter;
import com.alrarix.utils.FamilyPlanUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

import java.lang.reflect.Type;
import java.util.List;

@Instrumented
public class FamilyPlanMemberDetailFragment extends AbstractFragment implements FPMemberDetailMVP.View {

    /**
     * Holds the same string as FamilyPlanLoggedMemberFragment.PLAN_MEMBERS_LIST_KEY, so one
     * arguments entry can feed either fragment.
     */
    public static final String PLAN_MEMBERS_LIST_MDF_KEY = "planMembersListKey";
    public static final String SELECTED_MEMBER_KEY = "selectedMember";

    private List<GroupInfoResponse.Member> planMembers;
    /**
     * Decoded as InviteMember rather than Member; stays null when SELECTED_MEMBER_KEY is absent.
     */
    private GroupInfoResponse.InviteMember selectedMember;
    private FPMemberDetailMVP.Presenter presenter;

    private TextView tvPlanStatus;
    private RoundedImageView tvMemberAvatar;
    private TextView tvMemberName;
    private TextView tvMemberMail;
    private TextView tvMemberStatus;
    private Button btnCancelOrDeleteMember;


    /**
     * The ResponsiveUICallback host wins; the profile-menu host is used only when uiCallback is
     * null, and with neither attached nothing happens.
     */
    @Override
    public void configureToolBar(String title) {
        if (uiCallback != null) {
            uiCallback.showBackNavigation(true);
            uiCallback.setToolbarTitle(title);
        } else if (profileMenuCallback != null) {
            profileMenuCallback.showBack(true);
            profileMenuCallback.showToolbarTitle(title);
        }
    }

    @Override
    public void enableDeleteOrCancelButton(String label) {
        // The label comes from the presenter, so one button serves both actions; a click hands
        // selectedMember to presenter.showDialogForMember.
        btnCancelOrDeleteMember.setVisibility(View.VISIBLE);
        btnCancelOrDeleteMember.setText(label);
        btnCancelOrDeleteMember.setOnClickListener(view -> presenter.showDialogForMember(selectedMember));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey(PLAN_MEMBERS_LIST_MDF_KEY)) {
                // The TypeToken keeps the generic element type so Gson builds Member objects for
                // the list.
                Type listType = new TypeToken<List<GroupInfoResponse.Member>>() {
                }.getType();
                planMembers = GsonInstrumentation.fromJson(
                        new Gson(),
                        getArguments().getString(PLAN_MEMBERS_LIST_MDF_KEY),
                        listType
                );
            }
            if (getArguments().containsKey(SELECTED_MEMBER_KEY)) {
                selectedMember = GsonInstrumentation.fromJson(
                        new Gson(),
                        getArguments().getString(SELECTED_MEMBER_KEY),
                        GroupInfoResponse.InviteMember.class
                );
            }
        }

        // The presenter is created with this view and the model with that presenter, so each can
        // reach the other; unlike the logged-member screen, this model receives no member list.
        FPMemberDetailPresenter memberDetailPresenter = new FPMemberDetailPresenter(this);
        presenter = memberDetailPresenter;
        memberDetailPresenter.setModel(new FPMemberDetailModel(memberDetailPresenter, getContext()));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextViewFunctions.setAmxFontAllViews(this);
        tvPlanStatus = view.findViewById(R.id.family_plan_member_detail_tv_plan_status);
        tvMemberAvatar = view.findViewById(R.id.family_plan_member_detail_iv_profile_icon);
        tvMemberName = view.findViewById(R.id.family_plan_member_detail_tv_member_name);
        tvMemberStatus = view.findViewById(R.id.family_plan_member_detail_tv_member_status);
        tvMemberMail = view.findViewById(R.id.family_plan_member_detail_tv_member_mail);
        btnCancelOrDeleteMember = view.findViewById(R.id.family_plan_member_detail_btn_cancel_delete);

        // The argument order is member first and list second, the reverse of
        // FamilyPlanLoggedMemberFragment.
        presenter.configureViewContent(selectedMember, planMembers);
    }

    @Override
    public void setMemberIdLabel(String idLabel) {
        // The text is set even when null or empty, but the avatar is set only for a non-empty
        // label; otherwise the avatar view is left unchanged.
        tvMemberName.setText(idLabel);
        if (idLabel != null && !idLabel.isEmpty()) {
            FamilyPlanUtils.shouldSetImage(tvMemberAvatar, "", idLabel);
        }
    }

    @Override
    public void showCancelInviteDialog() {
        // Confirming passes selectedMember to presenter.invokeCancelInvite; the empty second
        // lambda turns dismissal into a no-op.
        DialogCustom dialog = DialogCustom.DialogCancelInvite(
                getActivity(),
                selectedMember,
                new DialogCustom.CallbackDialogSuccess() {
                    @Override
                    public <T> void onSuccess(T... params) {
                        presenter.invokeCancelInvite(selectedMember);
                    }
                },
                () -> {
                }
        );
        dialog.show();
    }

    @Override
    public void showFamilyPlanHome() {
        if (uiCallback != null) {
            uiCallback.backNavigation();
        } else if (profileMenuCallback != null) {
            profileMenuCallback.onBackNavigation();
        }
    }

    @Override
    public void showMailView(String mail) {
        tvMemberMail.setVisibility(View.VISIBLE);
        tvMemberMail.setText(mail);
    }

    @Override
    public void showPendingMemberStatus(String statusLabel) {
        tvMemberStatus.setVisibility(View.VISIBLE);
        tvMemberStatus.setText(statusLabel);
    }

    @Override
    public void showRemoveDependentDialog() {
        // Same shape as the cancel-invite dialog, but confirming calls
        // presenter.invokeRemoveDependent.
        DialogCustom dialog = DialogCustom.DialogDeleteDependent(
                getActivity(),
                selectedMember,
                new DialogCustom.CallbackDialogSuccess() {
                    @Override
                    public <T> void onSuccess(T... params) {
                        presenter.invokeRemoveDependent(selectedMember);
                    }
                },
                () -> {
                }
        );
        dialog.show();
    }

    @Override
    public void hideDeleteOrCancelButton() {
        btnCancelOrDeleteMember.setVisibility(View.GONE);
    }

    @Override
    public void openToast(@NonNull String message) {
        // Shows a short toast on the activity returned by shouldGetActivity.
        Util.openToastOnActivity(shouldGetActivity(), message, Toast.LENGTH_SHORT);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_family_plan_member_detail, container, false);
    }

    @Override
    public void setPlanStatusLabel(String planStatusLabel) {
        // Parsed as HTML; unlike the logged-member screen, this leaves the view's visibility
        // unchanged.
        tvPlanStatus.setText(Html.fromHtml(planStatusLabel));
    }


}
