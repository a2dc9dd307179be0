/*
 * Base for the MVP models: it holds the context, reads the offline, new-free-experience, preview
 * and anonymous flags once at construction, and passes most other calls straight on to app
 * managers and utilities. Requests sent through sendRequest carry a tag unique to this instance,
 * so cancelPendingRequests cancels only this model's queued requests. sendNonCancelableRequest
 * skips the tag, so those requests are not cancelled that way. The user id is loaded from shared
 * preferences the first time it is needed.
 */
package com.alrarix.mvp.models;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;

import com.alrarix.interfaces.mvp.BaseMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AbstractRequestTask;
import com.alrarix.models.TrackVO;
import com.alrarix.salesforce.KruxManager;
import com.alrarix.utils.FamilyPlanUtils;
import com.alrarix.utils.UserUtils;
import com.draralor.imk.firebase.FirebaseEngagement;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.User;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.Util;

public class BaseModel implements BaseMVP.Model {

    protected final Context context;

    private final boolean isNewFreeExperience;
    private final boolean isOffline;
    private final boolean isPreview;
    private final boolean isAnonymous;

    /**
     * Filled on demand by getUserId.
     */
    private String userId;

    protected final String requestTag;

    public BaseModel(Context context) {
        this.context = context;
        // Unique per instance, for example "com.alrarix.mvp.models.ArtistTracksModel@1b6d3586". This
        // lets cancelPendingRequests cancel only this model's requests.
        this.requestTag = this.getClass().getName() + "@" + System.identityHashCode(this);
        // These flags are read once here, so a change in connectivity or account state after
        // construction is not seen by this model.
        this.isOffline = Connectivity.isOfflineMode(context);
        this.isNewFreeExperience = Util.isNewFreeExperienceUser(context);
        this.isPreview = MySubscription.isPreview(context);
        this.isAnonymous = LoginRegisterReq.isAnonymous(context);
    }

    @Override
    public String getIncompleteDataMessage(int type) {
        String message;
        switch (type) {
            case 93:
                message = getApaText("dialog_incomplete_data_create_lists");
                break;
            case 35:
                message = getApaText("dialog_incomplete_data_edit_lists");
                break;
            case 3:
                // This text is HTML, so it is converted and flattened to plain text through
                // String.valueOf.
                message = String.valueOf(Html.fromHtml(getApaText("dialog_incomplete_data_follow_users")));
                break;
            case 4:
                message = getApaText("dialog_incomplete_data_follow_lists");
                break;
            case 7:
                message = getApaText("dialog_incomplete_single_song_download");
                break;
            case 100:
            case 101:
            case 102:
                message = getApaText("dialog_incomplete_data_share");
                break;
            case 1004:
                message = getApaText("dialog_incomplete_add_playlist");
                break;
            default:
                message = "";
                break;
        }
        return message;
    }

    @Override
    public String getUserId() {
        // An empty id is not remembered, so preferences are read again on every call until a
        // non-empty id is found.
        if (Util.isEmpty(userId)) {
            userId = User.loadSharedPreference(context).getUserId();
        }
        return userId;
    }

    public void sendRequest(AbstractRequestTask task) {
        // The tag must be set before the task is queued, or cancelPendingRequests cannot match it.
        task.setTag(requestTag);
        RequestMusicManager.getInstance().addRequest(task);
    }

    @Override
    public boolean canPlayFirstFree(int trackNumber, boolean isRandom) {
        return PlayerMusicManager.getInstance().canPlayFirstFree(trackNumber, isRandom);
    }

    @Override
    public void cancelPendingRequests() {
        RequestMusicManager.getInstance().cancelPendingRequests(requestTag);
    }

    @Override
    public String getApaText(String key) {
        // Metadata is fetched from ApaManager on every call, so the text always comes from the
        // current metadata.
        return ApaManager.getInstance().getMetadata().getString(key);
    }

    @Override
    public boolean hasFamilyPlan() {
        return FamilyPlanUtils.hasFamilyPlan();
    }

    @Override
    public boolean hasNewExperience() {
        return ApaManager.getInstance().getMetadata().hasNewExperience();
    }

    @Override
    public boolean isAnonymous() {
        return this.isAnonymous;
    }

    @Override
    public boolean isNewFreeExperienceUser() {
        return isNewFreeExperience;
    }

    @Override
    public boolean isOffline() {
        return isOffline;
    }

    @Override
    public boolean isPreview() {
        return this.isPreview;
    }

    @Override
    public void sendEvent(Context context, String event_name, Bundle bundle) {
        FirebaseEngagement.sendEvent(context, event_name, bundle);
    }

    /**
     * A preview user's free first play: the first-play event, at most once a day.
     */
    public void sendFirstPlayAnalytics(TrackVO track) {
        KruxManager.fireFirstPlayEvent(context, track);
    }

    public void sendNonCancelableRequest(AbstractRequestTask task) {
        // With no tag set by this model, cancelPendingRequests does not reach this task.
        RequestMusicManager.getInstance().addRequest(task);
    }

    @Override
    public void sendScreenName(Context context, String screenName) {
        FirebaseEngagement.sendScreen(context, screenName);
    }

    @Override
    public boolean userHasCompleteData() {
        return UserUtils.userHasCompleteData(context);
    }

    @Override
    public boolean usesGatewayBr() {
        return ApaManager.getInstance().getMetadata().usesGatewayBr();
    }
}
