/*
 * Lists family-plan members in a RecyclerView. Real members get a name, role text and profile
 * image. Entries that FamilyPlanUtils marks as PLACE_HOLDER keep the layout unfilled but still get
 * the arrow and click handling. The detail arrow is updated only when the current subscription has
 * a family plan, based on the member, the logged-in user and whether that user manages the group.
 * Taps pass the member, the manager flag and the full list to the fragment callback.
 */
package com.alrarix.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.components.ApaTextView;
import com.alrarix.enums.FamilyPlanMemberStatus;
import com.alrarix.interfaces.OnFamilyHomeFragmentEventCallback;
import com.alrarix.models.GroupInfoResponse;
import com.alrarix.utils.FamilyPlanUtils;
import com.alrarix.utils.UserNameUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.User;

import java.util.List;

public class ListMembersAdapter extends RecyclerView.Adapter<ListMembersAdapter.ViewHolder> {

    /**
     * Kept by reference. The click handler passes this same list to the callback.
     */
    private final List<GroupInfoResponse.Member> planMembers;
    private final OnFamilyHomeFragmentEventCallback viewCallback;
    private final User loggedUser;

    public ListMembersAdapter(List<GroupInfoResponse.Member> memberList, OnFamilyHomeFragmentEventCallback viewEvents, User loggedUser) {
        this.planMembers = memberList;
        this.viewCallback = viewEvents;
        this.loggedUser = loggedUser;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GroupInfoResponse.Member member = planMembers.get(position);
        // Placeholders skip the fill. Because they have their own view type, their holders never
        // carry data left over from a real member.
        if (!FamilyPlanUtils.getRoleFromMember(member).equals(FamilyPlanMemberStatus.PLACE_HOLDER)) {
            holder.bindHolder(member);
        }

        holder.setDetailArrowVisibility(member);
        holder.setOnClickListener(member);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_family_plan_member, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return planMembers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Placeholder rows use their own view type so their holders are never reused for real
        // members, and the other way round.
        return FamilyPlanUtils.getRoleFromMember(planMembers.get(position)).equals(FamilyPlanMemberStatus.PLACE_HOLDER) ? 1 : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Declared as an inner class so binding and clicks can reach loggedUser, viewCallback and
         * planMembers.
         */
        private final RoundedImageView ivMemberProfileImage;
        private final ApaTextView tvMemberName;
        private final ApaTextView tvMemberType;
        private final ImageView ivDetailArrow;

        public ViewHolder(View itemView) {
            super(itemView);
            ivMemberProfileImage = itemView.findViewById(R.id.item_family_plan_member_iv_profile_icon);
            tvMemberName = itemView.findViewById(R.id.item_family_plan_member_tv_name);
            tvMemberType = itemView.findViewById(R.id.item_family_plan_member_tv_status);
            ivDetailArrow = itemView.findViewById(R.id.item_family_plan_iv_detail_arrow);
            // Typefaces are set once when the holder is created, not on every bind.
            TextViewFunctions.setAmxTypeface(itemView.getContext(), tvMemberName, "medium");
            TextViewFunctions.setAmxTypeface(itemView.getContext(), tvMemberType, "regular");
        }

        private void bindHolder(GroupInfoResponse.Member member) {
            // The value may be a user name or an email. It is shown through getOtherUserName and
            // also passed along for the profile image.
            String emailAddress = FamilyPlanUtils.getUserNameOrMail(member);
            tvMemberName.setText(UserNameUtil.Companion.getOtherUserName(emailAddress));
            tvMemberType.setText(FamilyPlanUtils.getRoleStringFromMember(member));
            FamilyPlanUtils.shouldSetImage(ivMemberProfileImage, member.getUserProfileImage(), emailAddress);
        }

        private void setDetailArrowVisibility(GroupInfoResponse.Member member) {
            // Without a family plan the arrow's visibility is not touched, so it keeps whatever
            // state the layout or an earlier bind left.
            if (MySubscription.getInstance(itemView.getContext()).doesUserHaveFamilyPLan()) {
                // INVISIBLE rather than GONE, so the row keeps the arrow's space and its alignment
                // whether or not the arrow shows.
                ivDetailArrow.setVisibility(FamilyPlanUtils.isDetailArrowVisible(member, loggedUser, loggedUser.isManagerGroup()) ? View.VISIBLE : View.INVISIBLE);
            }
        }

        private void setOnClickListener(GroupInfoResponse.Member member) {
            // The manager flag is read at tap time rather than at bind time.
            itemView.setOnClickListener(view -> viewCallback.mobileMemberSelected(member, loggedUser.isManagerGroup(), planMembers));
        }
    }
}
