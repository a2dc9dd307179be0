/*
 * Helpers for the family plan screens that turn a group response into display-ready members, pick
 * localized text from ApaManager metadata, and read the stored user and store country. Each member
 * carries a role string in the first entry of its Rol key list and per-country partner content;
 * getRoleFromMember and getPartnerContentByCountry read these, keyed by getCMKey, and most other
 * methods branch on their results. transformGroupInfoResponse appends pending invites as member
 * rows, and the placeholder factories build synthetic rows in the same shape. Plan price and
 * currency are written to MemCacheHelper by saveFamilyPlanPriceCache and read back by
 * getFamilyPlanPrice, so the save has to run first for a real value to appear.
 */
package com.alrarix.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.enums.FamilyPlanMemberStatus;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.ApaMetadata;
import com.alrarix.models.FamilyPlanConfig;
import com.alrarix.models.GroupInfoResponse;
import com.alrarix.models.ProductItem;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.User;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FamilyPlanUtils {

    /**
     * Metadata key for the text shown when the server reports ERROR_LAST_GROUP_ADDRESS; read by
     * getErrorMessage.
     */
    private static final String LAST_GROUP_ADDRESS_APA_KEY = "error_last_group_address";

    /**
     * Metadata keys for invite error templates; each template is passed to String.format with the
     * member's name or email as its argument.
     */
    private static final String USER_IS_ALREADY_MEMBER_APA_KEY = "user_is_already_member_msg";
    private static final String ALREADY_INVITED_USER_APA_KEY = "already_invited_user_msg";
    private static final String USER_ALREADY_HAS_PLAN_APA_KEY = "user_already_has_plan";
    private static final String USER_HAS_BUNDLE_APA_KEY = "user_has_bundle";
    private static final String USER_IN_WAIT_TIME_APA_KEY = "user_in_wait_time";
    private static final String USER_ALREADY_EXPELLED_APA_KEY = "user_already_expelled";

    /**
     * Status label keys chosen by getPlanStatusLabel from the member count (singular only at
     * exactly 1) and whether the stored user manages the group.
     */
    private static final String PLURAL_STATUS_KEY = "family_plan_status_plan_plural";
    private static final String PLURAL_INVITE_STATUS_KEY = "family_plan_status_plan_invite_plural";
    private static final String SINGULAR_STATUS_KEY = "family_plan_status_plan_singular";
    private static final String SINGULAR_INVITE_STATUS_KEY = "family_plan_status_plan_invite_singular";

    /**
     * Metadata key whose text getFamilyPlanPeriodicity returns unchanged.
     */
    private static final String FAMILY_PLAN_PERIODICITY_APA_KEY = "plan64_promo0_payment0_modality";

    /**
     * MemCacheHelper keys shared by saveFamilyPlanPriceCache, which writes them, and
     * getFamilyPlanPrice, which reads them.
     */
    private static final String FAMILY_PLAN_PRICE_CACHE_KEY = "familyPlanPrice";
    private static final String FAMILY_PLAN_PRICE_CURRENCY_CACHE_KEY = "familyPlanCurrency";

    /**
     * True when the user saved in shared preferences has a non-empty group id; the user is
     * reloaded on every call.
     */
    public static boolean hasAddressData() {
        User user = User.loadSharedPreference(MyApplication.getAppContext());
        return !Util.isEmpty(user.getGroupId());
    }

    /**
     * Only ERROR_LAST_GROUP_ADDRESS is mapped to metadata text, so every other code, and a code
     * Util.isEmpty treats as empty, yields an empty string.
     */
    public static String getErrorMessage(String errorCode) {
        String message = "";
        if(!Util.isEmpty(errorCode)) {
            ApaManager apaManager = ApaManager.getInstance();
            switch (errorCode) {
                case "ERROR_LAST_GROUP_ADDRESS":
                    message = apaManager.getMetadata().getString(LAST_GROUP_ADDRESS_APA_KEY);
                    break;
            }
        }
        return message;
    }

    /**
     * Builds a member with no name or partner content whose role is roleStatus: the string is
     * added to the list returned by getCmkey before the Rol is attached, and getRoleFromMember
     * later reads that first element.
     */
    private static GroupInfoResponse.Member createDummyMember(String roleStatus){
        GroupInfoResponse.Member member = new GroupInfoResponse.Member();
        GroupInfoResponse.Rol rol = new GroupInfoResponse.Rol();
        List<String> data = rol.getCmkey();
        data.add(roleStatus);
        member.setRol(rol);
        return member;
    }

    /**
     * Placeholder row that getFirstInvitePlaceHolderPosition finds by its PLACE_HOLDER role.
     */
    public static GroupInfoResponse.Member getInvitePlaceHolder() {
        return createDummyMember(FamilyPlanMemberStatus.PLACE_HOLDER.getRoleStatus());
    }

    public static GroupInfoResponse.Member getUpSellerPlaceHolder() {
        return createDummyMember(FamilyPlanMemberStatus.UP_SELLER_PLACE_HOLDER.getRoleStatus());
    }

    /**
     * Synthetic FAKE_ADMIN row for the local user. Its partner content is stored under the current
     * getCMKey value with the user's id and email, so getUserNameOrMail,
     * configureMemberHolderHeader and isUserLogged resolve it like a real member; it is styled
     * like ADMIN, but findAdminMember skips it.
     */
    public static GroupInfoResponse.Member getFakeAdminPlaceHolder(User user){
        GroupInfoResponse.Member member = createDummyMember(FamilyPlanMemberStatus.FAKE_ADMIN.getRoleStatus());
        member.setName(user.getName());
        GroupInfoResponse.PartnerContent partnerContent = new GroupInfoResponse.PartnerContent();
        partnerContent.setName(FamilyPlanUtils.getCMKey());
        partnerContent.setPartnerUserId(user.getUserId());
        partnerContent.setUserEmail(user.getEmail());
        member.getPartnerContent().add(partnerContent);
        return member;
    }

    /**
     * Partner content key for the current store country, lowercased with Locale.ROOT so the device
     * language cannot change the result; for example country code "AB" gives "cmab".
     */
    private static String getCMKey(){
        return "cm" + Store.getCountryCode(MyApplication.getAppContext()).toLowerCase(Locale.ROOT);
    }

    /**
     * Returns the member's partner content under the current getCMKey value, or null when there is
     * none.
     */
    public static GroupInfoResponse.PartnerContent getContentForMX(GroupInfoResponse.Member member){
        return FamilyPlanUtils.getPartnerContentByCountry(FamilyPlanUtils.getCMKey(),member);
    }

    /**
     * Partner user id under cmKey, or an empty string when the member has no matching content.
     */
    private static String getUserIdByCountryCode(String cmKey, GroupInfoResponse.Member member){
        GroupInfoResponse.PartnerContent content = getPartnerContentByCountry(cmKey,member);
        if(content!=null) {
            return content.getPartnerUserId();
        }else return "";
    }

    /**
     * Linear scan returning the first partner content whose name equals cmKey ignoring case; null
     * when none matches, so callers must check before use.
     */
    private static GroupInfoResponse.PartnerContent getPartnerContentByCountry(String cmKey, GroupInfoResponse.Member member){
        for (GroupInfoResponse.PartnerContent content: member.getPartnerContent()) {
            if(content.getName().equalsIgnoreCase(cmKey))
                return content;
        }
        return null;
    }

    /**
     * Display text falls back in order: the member's name, then the email in the partner content
     * for the current country, then the metadata "complete_profile" text.
     */
    public static String getUserNameOrMail(GroupInfoResponse.Member member) {
        String nameOrMail;
        if (Util.isNotEmpty(member.getName())) {
            nameOrMail = member.getName();
        } else {

            GroupInfoResponse.PartnerContent content = getPartnerContentByCountry(getCMKey(), member);

            if (content != null && Util.isNotEmpty(content.getUserEmail())) {
                nameOrMail = content.getUserEmail();
            } else {
                nameOrMail = getPlaceholderWithoutUserData();
            }
        }
        return nameOrMail;
    }

    /**
     * Maps the first role string to a status. Any exception along the way, such as a missing Rol
     * or an empty key list, is caught and reported as DEPENDENT, so rows with broken role data are
     * treated as ordinary members.
     */
    public static FamilyPlanMemberStatus getRoleFromMember(GroupInfoResponse.Member member){

        try {
            return FamilyPlanMemberStatus.getStatusFromRoleString(member.getRol().getCmkey().get(0));
        } catch (Exception ex) {
            return FamilyPlanMemberStatus.DEPENDENT;
        }
    }

    /**
     * Returns formatted message text, not a key: admin roles get a fixed message, while DEPENDENT,
     * PENDING and EXPELLED use templates filled with nameOrMail. Any other role, such as a
     * placeholder, returns an empty string.
     */
    public static String getInvalidInvitationKeyForAPA(GroupInfoResponse.Member member, String nameOrMail){
        String message = "";
        switch (FamilyPlanUtils.getRoleFromMember(member)) {
            case FAKE_ADMIN:
            case ADMIN:
                message = ApaManager.getInstance().getMetadata().getString("family_plan_invite_invalid_admin");
                break;
            case DEPENDENT:
                message =  String.format (ApaManager.getInstance().getMetadata().getString(USER_IS_ALREADY_MEMBER_APA_KEY),nameOrMail);
                break;
            case PENDING:
                message =  String.format (ApaManager.getInstance().getMetadata().getString(ALREADY_INVITED_USER_APA_KEY),nameOrMail);

                break;
            case EXPELLED:
                message = String.format(ApaManager.getInstance().getMetadata().getString("user_is_expelled"), nameOrMail);
                break;
        }
        return message;
    }

    /**
     * FAKE_ADMIN shares the admin label; roles without a case here, for example EXPELLED or the
     * placeholders, get an empty string.
     */
    public static String getRoleStringFromMember(GroupInfoResponse.Member member){
        String role = "";
        switch (getRoleFromMember(member)){
            case FAKE_ADMIN:
            case ADMIN:
                role = ApaManager.getInstance().getMetadata().getString("family_plan_home_admin_label");
                break;
            case DEPENDENT:
                role = ApaManager.getInstance().getMetadata().getString("family_plan_home_member_label");
                break;
            case PENDING:
                role = ApaManager.getInstance().getMetadata().getString("family_plan_home_pending_label");
                break;
        }
        return role;
    }

    /**
     * With no name, the email moves into the name view and the mail view is hidden; with neither,
     * the name view shows the placeholder text. INVISIBLE rather than GONE keeps the hidden mail
     * view's space in the layout.
     */
    public static void configureMemberHolderHeader(GroupInfoResponse.Member member, TextView tvName, TextView tvMail){

        if(Util.isEmpty(member.getName())) {
            GroupInfoResponse.PartnerContent content = FamilyPlanUtils.getPartnerContentByCountry(FamilyPlanUtils.getCMKey(),member);
            if (content != null && Util.isNotEmpty(content.getUserEmail())){
                tvName.setText(content.getUserEmail());
                tvMail.setVisibility(View.INVISIBLE);
            } else {
                tvName.setVisibility(View.VISIBLE);
                tvName.setText(getPlaceholderWithoutUserData());
                tvMail.setVisibility(View.INVISIBLE);
            }
        }
        else{
            tvName.setText(member.getName());
            // With a name present, the mail view shows the current country's email only when one
            // exists.
            shouldShowUserMailView(member,tvMail);
        }
    }

    /**
     * Puts the email from the current country's partner content into tvMail, or hides the view
     * when there is none.
     */
    private static void shouldShowUserMailView(GroupInfoResponse.Member member, TextView tvMail) {

        GroupInfoResponse.PartnerContent content = FamilyPlanUtils.getPartnerContentByCountry(FamilyPlanUtils.getCMKey(),member);
        if(content != null && Util.isNotEmpty(content.getUserEmail())){
            tvMail.setText(content.getUserEmail());
            tvMail.setVisibility(View.VISIBLE);
        }else{
            tvMail.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Metadata text shown in place of a name when a member has neither name nor email.
     */
    private static String getPlaceholderWithoutUserData(){
        return ApaManager.getInstance().getMetadata().getString("complete_profile");
    }

    /**
     * Maps an invite error code from the server to a metadata template filled with memberAlias; an
     * empty code or any unlisted code returns an empty string.
     */
    public static String getInviteErrorMessage(String errorCode, String memberAlias) {
        if(Util.isEmpty(errorCode)) return "";

        String errorMsg = "";
        ApaManager apaManager = ApaManager.getInstance();
        switch (errorCode) {
            case "USER_ALREADY_A_MEMBER":
                errorMsg = String.format(apaManager.getMetadata().getString(USER_IS_ALREADY_MEMBER_APA_KEY), memberAlias);
                break;
            case "ALREADY_INVITED_USER":
                errorMsg = String.format(apaManager.getMetadata().getString(ALREADY_INVITED_USER_APA_KEY), memberAlias);
                break;
            case "ERROR_USER_ALREADY_HAS_PLAN":
                errorMsg = String.format(apaManager.getMetadata().getString(USER_ALREADY_HAS_PLAN_APA_KEY), memberAlias);
                break;
            case "ERROR_USER_HAS_BUNDLE":
                errorMsg = String.format(apaManager.getMetadata().getString(USER_HAS_BUNDLE_APA_KEY), memberAlias);
                break;
            case "ERROR_USER_IN_WAIT_TIME":
                errorMsg = String.format(apaManager.getMetadata().getString(USER_IN_WAIT_TIME_APA_KEY), memberAlias);
                break;
            case "ERROR_USER_ALREADY_EXPELLED":
                errorMsg = String.format(apaManager.getMetadata().getString(USER_ALREADY_EXPELLED_APA_KEY), memberAlias);
                break;
        }
        return errorMsg;
    }

    /**
     * The feature is on only when metadata reports usesGatewayBr and the family plan config is
     * enabled; when the config object is null, FamilyPlanConfig.DEFAULT_ENABLE decides the second
     * half.
     */
    public static boolean hasFamilyPlan() {
        ApaMetadata metadata = ApaManager.getInstance().getMetadata();
        boolean usesGatewayBR = metadata.usesGatewayBr();
        boolean familyPlanEnable = FamilyPlanConfig.DEFAULT_ENABLE;
        if (metadata.getFamilyPlanConfig() != null){
            familyPlanEnable = metadata.getFamilyPlanConfig().isEnabled();
        }
        return (usesGatewayBR && familyPlanEnable);
    }

    /**
     * Caches the price and currency symbol of the product whose id is 64. Every product is
     * scanned, so if several match, the last one's values stay; if none match, earlier cached
     * values are left as they were.
     */
    public static void saveFamilyPlanPriceCache(List<? extends ProductItem> products){
        for (ProductItem productItem : products) {
            if(productItem.getId()==64) {
                MemCacheHelper.getInstance().addMemCache(
                        FAMILY_PLAN_PRICE_CACHE_KEY,
                        productItem.getPrice());
                MemCacheHelper.getInstance().addMemCache(
                        FAMILY_PLAN_PRICE_CURRENCY_CACHE_KEY,
                        productItem.getCurrencySymbol());
            }
        }
    }

    /**
     * Joins currency symbol and price with no separator, e.g. "$" and "9.99" give "$9.99"; if
     * either cached value is missing, the literal "NA" is returned.
     */
    public static String getFamilyPlanPrice(){
        MemCacheHelper memCache = MemCacheHelper.getInstance();
        String planPrice = memCache.getMemCache(FAMILY_PLAN_PRICE_CACHE_KEY);
        String planCurrency = memCache.getMemCache(FAMILY_PLAN_PRICE_CURRENCY_CACHE_KEY);

        if(planPrice!=null && planCurrency !=null) {
            return planCurrency + planPrice;
        }else return "NA";
    }

    public static String getFamilyPlanPeriodicity(){
        return ApaManager.getInstance().getMetadata().getString(FAMILY_PLAN_PERIODICITY_APA_KEY);
    }

    /**
     * Index of the first PLACE_HOLDER member, or defaultPosition when there is none; for roles
     * [ADMIN, DEPENDENT, PLACE_HOLDER] the result is 2.
     */
    public static int getFirstInvitePlaceHolderPosition(List<GroupInfoResponse.Member> members, int defaultPosition) {
        int indexPosition = 0;
        for (GroupInfoResponse.Member member : members) {
            if (getRoleFromMember(member).equals(FamilyPlanMemberStatus.PLACE_HOLDER)) {
                return indexPosition;
            }
            indexPosition++;
        }
        return defaultPosition;
    }

    /**
     * Returns the first member whose role is exactly ADMIN; FAKE_ADMIN rows do not count, and null
     * is returned when no such member exists.
     */
    public static GroupInfoResponse.Member findAdminMember(List<GroupInfoResponse.Member> members) {
        for (GroupInfoResponse.Member member : members) {
            if(getRoleFromMember(member) == FamilyPlanMemberStatus.ADMIN) {
                return member;
            }
        }
        return null;
    }

    /**
     * Admin's display text via getUserNameOrMail, or an empty string when the list has no ADMIN
     * member.
     */
    public static String getAdminMemberNameOrEmail(List<GroupInfoResponse.Member> members) {
        GroupInfoResponse.Member admin = findAdminMember(members);
        if (admin != null) {
            return FamilyPlanUtils.getUserNameOrMail(admin);
        }
        return "";
    }

    /**
     * Hands the member id, photo URL and target view to UserNameUtil, which does the loading.
     */
    public static void shouldSetImage(ImageView mIvPlanMember, String memberID, String urlPhoto){
        UserNameUtil.Companion.loadOtherImageProfile(memberID,urlPhoto,mIvPlanMember);
    }

    /**
     * Reads only the first partner content entry, whatever its country key, unlike
     * getUserNameOrMail; returns an empty string when the list is empty or that entry has no
     * email.
     */
    public static String getUserEmail(GroupInfoResponse.Member member){
        if(!member.getPartnerContent().isEmpty() && Util.isNotEmpty(member.getPartnerContent().get(0).getUserEmail())) {
            return member.getPartnerContent().get(0).getUserEmail();
        } else return "";
    }

    /**
     * Any count other than exactly 1, including 0, selects a plural key; users who manage the
     * group get the status keys, others the invite variants.
     */
    public static String getPlanStatusLabel(int count) {
        User user = User.loadSharedPreference(MyApplication.getAppContext());
        String label = "";
        if (count != 1) {
            if(!user.isManagerGroup()){
                label = ApaManager.getInstance().getMetadata().getString(PLURAL_INVITE_STATUS_KEY);
            } else {
                label = ApaManager.getInstance().getMetadata().getString(PLURAL_STATUS_KEY);
            }
        } else {
            if(!user.isManagerGroup()){
                label = ApaManager.getInstance().getMetadata().getString(SINGULAR_INVITE_STATUS_KEY);
            } else {
                label = ApaManager.getInstance().getMetadata().getString(SINGULAR_STATUS_KEY);
            }
        }
        return label;
    }

    /**
     * Appends invites to the member list so a single list can show them. Registered invites become
     * PENDING InviteMembers keeping their own partner content and user id; new-user invites get a
     * partner content entry built under the current getCMKey value with an empty partner id and
     * the invite data as email, which lets getUserNameOrMail show that address. Appended rows
     * follow the existing members, registered invites first.
     */
    public static GroupInfoResponse transformGroupInfoResponse(GroupInfoResponse response){
        List<GroupInfoResponse.Member> members = response.getMembers();

        // Null or empty invite lists are skipped, leaving the existing members as they are.
        if(response.getInvites()!= null && response.getInvites().size()>0) {
            for (GroupInfoResponse.Invite invite : response.getInvites()) {
                GroupInfoResponse.InviteMember member = new GroupInfoResponse.InviteMember();
                member.setName(invite.getName());
                member.setPartnerContent(invite.getPartnerContent());
                GroupInfoResponse.Rol rol = new GroupInfoResponse.Rol();
                List<String> data = rol.getCmkey();
                data.add(FamilyPlanMemberStatus.PENDING.getRoleStatus());
                member.setRol(rol);
                member.setInviteOrUserId(invite.getUser());
                // Marks the row as an existing account; the new-user invites below get false.
                member.setUserRegistered(true);
                member.setUserProfileImage(invite.getUserProfileImage());
                members.add(member);
            }
        }

        if(response.getNewUserInvites()!= null && response.getNewUserInvites().size()>0) {
            for (GroupInfoResponse.NewUserInvite invite : response.getNewUserInvites()) {
                GroupInfoResponse.InviteMember member = new GroupInfoResponse.InviteMember();
                member.setName(invite.getName());
                GroupInfoResponse.Rol rol = new GroupInfoResponse.Rol();
                List<String> data = rol.getCmkey();
                data.add(FamilyPlanMemberStatus.PENDING.getRoleStatus());
                member.setRol(rol);
                member.setInviteOrUserId(invite.getId());
                List<GroupInfoResponse.PartnerContent> contentList = new ArrayList<>();
                GroupInfoResponse.PartnerContent content = new GroupInfoResponse.PartnerContent();
                content.setName(getCMKey());
                content.setPartnerUserId("");
                content.setUserEmail(invite.getData());
                contentList.add(content);
                member.setPartnerContent(contentList);
                member.setUserRegistered(false);
                members.add(member);
            }
        }
        // The extended list is set back on the response, and the same response object is returned.
        response.setMembers(members);
        return response;
    }

    /**
     * PENDING rows get the cancel-invite label key, every other role the delete-member key.
     */
    public static String getCancelOrDeleteButtonKeyForAPA(GroupInfoResponse.Member member){
        if(getRoleFromMember(member).equals(FamilyPlanMemberStatus.PENDING))
            return "family_plan_member_detail_cancel_invite_btn_lbl";
        else return "family_plan_member_detail_delete_member_btn_lbl";
    }

    /**
     * Same PENDING test as getCancelOrDeleteButtonKeyForAPA, with a second pair of label keys.
     */
    public static String getCancelOrDeleteTabletButtonKeyForAPA(GroupInfoResponse.Member member){
        if(getRoleFromMember(member).equals(FamilyPlanMemberStatus.PENDING))
            return "family_plan_home_member_item_cancel_button";
        else return "family_plan_home_member_item_delete_button";
    }

    /**
     * Admin and fake admin rows get the admin label color, all other roles the subtitle color.
     */
    public static int getColorIdForMember(GroupInfoResponse.Member member){
        int id;
        switch (FamilyPlanUtils.getRoleFromMember(member)){
            case FAKE_ADMIN:
            case ADMIN:
                id=com.draralor.imk.lib.R.color.family_plan_home_admin_label;
                break;
            default:
                id=com.draralor.imk.lib.R.color.subtitle;
        }

        return id;
    }

    /**
     * Admin roles get the admin icon and PENDING the pending icon; every other role gets the
     * transparent color resource id.
     */
    public static int getImageResourceForMemberStatus(GroupInfoResponse.Member member){
        int id;
        switch (FamilyPlanUtils.getRoleFromMember(member)){
            case FAKE_ADMIN:
            case ADMIN:
                id= R.drawable.ic_family_plan_admin;
                break;
            case PENDING:
                id= R.drawable.ic_family_plan_pending;
                break;
            default:
                id = com.draralor.imk.lib.R.color.transparent;
        }

        return id;
    }

    /**
     * Admins get the detail arrow on every row; other users only on their own row, as decided by
     * isUserLogged.
     */
    public static boolean isDetailArrowVisible(GroupInfoResponse.Member member,User user,boolean isAdmin){
        return isAdmin || isUserLogged(member,user);
    }

    /**
     * True when the user's id equals the member's partner user id under the current getCMKey
     * value; a null member or user returns false before any lookup.
     */
    public static boolean isUserLogged(GroupInfoResponse.Member member, User user) {
        return member!= null && user!=null && user.getUserId().equals(getUserIdByCountryCode(getCMKey(),member));
    }
}
