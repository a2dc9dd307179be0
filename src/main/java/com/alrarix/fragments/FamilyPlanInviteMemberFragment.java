/*
 * Lets a plan member invite someone by email. onCreate parses the current member list from a JSON
 * string argument and builds the MVP presenter and model. onViewCreated binds the views and asks
 * the presenter to configure them with that list. Both the keyboard Done action and the invite
 * button pass the typed text to shouldConfirmDialogBeShown. A confirmed address is then checked,
 * ignoring case, against the parsed members before the invite request is sent.
 */
package com.alrarix.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.components.ApaButton;
import com.alrarix.dialogs.ConfirmInviteDialog;
import com.alrarix.interfaces.ConfirmInviteDialogCallback;
import com.alrarix.interfaces.mvp.FPInviteMemberMVP;
import com.alrarix.models.GroupInfoResponse;
import com.alrarix.mvp.models.FPInviteMemberModel;
import com.alrarix.presenter.FPInviteMemberPresenter;
import com.alrarix.utils.FamilyPlanUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Marked for the monitoring agent's instrumentation, matching the instrumented Gson call used in
 * onCreate.
 */
@Instrumented
public class FamilyPlanInviteMemberFragment extends AbstractFragment implements FPInviteMemberMVP.View,
        ConfirmInviteDialogCallback {

    public static final String PLAN_MEMBERS_LIST_IMF_KEY = "planMembersListKey";

    private FPInviteMemberMVP.Presenter presenter;

    private TextView tvPlanStatus;

    private ApaButton btnInviteMember;

    private TextInputEditText etMailInput;

    /**
     * Stays null when the argument key is absent; inviteRequestConfirmed iterates it.
     */
    private List<GroupInfoResponse.Member> planMembers;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_family_plan_invite_member, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The key is the one written by FamilyPlanHomeFragment.showInviteMemberView. The TypeToken
        // keeps the generic List of Member type, which a plain class literal would lose to
        // erasure.
        if (getArguments().containsKey(PLAN_MEMBERS_LIST_IMF_KEY)) {
            Type type = new TypeToken<List<GroupInfoResponse.Member>>() {
            }.getType();
            planMembers = GsonInstrumentation.fromJson(new Gson(), getArguments().getString(PLAN_MEMBERS_LIST_IMF_KEY), type);
        }

        presenter = new FPInviteMemberPresenter(this);
        presenter.setModel(new FPInviteMemberModel(presenter, getContext()));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvPlanStatus = view.findViewById(R.id.family_plan_invite_member_tv_plan_status);
        btnInviteMember = view.findViewById(R.id.family_plan_invite_member_btn_invite);
        etMailInput = view.findViewById(R.id.family_plan_invite_member_et_invite_mail_input);

        TextViewFunctions.setAmxFontAllViews(this);
        // The button gets the medium typeface after the general font pass, overriding it.
        TextViewFunctions.setAmxTypeface(context, btnInviteMember, "medium");
        // Called after the views are bound because the presenter's callbacks write to them.
        presenter.configureViewContent(planMembers);
    }

    @Override
    public void configureToolBar(String labelTitle) {
        if (uiCallback != null) {
            uiCallback.showBackNavigation(true);
            uiCallback.setToolbarTitle(labelTitle);
        } else if (profileMenuCallback != null) {
            profileMenuCallback.showBack(true);
            profileMenuCallback.showToolbarTitle(labelTitle);
        }
    }

    @Override
    public void setPlanStatusLabel(String planStatusText) {
        tvPlanStatus.setText(Html.fromHtml(planStatusText));
    }

    @Override
    public void configureMailInput(String txtHint) {
        etMailInput.setHint(txtHint);
        // Done consumes the action by returning true; other actions return false so default
        // handling goes on. The text is null-checked before it is read.
        etMailInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                Util.hideKeyboard(etMailInput);
                if (etMailInput.getText() != null) {
                    presenter.shouldConfirmDialogBeShown(etMailInput.getText().toString());
                }
                return true;
            }
            return false;
        });
    }

    @Override
    public void enableInviteButton() {
        // The field's text is read when the button is clicked, not when the listener is set.
        btnInviteMember.setOnClickListener(view -> {
            Util.hideKeyboard(etMailInput);
            presenter.shouldConfirmDialogBeShown(etMailInput.getText().toString());
        });
    }

    @Override
    public void openToast(@NonNull String message) {
        Util.openToastOnActivity(shouldGetActivity(), message, Toast.LENGTH_SHORT);
    }

    @Override
    public void showAcceptDialogMessage(String message, DialogInterface.OnDismissListener callback) {
        // Nothing is shown while detached. Only the message and the right button label are filled,
        // and that button dismisses. The dialog cannot be cancelled, so the caller's listener runs
        // once it is dismissed.
        if (getActivity() != null) {
            View dialogView = DialogCustom.alertStyleOnboardingFactory(
                    getActivity().getLayoutInflater(),
                    "",
                    message,
                    "",
                    "",
                    mApaManager.getMetadata().getString(getString(R.string.all_accept_button_lbl_apa_key))
            );

            DialogCustom dialog = new DialogCustom(getActivity(), dialogView, false);
            dialogView.findViewById(R.id.btn_right).setOnClickListener(view -> dialog.dismiss());
            dialog.setCancelable(false);
            dialog.setOnDismissListener(callback);
            dialog.show();
        }
    }

    @Override
    public void showFamilyPlanHome() {
        // Goes back to the home screen through whichever host callback is present.
        if (uiCallback != null) {
            uiCallback.backNavigation();
        } else if (profileMenuCallback != null) {
            profileMenuCallback.onBackNavigation();
        }
    }

    @Override
    public void showConfirmInviteDialog(String email) {
        ConfirmInviteDialog dialog = ConfirmInviteDialog.newInstance(this, email);
        dialog.show(getChildFragmentManager(), ConfirmInviteDialog.class.getSimpleName());
    }

    @Override
    public void inviteRequestConfirmed(String memberEmail) {
        // Same check as the home screen: a member whose non-empty email matches the entered one,
        // ignoring case, stops the request and reports an error key instead.
        for (GroupInfoResponse.Member member : planMembers) {
            if (Util.isNotEmpty(FamilyPlanUtils.getUserEmail(member))
                    && FamilyPlanUtils.getUserEmail(member).equalsIgnoreCase(memberEmail)) {
                presenter.onInvalidMemberError(FamilyPlanUtils.getInvalidInvitationKeyForAPA(member, memberEmail));
                return;
            }
        }
        presenter.callInviteMemberRequest(memberEmail);
    }
}
