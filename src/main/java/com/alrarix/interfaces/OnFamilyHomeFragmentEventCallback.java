/*
 * Carries a family group home screen's events to its host: a member picked on tablet or mobile, an
 * invite, leaving the group, renaming a member and an upsell prompt. It extends Serializable so an
 * implementation can travel in a Bundle, which works only if the implementing object is itself
 * serializable.
 */
package com.alrarix.interfaces;

import com.alrarix.models.GroupInfoResponse;
import com.alrarix.models.on_fragment_event_response.MemberNameUpdate;
import com.alrarix.models.on_fragment_event_response.SelectedMember;

import java.io.Serializable;
import java.util.List;

public interface OnFamilyHomeFragmentEventCallback extends Serializable {
    void tabletMemberSelected(SelectedMember member);

    void mobileMemberSelected(GroupInfoResponse.Member member, boolean isOwner, List<GroupInfoResponse.Member> members);

    void inviteSelected(String email);

    void showExitGroupConfirmDialog(List<GroupInfoResponse.Member> members);

    void editMemberName(MemberNameUpdate memberNameUpdate, List<GroupInfoResponse.Member> members);

    void shouldShowFPUpSeller();
}
