/*
 * Maps each family plan member status to a role string and turns a role string back into its
 * status, matching without regard to case.
 */
package com.alrarix.enums;

public enum FamilyPlanMemberStatus {
    ADMIN("holder"),
    PENDING("pending"),
    DEPENDENT("dependent"),
    PLACE_HOLDER("invitePlaceHolder"),
    UP_SELLER_PLACE_HOLDER("upSellerPlaceHolder"),
    FAKE_ADMIN("fakeAdmin"),
    EXPELLED("expelled");

    private final String roleStatus;

    FamilyPlanMemberStatus(String roleStatus) {
        this.roleStatus = roleStatus;
    }

    /**
     * Compares role with the string of every constant except PENDING, in declaration order; any
     * unmatched text, including "pending" itself, yields PENDING. For example "Holder" returns
     * ADMIN and "guest" returns PENDING. role must not be null, because equalsIgnoreCase is called
     * on it.
     */
    public static FamilyPlanMemberStatus getStatusFromRoleString(String role) {
        if (role.equalsIgnoreCase(FamilyPlanMemberStatus.ADMIN.getRoleStatus())) {
            return FamilyPlanMemberStatus.ADMIN;
        } else if (role.equalsIgnoreCase(FamilyPlanMemberStatus.DEPENDENT.getRoleStatus())) {
            return FamilyPlanMemberStatus.DEPENDENT;
        } else if (role.equalsIgnoreCase(FamilyPlanMemberStatus.PLACE_HOLDER.getRoleStatus())) {
            return FamilyPlanMemberStatus.PLACE_HOLDER;
        } else if (role.equalsIgnoreCase(FamilyPlanMemberStatus.UP_SELLER_PLACE_HOLDER.getRoleStatus())) {
            return FamilyPlanMemberStatus.UP_SELLER_PLACE_HOLDER;
        } else if (role.equalsIgnoreCase(FamilyPlanMemberStatus.FAKE_ADMIN.getRoleStatus())) {
            return FamilyPlanMemberStatus.FAKE_ADMIN;
        } else if (role.equalsIgnoreCase(FamilyPlanMemberStatus.EXPELLED.getRoleStatus())) {
            return FamilyPlanMemberStatus.EXPELLED;
        } else {
            return FamilyPlanMemberStatus.PENDING;
        }
    }

    public String getRoleStatus() {
        return roleStatus;
    }
}
