/*
 * Builds the rows of a tablet family plan screen from a list of members. Each entry becomes an
 * invite row, an upsell ticker row, or a member row whose kind depends on the entry's role and on
 * whether it is the logged user. getItemViewType picks a type id, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder fills that holder from the entry at the same
 * position. The four member holders form one chain of subclasses, so binding always runs
 * MemberViewHolder.bindHolder and then the most derived doCustomizationForHolder. Buttons do no
 * work here; they forward the member, the typed text or the whole list to the fragment callback.
 */
package com.alrarix.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.components.ApaTextView;
import com.alrarix.enums.FamilyPlanMemberStatus;
import com.alrarix.interfaces.OnFamilyHomeFragmentEventCallback;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.GroupInfoResponse;
import com.alrarix.models.on_fragment_event_response.MemberNameUpdate;
import com.alrarix.models.on_fragment_event_response.SelectedMember;
import com.alrarix.utils.FamilyPlanUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.User;

import java.util.List;

/**
 * Shows one row per list entry, placeholder entries included, so getItemCount is simply the list
 * size.
 */
public class TabletListMembersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These view type ids only need to be distinct; onCreateViewHolder maps each one to a holder
     * class, and onBindViewHolder relies on every id other than INVITE_TYPE and UP_SELLER_TYPE
     * yielding a MemberViewHolder or a subclass of it.
     */
    private static final int INVITE_TYPE = 0;
    private static final int UP_SELLER_TYPE = 1;
    private static final int MEMBER_TYPE = 2;
    private static final int ADMIN_LOGGED_MEMBER_TYPE = 3;
    private static final int DEPENDENT_LOGGED_MEMBER_TYPE = 4;
    private static final int EXPELLED_LOGGED_MEMBER_TYPE = 5;

    /**
     * Kept by reference as passed in, and handed whole to the name-edit and exit-group callbacks;
     * positions used in binding must match this list.
     */
    private final List<GroupInfoResponse.Member> planMembers;
    private final OnFamilyHomeFragmentEventCallback viewCallback;
    private final User loggedUser;

    /**
     * Fixed for the adapter's life, so every holder is bound with the same value and never needs
     * its button background restored.
     */
    private final boolean isFamilyPlanPurchaseEnabled;

    public TabletListMembersAdapter(List<GroupInfoResponse.Member> planMembers, OnFamilyHomeFragmentEventCallback viewCallback, User loggedUser, boolean isFamilyPlanPurchaseEnabled) {
        this.planMembers = planMembers;
        this.viewCallback = viewCallback;
        this.loggedUser = loggedUser;
        this.isFamilyPlanPurchaseEnabled = isFamilyPlanPurchaseEnabled;
    }

    @Override
    public int getItemViewType(int position) {
        // Order matters: a FAKE_ADMIN role wins before the logged-user check. For the logged user,
        // a manager gets the admin row, an EXPELLED role the expelled row, and anyone else the
        // dependent row. Other entries are sorted by placeholder role, and whatever is left is a
        // plain member. For example, a logged user who is not a manager and whose role is EXPELLED
        // gets EXPELLED_LOGGED_MEMBER_TYPE.
        GroupInfoResponse.Member currentMember = planMembers.get(position);
        if (FamilyPlanUtils.getRoleFromMember(currentMember).equals(FamilyPlanMemberStatus.FAKE_ADMIN)) {
            return ADMIN_LOGGED_MEMBER_TYPE;
        } else if (FamilyPlanUtils.isUserLogged(currentMember, loggedUser)) {
            if (loggedUser.isManagerGroup()) {
                return ADMIN_LOGGED_MEMBER_TYPE;
            } else if (FamilyPlanUtils.getRoleFromMember(currentMember).equals(FamilyPlanMemberStatus.EXPELLED)) {
                return EXPELLED_LOGGED_MEMBER_TYPE;
            } else
                return DEPENDENT_LOGGED_MEMBER_TYPE;
        } else if (FamilyPlanUtils.getRoleFromMember(currentMember).equals(FamilyPlanMemberStatus.PLACE_HOLDER)) {
            return INVITE_TYPE;
        } else if (FamilyPlanUtils.getRoleFromMember(currentMember).equals(FamilyPlanMemberStatus.UP_SELLER_PLACE_HOLDER)) {
            return UP_SELLER_TYPE;
        } else return MEMBER_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on the holder's own type, which RecyclerView set from getItemViewType when it
        // created the holder, so each cast below matches its class.
        switch (holder.getItemViewType()) {

            case INVITE_TYPE:
                InviteViewHolder invitePlaceHolderViewHolder = (InviteViewHolder) holder;
                invitePlaceHolderViewHolder.bindHolder();
                break;

            case UP_SELLER_TYPE:
                UpSellerViewHolder upSellerPlaceHolderViewHolder = (UpSellerViewHolder) holder;
                upSellerPlaceHolderViewHolder.bindHolder();
                break;

            // The admin, dependent, expelled and plain member holders all land here; bindHolder
            // then dispatches to each subclass's doCustomizationForHolder override.
            default:
                MemberViewHolder memberViewHolder = (MemberViewHolder) holder;
                memberViewHolder.bindHolder(planMembers.get(position));
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case INVITE_TYPE:
                return new InviteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tablet_fp_invite, parent, false));
            case UP_SELLER_TYPE:
                return new UpSellerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ticker_family_plan_home, parent, false));
            case ADMIN_LOGGED_MEMBER_TYPE:
                // The admin row reuses the plain member layout, so that layout must also contain
                // the name switcher and the name input the admin holder looks up.
                return new AdminLoggedMemberViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tablet_fp_member, parent, false));
            case DEPENDENT_LOGGED_MEMBER_TYPE:
                // The dependent and expelled rows share one layout; the expelled holder only hides
                // its exit control.
                return new DependentLoggedMemberViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tablet_fp_logged_dependent_member, parent, false));
            case EXPELLED_LOGGED_MEMBER_TYPE:
                return new ExpelledLoggedMemberViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tablet_fp_logged_dependent_member, parent, false));
            default:
                return new MemberViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tablet_fp_member, parent, false));
        }
    }

    @Override
    public int getItemCount() {
        return planMembers.size();
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {
        final ApaTextView tvMemberItemButton;
        final TextView tvMemberName;
        final TextView tvMemberStatusLbl;
        final ImageView ivMemberStatusIcon;
        final ImageView ivMemberProfileImage;
        final TextView tvMemberMail;

        public MemberViewHolder(View itemView) {
            super(itemView);
            this.tvMemberItemButton = itemView.findViewById(R.id.member_item_tv_button);
            this.tvMemberName = itemView.findViewById(R.id.member_item_tv_member_name);
            this.tvMemberStatusLbl = itemView.findViewById(R.id.member_item_tv_member_status_lbl);
            this.ivMemberStatusIcon = itemView.findViewById(R.id.member_item_iv_member_status_icon);
            this.ivMemberProfileImage = itemView.findViewById(R.id.item_family_plan_member_iv_profile_icon);
            this.tvMemberMail = itemView.findViewById(R.id.member_item_tv_member_mail);

            // setTypefaces is private, so subclasses do not override it; each subclass constructor
            // calls its own version after this one has run.
            setTypefaces();
        }

        private void setTypefaces() {
            TextViewFunctions.setAmxTypeface(itemView.getContext(), tvMemberName, "medium");
            TextViewFunctions.setAmxTypeface(itemView.getContext(), tvMemberItemButton, "medium");
            TextViewFunctions.setAmxTypeface(itemView.getContext(), tvMemberStatusLbl, "regular");
            TextViewFunctions.setAmxTypeface(itemView.getContext(), tvMemberMail, "regular");
        }

        /**
         * Status, image and header are set from the member before customization, so overrides in
         * subclasses can read tvMemberName already filled.
         */
        private void bindHolder(GroupInfoResponse.Member member) {
            setMemberStatusDetails(member);
            shouldLoadProfileImage(member);
            FamilyPlanUtils.configureMemberHolderHeader(member, tvMemberName, tvMemberMail);
            doCustomizationForHolder(member);
            // Only recolors the button when purchase is disabled; the background from the layout
            // is kept otherwise.
            if (!isFamilyPlanPurchaseEnabled) {
                tvMemberItemButton.setBackgroundResource(R.drawable.button_upsell_red);
            }
        }

        private void setButtonVisibility(GroupInfoResponse.Member currentMember) {
            // Only a manager viewing a non-expelled member gets the button, for example a manager
            // looking at a dependent's row.
            boolean shouldShowButtonView = loggedUser.isManagerGroup() && !FamilyPlanUtils.getRoleFromMember(currentMember).equals(FamilyPlanMemberStatus.EXPELLED);
            // INVISIBLE keeps the button's space in the row, so rows stay aligned whether or not
            // it is shown.
            tvMemberItemButton.setVisibility(shouldShowButtonView ? View.VISIBLE : View.INVISIBLE);
            if (shouldShowButtonView) {
                setMemberOnClickListener(currentMember);
            }
        }

        private void setMemberStatusDetails(GroupInfoResponse.Member currentMember) {
            tvMemberStatusLbl.setText(FamilyPlanUtils.getRoleStringFromMember(currentMember));
            tvMemberStatusLbl.setTextColor(ContextCompat.getColor(itemView.getContext(), FamilyPlanUtils.getColorIdForMember(currentMember)));
            ivMemberStatusIcon.setImageResource(FamilyPlanUtils.getImageResourceForMemberStatus(currentMember));
        }

        public void doCustomizationForHolder(GroupInfoResponse.Member currentMember) {
            setButtonVisibility(currentMember);
            // The label comes from remote metadata under a key chosen per member, so the same
            // button can read as cancel or delete.
            tvMemberItemButton.setText(ApaManager.getInstance().getMetadata().getString(FamilyPlanUtils.getCancelOrDeleteTabletButtonKeyForAPA(currentMember)));
        }

        private void setMemberOnClickListener(GroupInfoResponse.Member currentMember) {
            // The lambda captures this bound member, and the listener is replaced on each bind, so
            // a reused holder reports the member it now shows.
            tvMemberItemButton.setOnClickListener(v -> viewCallback.tabletMemberSelected(new SelectedMember(currentMember)));
        }

        private void shouldLoadProfileImage(GroupInfoResponse.Member currentMember) {
            String imageUrl = currentMember.getUserProfileImage();
            String memberName = currentMember.getName();
            // Both the image URL and the name are passed, and FamilyPlanUtils decides what to show
            // in the profile image.
            FamilyPlanUtils.shouldSetImage(ivMemberProfileImage, imageUrl, memberName);
        }
    }

    public class AdminLoggedMemberViewHolder extends MemberViewHolder {

        /**
         * Metadata keys for the button label in the two states of the name editor.
         */
        private static final String EDIT_NAME_APA_KEY = "family_plan_home_member_item_edit_name";
        private static final String SAVE_NAME_APA_KEY = "family_plan_home_member_item_save_name";

        final ViewSwitcher nameViewsSwitcher;
        final TextInputEditText etMemberNameInput;


        public AdminLoggedMemberViewHolder(View itemView) {
            super(itemView);

            nameViewsSwitcher = itemView.findViewById(R.id.member_item_vs_name_view);
            etMemberNameInput = itemView.findViewById(R.id.member_item_et_mail_input);

            // Runs after the superclass constructor has already styled the shared views, and adds
            // the style for the name input.
            setTypefaces();
        }

        private void setTypefaces() {
            TextViewFunctions.setAmxTypeface(itemView.getContext(), etMemberNameInput, "regular");
        }

        private void setCurrentNameToInput() {
            // The name is copied only when it has non-blank text; otherwise the input keeps
            // whatever it held and is not focused.
            if (tvMemberName.getText().toString().trim().length() > 0) {
                etMemberNameInput.setText(tvMemberName.getText());
                etMemberNameInput.requestFocus();
                // Moves the cursor to the end so typing continues after the current name.
                etMemberNameInput.setSelection(etMemberNameInput.length());
            }
        }

        @Override
        public void doCustomizationForHolder(GroupInfoResponse.Member currentMember) {
            // A reused holder may still be showing the input from an earlier edit, so the switcher
            // is put back on the name view before the edit label is set.
            if (!nameViewsSwitcher.getCurrentView().equals(tvMemberName)) {
                nameViewsSwitcher.showPrevious();
            }
            // Unlike the base class, this override never calls setButtonVisibility, so the logged
            // member's button is always visible and starts as the edit label.
            tvMemberItemButton.setText(ApaManager.getInstance().getMetadata().getString(EDIT_NAME_APA_KEY));
            tvMemberItemButton.setVisibility(View.VISIBLE);

            // Without a family plan the button opens the upsell flow instead of editing the name.
            if (FamilyPlanUtils.hasFamilyPlan()) {
                setLoggedMemberOnClickListener(currentMember);
            } else {
                setSellingViewButtonListener();

            }
            // Set in both branches, so pressing the keyboard's done action always acts like a tap
            // on the row button.
            setEditorActionListener();
        }

        private void setEditorActionListener() {
            etMemberNameInput.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Runs the button's click listener, so done saves the name in edit mode and
                    // opens the upsell when the button is bound to it.
                    tvMemberItemButton.performClick();
                    return true;
                }
                return false;
            });
        }

        private void setLoggedMemberOnClickListener(GroupInfoResponse.Member currentMember) {
            tvMemberItemButton.setOnClickListener(v -> {
                // A FAKE_ADMIN entry never enters edit mode; the tap only asks the fragment to
                // show the upsell.
                if (FamilyPlanMemberStatus.FAKE_ADMIN.equals(FamilyPlanUtils.getRoleFromMember(currentMember))) {
                    viewCallback.shouldShowFPUpSeller();
                } else {
                    // The button toggles: the first tap shows the input with the save label and
                    // the current name, and the second tap switches back and submits.
                    if (nameViewsSwitcher.getCurrentView().equals(tvMemberName)) {
                        nameViewsSwitcher.showNext();
                        tvMemberItemButton.setText(ApaManager.getInstance().getMetadata().getString(SAVE_NAME_APA_KEY));
                        setCurrentNameToInput();
                    } else {
                        tvMemberItemButton.setText(ApaManager.getInstance().getMetadata().getString(EDIT_NAME_APA_KEY));
                        nameViewsSwitcher.showPrevious();
                        // Sends the old name, the typed text and the entry's index from
                        // List.indexOf, which finds the first entry equal to this member, together
                        // with the full list.
                        viewCallback.editMemberName(new MemberNameUpdate(currentMember.getName(), etMemberNameInput.getText().toString(), planMembers.indexOf(currentMember)), planMembers);
                    }
                }


            });
        }

        private void setSellingViewButtonListener() {
            tvMemberItemButton.setOnClickListener(v -> viewCallback.shouldShowFPUpSeller());
        }
    }

    public class DependentLoggedMemberViewHolder extends AdminLoggedMemberViewHolder {

        protected final ApaTextView tvExitGroup;

        public DependentLoggedMemberViewHolder(View itemView) {
            super(itemView);
            tvExitGroup = itemView.findViewById(R.id.dependent_member_item_tv_exit_group);
            TextViewFunctions.setAmxTypeface(itemView.getContext(), tvExitGroup, "medium");
        }

        @Override
        public void doCustomizationForHolder(GroupInfoResponse.Member currentMember) {
            // Runs the full admin customization first, then also wires the exit control.
            super.doCustomizationForHolder(currentMember);
            setExitOnClickListener();
        }

        private void setExitOnClickListener() {
            // The exit callback receives the whole member list rather than the bound member.
            tvExitGroup.setOnClickListener(v -> viewCallback.showExitGroupConfirmDialog(planMembers));
        }

    }

    public class ExpelledLoggedMemberViewHolder extends DependentLoggedMemberViewHolder {
        public ExpelledLoggedMemberViewHolder(View itemView) {
            super(itemView);
            // Hidden once when the holder is created; binding never sets its visibility again, so
            // it stays hidden when the holder is reused.
            tvExitGroup.setVisibility(View.GONE);
        }
    }

    public class UpSellerViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvPlanPrice;
        private final TextView tvPlanPeriodicity;
        private final ApaTextView tvBuyButton;
        private final String planPriceLabel;
        private final String planPeriodicityLabel;

        public UpSellerViewHolder(@NonNull View itemView) {
            super(itemView);
            this.tvPlanPrice = itemView.findViewById(R.id.family_plan_home_tv_ticker_price);
            this.tvPlanPeriodicity = itemView.findViewById(R.id.family_plan_home_tv_ticker_periodicity);
            this.tvBuyButton = itemView.findViewById(R.id.family_plan_home_tv_buy_plan);
            // The layout's starting texts are saved before any binding, so each bind builds from
            // the bare label; rewriting the view's current text would instead repeat the value,
            // for example "Price 10 10".
            this.planPriceLabel = tvPlanPrice.getText().toString();
            this.planPeriodicityLabel = tvPlanPeriodicity.getText().toString();

            setTypefaces();
        }

        private void setTypefaces() {
            TextViewFunctions.setAmxTypeface(itemView.getContext(), tvBuyButton, "medium");
            TextViewFunctions.setAmxTypeface(itemView.getContext(), tvPlanPrice, "regular");
            TextViewFunctions.setAmxTypeface(itemView.getContext(), tvPlanPeriodicity, "regular");
        }

        private void bindHolder() {
            // Appends the value after the label the view showed when created, e.g. a label "Price"
            // and a price "10" give "Price 10".
            String formattedPrice = planPriceLabel + " " + FamilyPlanUtils.getFamilyPlanPrice();
            String formattedPeriodicity = planPeriodicityLabel + " " + FamilyPlanUtils.getFamilyPlanPeriodicity();

            tvPlanPrice.setText(formattedPrice);
            tvPlanPeriodicity.setText(formattedPeriodicity);

            // The buy button opens the same upsell callback used by the admin row.
            tvBuyButton.setOnClickListener(v -> viewCallback.shouldShowFPUpSeller());

            if (!isFamilyPlanPurchaseEnabled) {
                tvBuyButton.setBackgroundResource(R.drawable.button_upsell_red);
            }
        }
    }

    public class InviteViewHolder extends RecyclerView.ViewHolder {
        private static final String MAIL_INPUT_KEY = "family_plan_home_invite_mail_input";
        private final TextInputEditText etMailInput;
        private final ApaTextView tvInviteButton;

        public InviteViewHolder(View itemView) {
            super(itemView);
            this.etMailInput = itemView.findViewById(R.id.invite_item_et_mail_input);
            this.tvInviteButton = itemView.findViewById(R.id.invite_item_tv_invite_button);

            setTypefaces();
        }

        private void setTypefaces() {
            TextViewFunctions.setAmxTypeface(itemView.getContext(), tvInviteButton, "medium");
            TextViewFunctions.setAmxTypeface(itemView.getContext(), etMailInput, "regular");
        }

        private void bindHolder() {
            // Cleared on every bind so a reused row does not keep an address typed for an earlier
            // position.
            etMailInput.setText("");
            etMailInput.setHint(ApaManager.getInstance().getMetadata().getString(MAIL_INPUT_KEY));
            setInviteOnClickListener();
            setEditorActionListener();
            if (!isFamilyPlanPurchaseEnabled) {
                tvInviteButton.setBackgroundResource(R.drawable.button_upsell_red);
            }
        }

        private void setEditorActionListener() {
            etMailInput.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Lets the keyboard's done action send the invite through the same path as
                    // tapping the button.
                    tvInviteButton.performClick();
                    return true;
                }
                return false;
            });
        }

        private void setInviteOnClickListener() {
            // Reads the text at click time, so the callback gets whatever is typed at that moment,
            // including an empty string.
            tvInviteButton.setOnClickListener(v -> viewCallback.inviteSelected(etMailInput.getText().toString()));
        }
    }
}
