/*
 * Backs the screen that ends the artist selection flow. It holds the top artists and favourite
 * artists the user picked, trims them for display, and sends the onboarding and add-favourite
 * requests through RequestMusicManager, with results handed straight to the caller's callbacks. It
 * also records analytics events, stores the home playlist choice and marks the stored user as
 * onboarded. Display text comes from APA metadata read once when the model is built.
 */
package com.alrarix.models;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.ArtistsSelectedMVP;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AddFavouriteArtistTask;
import com.alrarix.managers.request.tasks.FavoriteArtistsTask;
import com.alrarix.managers.request.tasks.ProfileDetailTask;
import com.alrarix.managers.request.tasks.ProfileOnboardingPostTask;
import com.alrarix.mvp.models.BaseModel;
import com.alrarix.utils.UserDataPersistentUtility;
import com.draralor.imk.model.User;

import java.util.ArrayList;
import java.util.List;

public class FinishFlowModel extends BaseModel implements ArtistsSelectedMVP.Model {

    @NonNull
    private final Context mContext;

    @NonNull
    private final ArrayList<ArtistTop> mArtistTops;

    @NonNull
    private final List<ArtistVO> mFavouriteArtists;

    /**
     * Fetched once in the constructor and reused by every getApaText call.
     */
    private final ApaMetadata mApaMetadata;

    public FinishFlowModel(@NonNull final Context context,
                           @NonNull final ArrayList<ArtistTop> artistTops,
                           @NonNull final List<ArtistVO> favouriteArtists) {
        super(context);
        mContext = context;
        mArtistTops = artistTops;
        mFavouriteArtists = favouriteArtists;
        mApaMetadata = ApaManager.getInstance().getMetadata();
    }

    /**
     * Builds the onboarding payload with top artist ids first, then favourite artist ids, and
     * keeps duplicates; for example, tops 3, 7 and favourites 7, 9 give 3, 7, 7, 9.
     */
    private ArrayList<Integer> getArtistIds() {
        ArrayList<Integer> artistIds = new ArrayList<>();
        for (ArtistTop artistTop : mArtistTops) {
            artistIds.add(Integer.valueOf(artistTop.getIdArtist()));
        }
        for (ArtistVO artistVO : mFavouriteArtists) {
            artistIds.add(Integer.valueOf(artistVO.getArtistId()));
        }

        return artistIds;
    }

    /**
     * Same as getArtistIds but only over the top artists, for the add-favourite request.
     */
    private ArrayList<Integer> getArtistTopIds() {
        ArrayList<Integer> artistIds = new ArrayList<>();
        for (ArtistTop artistVO : mArtistTops) {
            artistIds.add(Integer.valueOf(artistVO.getIdArtist()));
        }

        return artistIds;
    }

    @Override
    public void clearArtistCache() {
        // The task is never queued; it is only passed to clearCache.
        FavoriteArtistsTask favoriteArtistsTask = new FavoriteArtistsTask(mContext);
        RequestMusicManager.getInstance().clearCache(favoriteArtistsTask);
    }

    @NonNull
    @Override
    public String getApaText(@NonNull final String apaKey) {
        return mApaMetadata.getString(apaKey, apaKey);
    }

    @NonNull
    @Override
    public ArrayList<ArtistTop> getArtistTops(boolean isShowingAllArtists) {
        // With more than five artists and the full list not requested, this returns a new list of
        // the first five, so 8 artists give 5; otherwise it returns the field's own list, so a
        // caller's changes to it reach this model.
        ArrayList<ArtistTop> artists = mArtistTops;
        if (mArtistTops.size() > 5 && !isShowingAllArtists){
            artists = new ArrayList<>(mArtistTops.subList(0,5));
        }

        return artists;
    }

    @NonNull
    @Override
    public List<ArtistVO> getFavoriteArtists(boolean isShowingAllArtists) {
        // Same trimming rule as getArtistTops, applied to the favourite artists.
        List<ArtistVO> artists = mFavouriteArtists;
        if (mFavouriteArtists.size() > 5 && !isShowingAllArtists){
            artists = new ArrayList<>(mFavouriteArtists.subList(0,5));
        }

        return artists;
    }

    @Override
    public boolean hasArtistTops() {
        return mArtistTops != null && !mArtistTops.isEmpty();
    }

    @Override
    public boolean hasFavouriteArtists() {
        return mFavouriteArtists != null && !mFavouriteArtists.isEmpty();
    }

    @Override
    public void makeRequest(@NonNull final GenericCallback<ArrayList<PlaylistVO>> requestSuccess,
                            @NonNull final GenericCallback<Throwable> requestFailed) {
        // All selected ids, top and favourite, go into one onboarding post.
        ProfileOnboardingPostTask requestTask = new ProfileOnboardingPostTask(mContext, getArtistIds());
        requestTask.setOnRequestSuccess(requestSuccess::onSuccess);
        // The failure callback is also a GenericCallback, so the Throwable reaches it through its
        // onSuccess method.
        requestTask.setOnRequestFailed(requestFailed::onSuccess);
        RequestMusicManager.getInstance().addRequest(requestTask);
    }

    @Override
    public void makeRequestArtistFavourite(@NonNull GenericCallback<ArrayList<AddFavouriteResponse>> requestSuccess, @NonNull GenericCallback<Throwable> requestFailed) {
        // With no top artists nothing is sent and neither callback runs; the id list is built
        // twice, once for this check and once for the task.
        if (!getArtistTopIds().isEmpty()) {
            AddFavouriteArtistTask addFavouriteArtistTask = new AddFavouriteArtistTask(mContext, getArtistTopIds());
            addFavouriteArtistTask.setOnRequestSuccess(requestSuccess::onSuccess);
            addFavouriteArtistTask.setOnRequestFailed(requestFailed::onSuccess);
            RequestMusicManager.getInstance().addRequest(addFavouriteArtistTask);
        }
    }

    @Override
    public void sendAnalyticListenLater() {
        // Uses the BaseModel context field rather than mContext.
        AnalyticsManager.getInstance(context).sendEvent("ANALYTICS_ACTION_RECOMMENDATIONS",
                "ANALYTICS_ACTION_SECTION_ARTIST",
                "ANALYTICS_ACTION_LATER");
    }

    @Override
    public void sendAnalyticListenNow() {
        AnalyticsManager.getInstance(context).sendEvent("ANALYTICS_ACTION_RECOMMENDATIONS",
                "ANALYTICS_ACTION_SECTION_ARTIST",
                "ANALYTICS_ACTION_LISTEN_NOW");
    }

    @Override
    public void setPlayRecommendations(boolean isEmptyRecommendations) {
        // Empty recommendations store 2 under home_playlist and return early; otherwise 1 is
        // stored.
        if (isEmptyRecommendations) {
            new UserDataPersistentUtility(mContext).setValueDataStorage(mContext,
                    "home_playlist",
                    2);
            return;
        }
        new UserDataPersistentUtility(mContext).setValueDataStorage(mContext,
                "home_playlist",
                1);
    }

    @Override
    public void updateUserOnBoarding() {
        // The onboarding flag is saved to the stored user before the cached profile detail request
        // is cleared.
        User user = User.loadSharedPreference(mContext);
        user.setHasOnBoarding(true);
        user.saveSharedPreference(mContext);
        RequestMusicManager.getInstance().clearCache(new ProfileDetailTask(mContext));
    }
}
