/*
 * Shows the signed-in member's own family-plan screen as the view half of an MVP trio. onCreate
 * decodes the member list and the logged member from JSON arguments, then builds a
 * FPLoggedMemberPresenter holding this fragment and a FPLoggedMemberModel seeded with the list.
 * onViewCreated binds the status label, name field and name button, then hands both decoded values
 * to presenter.configureViewContent. The remaining overrides are the view operations: they set
 * labels, switch the name field between read-only and editable, show or hide the exit option, and
 * navigate back. Methods that touch the bound fields need onViewCreated to have run first.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.components.ApaButton;
import com.alrarix.interfaces.ProfileMenuCallback;
import com.alrarix.interfaces.ResponsiveUICallback;
import com.alrarix.interfaces.mvp.FPLoggedMemberMVP;
import com.alrarix.models.GroupInfoResponse;
import com.alrarix.mvp.models.FPLoggedMemberModel;
import com.alrarix.presenter.FPLoggedMemberPresenter;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;

import java.lang.reflect.Type;
import java.util.List;

@Instrumented
public class FamilyPlanLoggedMemberFragment extends AbstractFragment implements FPLoggedMemberMVP.View {

    /**
     * Argument key for the JSON-encoded list of plan members; FamilyPlanMemberDetailFragment uses
     * the same string for its member-list key.
     */
    public static final String PLAN_MEMBERS_LIST_KEY = "planMembersListKey";
    /**
     * Argument key for the JSON-encoded Member who is signed in.
     */
    public static final String LOGGED_USER_KEY = "loggedUserKey";

    /**
     * Both are decoded in onCreate and stay null when their argument key is missing; planMembers
     * goes to the model and presenter, while loggedMember supplies the stored name that the
     * listeners send on each update.
     */
    private List<GroupInfoResponse.Member> planMembers;
    private GroupInfoResponse.Member loggedMember;

    private FPLoggedMemberMVP.Presenter presenter;

    private TextView tvPlanStatus;
    private TextInputEditText etMemberName;
    private ApaButton btnMemberName;

    /**
     * The ResponsiveUICallback host takes priority; the profile-menu host is used only when
     * uiCallback is null, and with neither attached nothing happens.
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
    public void enableExitGroupButton() {
        // The exit option is looked up on each call rather than cached; its click only opens the
        // confirmation dialog, not the leave request itself.
        TextView tvExitPlan = shouldGetView().findViewById(R.id.family_plan_logged_member_tv_exit_plan);
        tvExitPlan.setVisibility(View.VISIBLE);
        tvExitPlan.setOnClickListener(view -> showConfirmExitDialog());
    }

    @Override
    public void enableNameInput(String memberName) {
        // Enables the field before filling it; memberName must be non-null, because its length
        // places the cursor after the last character, e.g. "Ana" puts the cursor at index 3.
        etMemberName.setEnabled(true);
        etMemberName.setText(memberName);
        etMemberName.setSelection(memberName.length());
        etMemberName.requestFocus();
    }

    @Override
    public void enableUpdateMemberNameListeners() {
        // Listeners are attached only when the field already has an Editable; each one reads the
        // text when it fires, not when it is attached.
        if (etMemberName.getText() != null) {
            // The button and the keyboard Done key send the presenter the same three values: the
            // typed text, the name now stored on loggedMember, and whether the field is editable.
            btnMemberName.setOnClickListener(view ->
                    presenter.updateMemberName(
                            etMemberName.getText().toString(),
                            loggedMember.getName(),
                            etMemberName.isEnabled()
                    ));
            etMemberName.setOnEditorActionListener((textView, actionId, keyEvent) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    presenter.updateMemberName(
                            etMemberName.getText().toString(),
                            loggedMember.getName(),
                            etMemberName.isEnabled()
                    );
                    // Returning true consumes the Done action; any other IME action returns false,
                    // so its default handling still runs.
                    return true;
                } else {
                    return false;
                }
            });
        }
    }

    @Override
    public void hideExitGroupButton() {
        TextView tvExitPlan = shouldGetView().findViewById(R.id.family_plan_logged_member_tv_exit_plan);
        // GONE removes the option from layout, so it takes no space.
        tvExitPlan.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey(PLAN_MEMBERS_LIST_KEY)) {
                // The anonymous TypeToken subclass keeps the List<Member> element type at runtime,
                // which Gson needs to build Member objects rather than generic maps.
                Type listType = new TypeToken<List<GroupInfoResponse.Member>>() {
                }.getType();
                planMembers = GsonInstrumentation.fromJson(
                        new Gson(),
                        getArguments().getString(PLAN_MEMBERS_LIST_KEY),
                        listType
                );
            }
            if (getArguments().containsKey(LOGGED_USER_KEY)) {
                loggedMember = GsonInstrumentation.fromJson(
                        new Gson(),
                        getArguments().getString(LOGGED_USER_KEY),
                        GroupInfoResponse.Member.class
                );
            }
        }
        // The model is given the same presenter instance that holds this view, so presenter and
        // model reference each other; the member list is set on the model before setModel attaches
        // it.
        FPLoggedMemberPresenter loggedMemberPresenter = new FPLoggedMemberPresenter(this);
        presenter = loggedMemberPresenter;
        FPLoggedMemberMVP.Model model = new FPLoggedMemberModel(loggedMemberPresenter, getContext());
        model.setGroupMembers(planMembers);
        presenter.setModel(model);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextViewFunctions.setAmxFontAllViews(this);
        tvPlanStatus = view.findViewById(R.id.family_plan_logged_member_tv_plan_status);
        etMemberName = view.findViewById(R.id.family_plan_logged_member_et_member_name);
        btnMemberName = view.findViewById(R.id.family_plan_logged_member_btn_member_name);
        // Runs only after all three views are bound, because any call the presenter makes back
        // into this view uses those fields.
        presenter.configureViewContent(planMembers, loggedMember);
    }

    @Override
    public void setPlanStatusLabel(String label) {
        // The label is parsed as HTML, so markup inside it renders as styling; the view is then
        // made visible.
        tvPlanStatus.setText(Html.fromHtml(label));
        tvPlanStatus.setVisibility(View.VISIBLE);
    }

    @Override
    public void setUserMail(String userMail) {
        TextView tvMail = shouldGetView().findViewById(R.id.family_plan_logged_member_tv_member_mail);
        tvMail.setText(userMail);
        tvMail.setVisibility(View.VISIBLE);
    }

    @Override
    public void setUserNameText(String memberName) {
        // Filling the name also disables the field, so it stays read-only until enableNameInput
        // enables it again.
        etMemberName.setText(memberName);
        etMemberName.setEnabled(false);
    }

    @Override
    public void showConfirmExitDialog() {
        // Does nothing when the fragment has no activity.
        if (getActivity() != null) {
            String title = mApaManager.getMetadata().getString("alert_family_plan_abandon_title");
            // The content text is a format pattern whose placeholder receives the subscription's
            // formatted expiration date.
            String contentMessage = String.format(
                    mApaManager.getMetadata().getString("alert_family_plan_abandon_content_with_expiry_date"),
                    MySubscription.getInstance(activity).getExpirationDateFormatted()
            );

            // Only a confirm callback is supplied and the cancel slot is null; confirming asks the
            // presenter to leave the group.
            DialogCustom dialog = DialogCustom.getExitFamilyPlanConfirmDialog(
                    getActivity(),
                    new DialogCustom.CallbackDialogSuccess() {
                        @Override
                        public <T> void onSuccess(T... params) {
                            presenter.requestLeaveGroup();
                        }
                    }, null,
                    title,
                    contentMessage
            );

            dialog.show();
        }
    }


    @Override
    public void showFamilyPlanHome() {
        // Same host priority as configureToolBar.
        if (uiCallback != null) {
            uiCallback.backNavigation();
        } else if (profileMenuCallback != null) {
            profileMenuCallback.onBackNavigation();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_family_plan_logged_member, container, false);
    }


    @Override
    public void setMemberNameButtonLabel(String label) {
        btnMemberName.setText(label);
    }

    @Override
    public void setUserNameHint(String hint) {
        etMemberName.setHint(hint);
    }

    @Override
    public void updateMemberName(String memberName) {
        // Only the in-memory member changes, so later listener calls send the new name as the
        // stored one.
        loggedMember.setName(memberName);
    }
}
