/*
 * Shows the family plan home screen: a grid of plan members, a status label and an optional
 * purchase ticker. It acts as the passive view of an MVP pair. The presenter is built in onCreate
 * and fills the screen from onViewCreated through configureViewContent. Member adapters and
 * dialogs report taps, name edits and invites back to this fragment, which forwards them to the
 * presenter. The presenter in turn calls view methods here to load lists, open dialogs or
 * navigate. The last member list loaded is kept so confirmed invites can be checked against it.
 */
package com.alrarix.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.adapters.ListMembersAdapter;
import com.alrarix.adapters.TabletListMembersAdapter;
import com.alrarix.dialogs.ConfirmInviteDialog;
import com.alrarix.interfaces.ConfirmInviteDialogCallback;
import com.alrarix.interfaces.OnFamilyHomeFragmentEventCallback;
import com.alrarix.interfaces.mvp.FamilyPlanHomeMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.NavigationTransactionManager;
import com.alrarix.models.GroupInfoResponse;
import com.alrarix.models.on_fragment_event_response.MemberNameUpdate;
import com.alrarix.models.on_fragment_event_response.SelectedMember;
import com.alrarix.mvp.models.FamilyPlanHomeModel;
import com.alrarix.presenter.FamilyPlanHomePresenter;
import com.alrarix.profile_menu.view.ProfileMenuActivity;
import com.alrarix.utils.FamilyPlanUtils;
import com.fenrofen.presentation.fragments.navigation.RootNavigation;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.UpgradeSubscriptionEvent;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.User;
import com.draralor.imk.utils.Util;

import java.util.List;

/**
 * Implements three callback contracts so the presenter, the member adapters and the invite
 * confirmation dialog can all report back to the same fragment instance.
 */
public class FamilyPlanHomeFragment extends AbstractFragment implements FamilyPlanHomeMVP.View,
        OnFamilyHomeFragmentEventCallback, ConfirmInviteDialogCallback {

    public static final String DIALOG_PROVISION = "DIALOG_PROVISION";

    private FamilyPlanHomeMVP.Presenter presenter;

    /**
     * Holds the last list handed to an adapter by loadMembersList, loadTabletMembersList or
     * updateMembersListView. inviteRequestConfirmed iterates it, so one of those methods has to
     * have run first.
     */
    private List<GroupInfoResponse.Member> mPlanMembers;

    private TextView tvPlanStatus;

    private RecyclerView rvPlanMembers;

    @Override
    public void setPlanStatusLabel(String accessMessageStatus) {
        // Html.fromHtml renders the presenter's markup instead of showing raw tags. The label is
        // then made visible in case setPlanStatusLabelVisible hid it earlier.
        tvPlanStatus.setText(Html.fromHtml(accessMessageStatus));
        tvPlanStatus.setVisibility(View.VISIBLE);
    }

    @Override
    public void editMemberName(MemberNameUpdate memberNameUpdate, List<GroupInfoResponse.Member> membersList) {
        // Hides the keyboard left open by the name edit, then hands the change and the caller's
        // list to the presenter.
        Util.hideKeyboard(shouldGetView());
        presenter.updateMemberName(memberNameUpdate, membersList);
    }

    @Override
    public void inviteSelected(String mail) {
        Util.hideKeyboard(shouldGetView());
        presenter.doInviteFromMembersList(mail);
    }

    @Override
    public void openToast(@NonNull String message) {
        Util.openToastOnActivity(shouldGetActivity(), message, Toast.LENGTH_SHORT);
    }

    @Override
    public void configureToolBar(String labelTitle) {
        // The responsive activity's toolbar callback wins when present; the profile menu callback
        // is used only when uiCallback is null, and with neither set nothing changes.
        if (uiCallback != null) {
            uiCallback.showBackNavigation(true);
            uiCallback.setToolbarTitle(labelTitle);
        } else if (profileMenuCallback != null) {
            profileMenuCallback.showBack(true);
            profileMenuCallback.showToolbarTitle(labelTitle);
        }
    }

    @Override
    public void callActivityBack() {
        if (uiCallback != null) {
            uiCallback.backNavigation();
        } else if (profileMenuCallback != null) {
            profileMenuCallback.onBackNavigation();
        }
    }

    @Override
    public void showInviteMemberView(String planMembers) {
        // The member list arrives already serialized as a string; FamilyPlanInviteMemberFragment
        // parses it back as a JSON list under this same key.
        Bundle args = new Bundle();
        args.putString(FamilyPlanInviteMemberFragment.PLAN_MEMBERS_LIST_IMF_KEY, planMembers);

        // In a ResponsiveUIActivity the route id lets the activity build the screen from args;
        // otherwise the fragment is built here and pushed through the profile menu callback. With
        // neither host, nothing opens.
        if (shouldGetActivity() instanceof ResponsiveUIActivity) {
            ((ResponsiveUIActivity) shouldGetActivity())
                    .navigateTo(RootNavigation.FAMILY_PLAN_INVITE_MEMBER, args);
        } else if (profileMenuCallback != null) {
            FamilyPlanInviteMemberFragment frag = new FamilyPlanInviteMemberFragment();
            frag.setArguments(args);
            profileMenuCallback.showNewScreen(frag);
        }
    }

    @Override
    public void showMemberDetailView(String planMembers, String member) {
        Bundle args = new Bundle();
        // These keys are literals; planMembersListKey matches PLAN_MEMBERS_LIST_IMF_KEY used by
        // the invite fragment.
        args.putString("planMembersListKey", planMembers);
        args.putString("selectedMember", member);

        if (shouldGetActivity() instanceof ResponsiveUIActivity) {
            ((ResponsiveUIActivity) shouldGetActivity())
                    .navigateTo(RootNavigation.FAMILY_PLAN_MEMBER_DETAIL, args);
        } else if (profileMenuCallback != null) {
            FamilyPlanMemberDetailFragment frag = new FamilyPlanMemberDetailFragment();
            frag.setArguments(args);
            profileMenuCallback.showNewScreen(frag);
        }
    }

    @Override
    public void showLoggedMemberView(String planMembers, String member) {
        Bundle args = new Bundle();
        args.putString("planMembersListKey", planMembers);
        args.putString("loggedUserKey", member);

        // In a responsive host this goes to the same FAMILY_PLAN_MEMBER_DETAIL route as
        // showMemberDetailView, but the member travels under loggedUserKey instead of
        // selectedMember.
        if (getActivity() instanceof ResponsiveUIActivity) {
            ((ResponsiveUIActivity) shouldGetActivity())
                    .navigateTo(RootNavigation.FAMILY_PLAN_MEMBER_DETAIL, args);
        } else if (profileMenuCallback != null) {
            FamilyPlanLoggedMemberFragment frag = new FamilyPlanLoggedMemberFragment();
            frag.setArguments(args);
            profileMenuCallback.showNewScreen(frag);
        }
    }

    @Override
    public void loadMembersList(List<GroupInfoResponse.Member> planMembers) {
        mPlanMembers = planMembers;
        // Each call builds a new adapter rather than updating the old one, with this fragment as
        // the event callback and the stored user loaded from shared preferences.
        ListMembersAdapter adapter = new ListMembersAdapter(planMembers,
                this, User.loadSharedPreference(getContext()));
        rvPlanMembers.setAdapter(adapter);
    }

    @Override
    public void inviteRequestConfirmed(String memberEmail) {
        // Duplicate check ignoring case: if any member has a non-empty email equal to the entered
        // one, even when they differ only in letter case, the presenter gets an error key for that
        // member and no invite is sent.
        for (GroupInfoResponse.Member member : mPlanMembers) {
            if (Util.isNotEmpty(FamilyPlanUtils.getUserEmail(member))
                    && FamilyPlanUtils.getUserEmail(member).equalsIgnoreCase(memberEmail)) {
                presenter.onInvalidMemberError(FamilyPlanUtils.getInvalidInvitationKeyForAPA(member, memberEmail));
                return;
            }
        }
        presenter.sendInviteRequest(memberEmail);
    }

    @Override
    public void loadTabletMembersList(List<GroupInfoResponse.Member> membersList, boolean showAll, boolean withLogged) {
        // Tablet variant; withLogged is forwarded to the tablet adapter.
        mPlanMembers = membersList;
        TabletListMembersAdapter adapter = new TabletListMembersAdapter(membersList,
                this, User.loadSharedPreference(getContext()), withLogged);
        rvPlanMembers.setAdapter(adapter);
    }

    @Override
    public void doLeavingGroupConfirmation() {
        // Leaving the group closes this screen through the same back route as the toolbar.
        callActivityBack();
    }

    @Override
    public void showDialogSubscription() {
        // The returned dialog is checked for null before a callback is attached.
        SubscriptionDialogFragment subscriptionDialogFragment = showDialogFragment(SubscriptionDialogFragment.TAG, SubscriptionDialogFragment.class);
        if (subscriptionDialogFragment != null) {
            // Posting defers showLabelProvision to a later message on this thread's looper instead
            // of calling it while the dialog is still being shown.
            new Handler().post(() -> subscriptionDialogFragment.showLabelProvision(true));

            subscriptionDialogFragment.setCallback(new SubscriptionDialogFragment.SubscriptionDialogCallback() {
                @Override
                public void clickInvite() {
                    dismissSubscribeDialog();
                    // Opens ProfileMenuActivity at the screen chosen by GOTO value 16 and asks for
                    // a result under request code 1000.
                    Intent intent = new Intent(getActivity(), ProfileMenuActivity.class);
                    intent.putExtra(ProfileMenuActivity.GOTO, 16);
                    startActivityForResult(intent, 1000);
                }

                @Override
                public void clickAccept() {
                    dismissSubscribeDialog();
                }

                private void dismissSubscribeDialog() {

                }
            });
        }
    }

    @Override
    public void showExitGroupConfirmDialog(List<GroupInfoResponse.Member> membersList) {
        // Both texts come from the metadata store; the body is a format string whose placeholder
        // receives the subscription's formatted expiration date.
        String titleAlert = mApaManager.getMetadata().getString("alert_family_plan_abandon_title");
        String contentAlert = mApaManager.getMetadata().getString("alert_family_plan_abandon_content_with_expiry_date");
        contentAlert = String.format(contentAlert, MySubscription.getInstance(activity).getExpirationDateFormatted());

        DialogCustom dialog = DialogCustom.getExitFamilyPlanConfirmDialog(shouldGetActivity(), new DialogCustom.CallbackDialogSuccess() {
            @Override
            public <T> void onSuccess(T... args) {
                // Only the confirm path reaches the presenter; the cancel path runs an empty
                // lambda and leaves the group untouched.
                presenter.requestGroupExit();
            }
        }, () -> { }, titleAlert, contentAlert);
        dialog.show();
    }

    @Override
    public void showFPUpSeller() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("familiarPlanSelection", true);
        bundle.putInt("upsellType", 64);
        redirectFPUpSellerActivity(bundle);
    }

    public void redirectFPUpSellerActivity(Bundle bundle) {
        NavigationTransactionManager.showFPUpSellerActivity(this, bundle);
    }

    @Override
    public void upgradeSubscriptionEvent() {
        // Broadcasts on the shared event bus instead of calling a collaborator directly, so any
        // registered subscriber receives it.
        BusProvider.getInstance().post(new UpgradeSubscriptionEvent(3));
    }

    @Override
    public void setPlanStatusLabelVisible(boolean shouldBeVisible) {
        // INVISIBLE rather than GONE keeps the label's space in the layout, so the views below do
        // not shift when it toggles.
        tvPlanStatus.setVisibility(shouldBeVisible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showViewHeader() {
        // The header is looked up from the root view on each call rather than kept in a field.
        shouldGetView().findViewById(R.id.family_plan_home_tv_list_header).setVisibility(View.VISIBLE);
    }

    @Override
    public void showAcceptDialogMessage(String message, DialogInterface.OnDismissListener onDismissListener) {
        // The button label is read from a string resource; dismissing the dialog runs the caller's
        // listener.
        DialogCustom.simpleDialog(
                shouldGetActivity(),
                message,
                onDismissListener,
                getString(R.string.all_accept_button_lbl_apa_key)
        );
    }

    @Override
    public void showCancelInviteDialog(SelectedMember selectedMember) {
        DialogCustom dialog = DialogCustom.DialogCancelInvite(shouldGetActivity(), selectedMember.getSelectedMember(), new DialogCustom.CallbackDialogSuccess() {
            @Override
            public <T> void onSuccess(T... args) {
                // On confirm, the same SelectedMember shown in the dialog is handed back to the
                // presenter.
                presenter.cancelInvitation(selectedMember);
            }
        }, () -> { });
        dialog.show();
    }

    @Override
    public void shouldShowFPUpSeller() {
        presenter.shouldShowFPUpSeller();
    }

    @Override
    public void showFPUpSellerWithSubscription() {
        NavigationTransactionManager.showFPHaveSubscriptionUpSellerActivity(this, new Bundle());
    }

    @Override
    public void showMessageAmcoSubscription() {
        Util.openToastOnActivity(shouldGetActivity(), ApaManager.getInstance().getMetadata().getString("fp_amco_alert"), Toast.LENGTH_SHORT);
    }

    @Override
    public void showConfirmInviteDialog(String email) {
        // The dialog reports back through inviteRequestConfirmed here. Showing it on the child
        // fragment manager ties it to this fragment.
        ConfirmInviteDialog dialog = ConfirmInviteDialog.newInstance(this, email);
        dialog.show(getChildFragmentManager(), ConfirmInviteDialog.class.getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_family_plan_home, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is created first because the model takes it as its callback; setModel must
        // run before configureViewContent is called in onViewCreated.
        presenter = new FamilyPlanHomePresenter(this);
        presenter.setModel(new FamilyPlanHomeModel(presenter, getContext(), getArguments()));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvPlanMembers = view.findViewById(R.id.family_plan_home_rv_plan_members);
        tvPlanStatus = view.findViewById(R.id.family_plan_home_tv_plan_status);

        TextViewFunctions.setAmxFontAllViews(this);

        // The column count comes from an integer resource, so it can differ by configuration.
        // Fixed size is set because adapter changes do not resize the list.
        int space = getResources().getInteger(R.integer.family_home_columns);
        rvPlanMembers.setHasFixedSize(true);
        rvPlanMembers.setLayoutManager(new GridLayoutManager(getContext(), space));
        // Runs last because presenter callbacks use rvPlanMembers and tvPlanStatus, which must
        // already be bound.
        presenter.configureViewContent();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-reads the column resource after a change such as rotation and installs a new grid
        // manager; the current adapter is kept.
        int space = getResources().getInteger(R.integer.family_home_columns);
        rvPlanMembers.setLayoutManager(new GridLayoutManager(getContext(), space));
    }

    @Override
    public void onResume() {
        super.onResume();

        shouldGetView().findViewById(R.id.family_plan_home_ll_parent_container).requestFocus();

        if (profileMenuCallback != null) {
            profileMenuCallback.hideToolbarIcons(0);
            profileMenuCallback.showToolbarTitle(ApaManager.getInstance().getMetadata().getString("family_plan_tool_bar_title"));
            profileMenuCallback.showBack(true);
        }

        // After the up-sell flow, the model is rebuilt from the same arguments and the content and
        // ticker are configured again. The screen then shows the current state instead of the one
        // built in onCreate.
        if (presenter.comesFromUpsell()) {
            presenter.setModel(new FamilyPlanHomeModel(presenter, getContext(), getArguments()));
            presenter.configureViewContent();
            presenter.configTicker();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 120: result of the family plan up-seller flow
        if (requestCode == 120 && resultCode == Activity.RESULT_OK) {
            // If the presenter is absent, it is rebuilt exactly as in onCreate before use.
            if (presenter == null) {
                presenter = new FamilyPlanHomePresenter(this);
                presenter.setModel(new FamilyPlanHomeModel(presenter, getContext(), getArguments()));
            }

            // The purchase ticker is hidden before the content is configured again.
            shouldGetView().findViewById(R.id.family_plan_home_ll_ticker).setVisibility(View.GONE);
            presenter.configureViewContent();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (profileMenuCallback != null) {
            // Resets the profile menu toolbar that onResume changed.
            profileMenuCallback.resetToolbar();
        }
    }

    @Override
    public void clearEmailViews() {
        // Expects an adapter already set by one of the list-loading methods; its current data is
        // redrawn in place.
        rvPlanMembers.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showRemoveDependentDialog(SelectedMember selectedMember) {
        // The cancel callback is passed as null, whereas the other confirm dialogs here pass an
        // empty lambda.
        DialogCustom dialog = DialogCustom.DialogDeleteDependent(
                shouldGetActivity(),
                selectedMember.getSelectedMember(),
                new DialogCustom.CallbackDialogSuccess() {
                    @Override
                    public <T> void onSuccess(T... args) {
                        presenter.removeDependent(selectedMember);
                    }
                },
                null
        );
        dialog.show();
    }

    @Override
    public void updateMembersListView(List<GroupInfoResponse.Member> memebers, boolean withLogged) {
        // Same replacement as loadTabletMembersList: the stored list and the adapter are both
        // swapped for the new ones.
        mPlanMembers = memebers;
        TabletListMembersAdapter adapter = new TabletListMembersAdapter(memebers,
                this, User.loadSharedPreference(getContext()), withLogged);
        rvPlanMembers.setAdapter(adapter);
    }

    @Override
    public void mobileMemberSelected(GroupInfoResponse.Member member, boolean cameFromMenu, List<GroupInfoResponse.Member> membersList) {
        // Phone selection path; the presenter chooses the action from the member, whether the tap
        // came from the menu, and the full list.
        presenter.executeActionsBySelection(member, cameFromMenu, membersList);
    }

    @Override
    public void tabletMemberSelected(SelectedMember selectedMember) {
        presenter.doActionsForDependentOrPendingMember(selectedMember);
    }

    @Override
    public void showOnCreateGroupErrorAlert() {
        // Closing the alert runs callActivityBack, so this screen is left.
        DialogCustom dialog = DialogCustom.getOnCreateGroupErrorAlert(shouldGetActivity(), this::callActivityBack);
        dialog.show();
    }

    @Override
    public void showHomeTicker(String price, String periodicity, boolean shouldEnableFPButton) {
        // Makes the ticker visible before filling it, the counterpart of hideTicker.
        shouldGetView().findViewById(R.id.family_plan_home_ll_ticker).setVisibility(View.VISIBLE);

        TextView tvPrice = shouldGetView().findViewById(R.id.family_plan_home_tv_ticker_price);
        TextView tvPeriodicity = shouldGetView().findViewById(R.id.family_plan_home_tv_ticker_periodicity);

        // The price and periodicity are appended to the views' original label text, which is kept
        // in a keyed tag on the first call. For example, "Price" becomes "Price 99" on every call.
        if (tvPrice.getTag(R.id.family_plan_home_tv_ticker_price) == null) {
            tvPrice.setTag(R.id.family_plan_home_tv_ticker_price, tvPrice.getText().toString());
        }
        if (tvPeriodicity.getTag(R.id.family_plan_home_tv_ticker_periodicity) == null) {
            tvPeriodicity.setTag(R.id.family_plan_home_tv_ticker_periodicity, tvPeriodicity.getText().toString());
        }
        String finalPriceText = tvPrice.getTag(R.id.family_plan_home_tv_ticker_price) + " " +  price;
        String finalPeriodicityText = tvPeriodicity.getTag(R.id.family_plan_home_tv_ticker_periodicity) + " " + periodicity;

        tvPrice.setText(finalPriceText);
        tvPeriodicity.setText(finalPeriodicityText);

        TextView tvBuyPlan = shouldGetView().findViewById(R.id.family_plan_home_tv_buy_plan);

        // The buy button sends a selection with a null member, false and a null list; each call
        // replaces the listener.
        tvBuyPlan.setOnClickListener(view -> presenter.executeActionsBySelection(null , false, null));

        // Only the background changes when disabled; the click listener set above stays attached.
        if (!shouldEnableFPButton) {
            tvBuyPlan.setBackgroundResource(R.drawable.button_style_eu_disable);
        }
    }

    @Override
    public void hideTicker() {
        shouldGetView().findViewById(R.id.family_plan_home_ll_ticker).setVisibility(View.GONE);
    }

}
