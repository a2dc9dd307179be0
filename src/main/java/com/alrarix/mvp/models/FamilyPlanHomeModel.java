/*
 * Model for the family-plan home screen. It loads the user's profile, picks one subscription from
 * it and records its purchase and group data, then answers the presenter's yes/no questions from
 * that subscription, stored preferences, an in-memory cache and the launch bundle. Group changes
 * (invite, cancel invite, remove dependent) each send their request and, on success, fetch the
 * group's members again before the presenter is told, so the presenter receives the refreshed list
 * with the result. Checks based on currentUserSubscription see null until getProfile has
 * succeeded.
 */
package com.alrarix.mvp.models;

import android.content.Context;
import android.os.Bundle;

import com.alrarix.fragments.FamilyPlanHomeFragment;
import com.alrarix.interfaces.mvp.FamilyPlanHomeMVP;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.CreateInviteTask;
import com.alrarix.managers.request.tasks.DeleteInviteTask;
import com.alrarix.managers.request.tasks.EditProfileTask;
import com.alrarix.managers.request.tasks.GroupInfoTask;
import com.alrarix.managers.request.tasks.LeaveTask;
import com.alrarix.managers.request.tasks.ProductsTask;
import com.alrarix.managers.request.tasks.ProfileDetailTask;
import com.alrarix.managers.request.tasks.RemoveDependentTask;
import com.alrarix.managers.request.tasks.UserMeTask;
import com.alrarix.models.GroupInfoResponse;
import com.alrarix.models.on_fragment_event_response.MemberNameUpdate;
import com.alrarix.models.on_fragment_event_response.SelectedMember;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.utils.FamilyPlanUtils;
import com.alrarix.utils.MemCacheHelper;
import com.alrarix.utils.UserMeUtil;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.MySubscriptionController;
import com.draralor.imk.firebase.FirebaseEngagement;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Subscriptions;
import com.draralor.imk.model.User;
import com.draralor.imk.model.UserMe;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FamilyPlanHomeModel extends FamilyPlanBaseModel<FamilyPlanHomeMVP.Presenter> implements FamilyPlanHomeMVP.Model {

    /**
     * Keys in the in-memory cache; both are removed by clearFamilyPlanCache, and the purchase id
     * is written by saveProfileDetails and read by doesUserHaveSubscription.
     */
    private static final String SOCIAL_GROUP_ID_CACHE_KEY = "socialGroupIdKey";
    private static final String PURCHASE_ID_CACHE_KEY = "purchaseIdKey";
    /**
     * Compared with Configuration.orientation in isPortraitOrientation.
     */
    private static final int PORTRAIT_ORIENTATION = 1;

    /**
     * Launch arguments; may be null, which hasToShowDialogProvision checks.
     */
    private Bundle bundle;
    /**
     * Set only by getProfile when the filtered subscription is non-null; a later null result
     * leaves the previous value in place.
     */
    private Subscriptions currentUserSubscription;
    /**
     * Empty until requestFamilyPlanMembers succeeds; requestLeaveGroup passes this stored list to
     * the presenter.
     */
    private List<GroupInfoResponse.Member> groupMembers = Collections.emptyList();
    /**
     * Preview state captured at the start of getProfile and compared afterwards by
     * hasModifySubscription.
     */
    private boolean isPreviewBefore;

    public FamilyPlanHomeModel(FamilyPlanHomeMVP.Presenter presenter, Context context, Bundle bundle) {
        super(presenter, context);
        this.bundle = bundle;
    }

    /**
     * Only a subscription whose product id is 64 is recorded: its id goes into the memory cache
     * and, when it has a group, the group id and manager flag are saved to the user's preferences.
     * The presenter is told of success in every case, including a null subscription.
     */
    private void saveProfileDetails(Subscriptions subscriptions) {
        if (subscriptions != null && subscriptions.getProduct() != null && subscriptions.getProduct().getId() == 64) {
            MemCacheHelper.getInstance().addMemCache(PURCHASE_ID_CACHE_KEY, subscriptions.getId());

            if (subscriptions.getGroup() != null) {
                User user = User.loadSharedPreference(context);
                user.setGroupId(subscriptions.getGroup().getId());
                user.setManagerGroup(subscriptions.getGroup().isManager());
                user.saveSharedPreference(context);
            }
        }
        presenter.onGetProfileSucceed();
    }

    @Override
    public void cancelInvite(SelectedMember selectedMember) {
        // The selected member must be an InviteMember; its id and registered flag, plus the stored
        // group id, form the delete request.
        DeleteInviteTask task = new DeleteInviteTask(context, ((GroupInfoResponse.InviteMember) selectedMember.getSelectedMember()).getInviteOrUserId(),
                                                     getGroupId(), ((GroupInfoResponse.InviteMember) selectedMember.getSelectedMember()).isUserRegistered());
        task.setOnRequestSuccess(new RequestTask.OnRequestListenerSuccess<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                // A successful delete triggers a fresh group-info request, so the presenter
                // receives the updated member list together with the cancelled member.
                getGroupMembersAfterUpdate(new GetGroupMembersCallback<List<GroupInfoResponse.Member>>() {
                    @Override
                    public void executeSuccessActions(List<GroupInfoResponse.Member> response) {
                        presenter.cancelInviteSucceed(selectedMember, response);
                    }

                    @Override
                    public void executeFailActions(Throwable throwable) {
                        // The callback itself is handed to the presenter with the error; the
                        // delete has already succeeded at this point.
                        presenter.showRetryGroupInfoRequest(this, throwable);
                    }
                });
            }
        });
        task.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) e -> presenter.cancelInviteFailed(e, selectedMember));
        executeTask(task);
    }

    @Override
    public void clearFamilyPlanCache() {
        // Clears both cache keys and the subscription cache; the group data saveProfileDetails
        // wrote to preferences is left as it is.
        MemCacheHelper memCacheHelper = MemCacheHelper.getInstance();
        memCacheHelper.deleteFromCache(PURCHASE_ID_CACHE_KEY);
        memCacheHelper.deleteFromCache(SOCIAL_GROUP_ID_CACHE_KEY);
        MySubscriptionController.clearSubscriptionCache(context);
    }

    @Override
    public boolean doesUserHaveAmcoSubscription() {
        // False whenever no subscription or payment is loaded; otherwise compares the payment type
        // with -5.
        return currentUserSubscription != null && currentUserSubscription.getPayment() != null &&
                currentUserSubscription.getPayment().getIdPaymentType() == -5;
    }

    @Override
    public boolean doesUserHaveITunesSubscription() {
        // Same shape as the check above, for payment type 10.
        return currentUserSubscription != null && currentUserSubscription.getPayment() != null &&
                currentUserSubscription.getPayment().getIdPaymentType() == 10;
    }

    @Override
    public void getGroupMembersAfterUpdate(GetGroupMembersCallback<List<GroupInfoResponse.Member>> getGroupInfoRequestListener) {
        // Shared by every flow that needs the current members: the response's member list goes to
        // executeSuccessActions and any error to executeFailActions.
        RequestTask task = new GroupInfoTask(context, getGroupId());
        task.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<GroupInfoResponse>) groupInfoResponse -> getGroupInfoRequestListener.executeSuccessActions(groupInfoResponse.getMembers()));
        task.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) getGroupInfoRequestListener::executeFailActions);
        executeTask(task);
    }

    @Override
    public void getProfile() {
        // Captured before the request so hasModifySubscription can compare the old preview flag
        // with the one in the new profile.
        isPreviewBefore = MySubscription.isPreview(context);
        RequestTask task = new UserMeTask<>(context);
        task.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<UserMe>) (UserMe userMe) -> {
            // The response's subscription is saved to preferences before filtering, whatever
            // filterSubscription returns.
            userMe.getMySubscription().saveSharedPreference(context);
            Subscriptions subscription = UserMeUtil.filterSubscription(userMe);
            // Keeps the previous subscription when filtering yields null, but saveProfileDetails
            // still runs with null and reports success.
            if(subscription!=null) {
                currentUserSubscription = subscription;
            }
            saveProfileDetails(subscription);
        });
        task.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) presenter::onGetProfileFailed);
        executeTask(task);
    }

    @Override
    public void getProfileDetail() {
        RequestTask task = new ProfileDetailTask(context);
        task.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<User>) (User user) -> {
            user.saveSharedPreference(context);
            presenter.onGetProfileDetailSucceed();
        });
        task.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) presenter::onGetProfileDetailFailed);
        RequestMusicManager.getInstance().clearCache(task);
        executeTask(task);
    }

    @Override
    public boolean hasModifySubscription() {
        // With no subscription loaded, a change means the user was in preview before; otherwise
        // the two preview flags are compared. Example: isPreviewBefore true and new preview false
        // gives true; no subscription and isPreviewBefore false gives false.
        return currentUserSubscription == null ?
                !isPreviewBefore : currentUserSubscription.getPreview() != isPreviewBefore;
    }

    @Override
    public void inviteUser(String mail) {
        // The mail goes into the invite request as given, with the stored group id.
        RequestTask task = new CreateInviteTask(context, mail, getGroupId());
        task.setOnRequestSuccess(new RequestTask.OnRequestListenerSuccess<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                // As with cancelInvite, success refreshes the members and the presenter gets the
                // mail with the new list.
                getGroupMembersAfterUpdate(new GetGroupMembersCallback<List<GroupInfoResponse.Member>>() {
                    @Override
                    public void executeSuccessActions(List<GroupInfoResponse.Member> resp) {
                        presenter.inviteUserSucceed(mail, resp);
                    }

                    @Override
                    public void executeFailActions(Throwable throwable) {
                        presenter.showRetryGroupInfoRequest(this, throwable);
                    }
                });
            }
        });
        task.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) e -> presenter.inviteUserFailed(e, mail));
        executeTask(task);
    }

    @Override
    public void lookUpForFamilyPlanOffer() {
        RequestTask task = new ProductsTask(context);
        // The product list is handed to FamilyPlanUtils to cache, then the presenter gets a
        // placeholder admin member built from the stored user.
        task.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<ArrayList>) (ArrayList list) -> {
            FamilyPlanUtils.saveFamilyPlanPriceCache(list);
            presenter.doUnregisteredFPUserActions(FamilyPlanUtils.getFakeAdminPlaceHolder(User.loadSharedPreference(context)));
        });
        task.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) presenter::onRequestFamilyPlanOffersFailed);
        executeTask(task);
    }

    @Override
    public void removeDependent(SelectedMember selectedMember) {
        // Uses the selected member's user and the stored group id; success again refreshes the
        // member list before the presenter is told.
        RemoveDependentTask task = new RemoveDependentTask(context, selectedMember.getSelectedMember().getUser(), getGroupId());
        task.setOnRequestSuccess(new RequestTask.OnRequestListenerSuccess<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                getGroupMembersAfterUpdate(new GetGroupMembersCallback<List<GroupInfoResponse.Member>>() {
                    @Override
                    public void executeSuccessActions(List<GroupInfoResponse.Member> response) {
                        presenter.removeDependentSucceed(selectedMember, response);
                    }

                    @Override
                    public void executeFailActions(Throwable throwable) {
                        presenter.showRetryGroupInfoRequest(this, throwable);
                    }
                });

            }
        });
        task.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) e -> presenter.removeDependentFailed(e, selectedMember));
        executeTask(task);
    }

    @Override
    public void requestLeaveGroup() {
        RequestTask task = new LeaveTask(context, getGroupId());
        // After leaving, the subscription cache is cleared, an empty subscription is saved and the
        // group id blanked, so doesGroupIdExist returns false afterwards.
        task.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<Boolean>) (Boolean b) -> {
            MySubscriptionController.clearSubscriptionCache(context);
            new MySubscription().saveSharedPreference(context);

            User user = User.loadSharedPreference(context);
            user.setGroupId("");
            user.saveSharedPreference(context);

            // Hands over the list stored by the last successful requestFamilyPlanMembers, or the
            // empty list if none has run.
            presenter.onLeaveGroupSucceed(groupMembers);
        });
        task.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) presenter::onLeaveGroupFailed);
        executeTask(task);
    }

    @Override
    public void updateMemberName(MemberNameUpdate response, List<GroupInfoResponse.Member> groupMembers) {
        EditProfileTask task = new EditProfileTask(context);
        task.setName(response.getEditedName());

        task.setOnRequestSuccess(aBoolean -> {
            User.saveName(context, response.getEditedName());
            User.saveSecName(context, "");
            presenter.editMemberNameSucceed(response, groupMembers);
        });
        task.setOnRequestFailed(e -> presenter.editMemberNameFailed(e, response, groupMembers));
        executeTask(task);
    }

    /**
     * True when the loaded subscription has payment type 6 or when the stored subscription reports
     * provision itself, so it can be true before getProfile has run.
     */
    private boolean isProvision() {
        return (currentUserSubscription != null &&
                currentUserSubscription.getPayment() != null &&
                currentUserSubscription.getPayment().getIdPaymentType() == 6) ||
                MySubscription.getInstance(context).isProvision();
    }

    @Override
    public boolean comesFromUpsell() {
        // Reads a flag cached under the fragment's simple class name, defaulting to false;
        // removeComesUpsell deletes the same key.
        return MemCacheHelper.getInstance().getMemCache(FamilyPlanHomeFragment.class.getSimpleName(), false);
    }

    @Override
    public boolean doesGroupIdExist() {
        // True when the stored group id is non-empty; the empty id saved after leaving counts as
        // no group.
        return Util.isNotEmpty(getGroupId());
    }

    @Override
    public boolean doesProfileResponseHasSubscriptions() {
        return currentUserSubscription != null;
    }

    @Override
    public boolean doesUserHaveSubscription() {
        // Looks only at the cached purchase id, which saveProfileDetails stores just for product
        // 64 and clearFamilyPlanCache removes.
        return Util.isNotEmpty(MemCacheHelper.getInstance().getMemCache(PURCHASE_ID_CACHE_KEY));
    }

    @Override
    public boolean hasGroupSubscription() {
        // Requires a loaded subscription with a group whose id is non-empty.
        return currentUserSubscription != null && currentUserSubscription.getGroup() != null &&
                !Util.isEmpty(currentUserSubscription.getGroup().getId());
    }

    @Override
    public boolean hasToShowDialogProvision() {
        // A missing bundle or missing key yields false.
        return bundle != null && bundle.getBoolean("DIALOG_PROVISION", false);
    }

    @Override
    public boolean isFamilyPlanBlocked() {
        return MySubscription.getInstance(context).isFamilyPlanBlocked();
    }

    @Override
    public boolean isFamilyPlanInWaitingProcess() {
        return MySubscription.getInstance(context).isFamilyPlanInValidationPeriod();
    }

    @Override
    public boolean isFamilyPlanPurchaseEnabled() {
        // Purchase is allowed only when the plan is neither blocked, in its validation period, nor
        // provision.
        return !isFamilyPlanBlocked() && !isFamilyPlanInWaitingProcess() && !isProvision();
    }

    @Override
    public boolean isLoggedUserAdmin() {
        // Reads the manager flag from stored preferences, whereas isOwner reads it from the
        // subscription loaded by getProfile.
        return User.loadSharedPreference(context).isManagerGroup();
    }

    @Override
    public boolean isOwner() {
        return currentUserSubscription != null && currentUserSubscription.getGroup() != null &&
                currentUserSubscription.getGroup().isManager();
    }

    @Override
    public boolean isPortraitOrientation() {
        return context.getResources().getConfiguration().orientation == PORTRAIT_ORIENTATION;
    }

    @Override
    public boolean isTabletDevice() {
        return MyApplication.isTablet();
    }

    @Override
    public boolean isUserHaveFamilyPlan() {
        return MySubscription.getInstance(context).doesUserHaveFamilyPLan();
    }

    @Override
    public boolean isUserLogged(GroupInfoResponse.Member  selectedMerber) {
        // The member is compared with the user loaded from preferences through FamilyPlanUtils.
        return FamilyPlanUtils.isUserLogged(selectedMerber, User.loadSharedPreference(context));
    }

    @Override
    public void removeComesUpsell() {
        MemCacheHelper.getInstance().deleteFromCache(FamilyPlanHomeFragment.class.getSimpleName());
    }

    @Override
    public void requestFamilyPlanMembers() {
        // The only place the groupMembers field is updated; the presenter also receives whether
        // the device is a tablet.
        getGroupMembersAfterUpdate(new GetGroupMembersCallback<List<GroupInfoResponse.Member>>() {
            @Override
            public void executeSuccessActions(List<GroupInfoResponse.Member> response) {
                groupMembers = response;
                presenter.onMembersListSuccess(groupMembers, isTabletDevice());
            }

            @Override
            public void executeFailActions(Throwable throwable) {
                presenter.onGetGroupInfoFailed(throwable);
            }
        });
    }

    @Override
    public void sendScreenName() {
        FirebaseEngagement.sendScreen(context, "family_list");
    }

    /**
     * Success and failure paths for a group-member fetch; each refresh flow supplies its own
     * implementation.
     */
    public interface GetGroupMembersCallback<T>{
        void executeSuccessActions(T response);
        void executeFailActions(Throwable throwable);
    }
}
