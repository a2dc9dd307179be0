/*
 * Declares the shared contracts that screen-specific MVP interfaces build on: Model for user and
 * account queries, analytics and request cancellation, and View for navigation, loaders, alerts,
 * menus, sharing and detail screens. Most screen contracts in the package extend one or both, so a
 * member added here must be implemented by every class implementing an extending interface unless
 * it gets a default. View also carries default methods that forward to an overload or to
 * ShareIntent.
 */
package com.alrarix.interfaces.mvp;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.alrarix.common.view.ShareIntent;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Radio;
import com.alrarix.models.TrackVO;
import com.alrarix.models.UserVO;
import com.alrarix.models.interfaces.ShareInfo;
import com.alrarix.models.util.SourceMenuEnum;
import com.draralor.imk.customviews.dialogs.DialogCustom;

import java.util.List;

@SuppressWarnings({"EmptyMethod", "unused"})
public interface BaseMVP {

    interface Model {

        /**
         * Takes a position in the track list and whether only free tracks count, the same pair
         * ArtistTracksMVP.Model.play receives.
         */
        boolean canPlayFirstFree(int positionInTrackList, boolean freeOnly);

        boolean isNewFreeExperienceUser();

        boolean userHasCompleteData();

        String getIncompleteDataMessage(int phonogramId);

        void cancelPendingRequests();

        void sendScreenName(Context context, String screenName);

        boolean hasFamilyPlan();

        String getUserId();

        String getApaText(String text);

        boolean hasNewExperience();

        boolean isPreview();

        boolean isAnonymous();

        void sendEvent(Context context, String eventName, Bundle bundle);

        boolean usesGatewayBr();

        boolean isOffline();
    }

    interface View {

        void goBackNavigation();

        void showBackNavigation(boolean show);

        void setTitle(@Nullable String title);

        void showLoader();

        void hideLoader();

        /**
         * error may be null; the two-argument default below passes null here.
         */
        void showRetryDialog(DialogCustom.CallbackConnection callbackConnection, DialogCustom.CallbackDialogCancel cancelCallback, Throwable error);

        /**
         * Lets callers without a Throwable open the retry dialog while implementers only write the
         * three-argument form.
         */
        default void showRetryDialog(DialogCustom.CallbackConnection callbackConnection, DialogCustom.CallbackDialogCancel cancelCallback) {
            showRetryDialog(callbackConnection, cancelCallback, null);
        }

        void hideKeyboard();

        void openToast(String message);

        void showSimpleAlert(String message);

        void atStartRadio();

        void showLoading();

        void hideLoadingImmediately();

        void showTrackMenuDialog(@NonNull TrackVO track, int position);

        void showAlbumMenuDialog(@NonNull AlbumVO album);

        void showPlaylistMenuDialog(@NonNull PlaylistVO playlist, boolean isMine, boolean wasDeleted);

        void showShareIntent(ShareInfo shareInfo, SourceMenuEnum source);

        void showShareIntent(FragmentManager fm, ShareInfo shareInfo, SourceMenuEnum source);

        /**
         * Shares without naming where it was asked for: the share event goes with an empty source.
         */
        default void showShareIntent(FragmentManager fm, ShareInfo shareInfo) {
            // With no FragmentManager nothing is prepared and nothing is shown, so the call is
            // dropped without an error.
            if (fm != null) {
                // Goes straight to the ShareIntent singleton instead of the abstract
                // showShareIntent overloads, so overriding those in a view does not change this
                // path.
                ShareIntent.getInstance().prepareShare(fm, shareInfo, null);
            }
        }

        void showAddPlaylistDialog();

        void showAtDownloadPremiumAlert();

        void showIncompleteDataDialog(String message);

        void showDeleteTrackAlert(DialogCustom.CallbackDialog callbackDialog, DialogCustom.CallbackDialogCancel cancelCallback);

        void showDeletePlaylistAlert(DialogCustom.CallbackDialog callbackDialog, DialogCustom.CallbackDialogCancel cancelCallback);

        void showDeleteAlbumAlert(DialogCustom.CallbackDialog callbackDialog, DialogCustom.CallbackDialogCancel cancelCallback);

        void showDeleteAccountDialog();

        void showArtistDetail(ArtistVO artist);

        void showUserDetail(UserVO user);

        void showRadioMenuDialog(@NonNull Radio radio);

        void showArtistMenu(@NonNull ArtistVO artist);

        void showPlaylistMenu(@NonNull PlaylistVO playlist);

        /**
         * Shows the artist tracks screen
         */
        void showArtistDetailTracks(ArtistVO artistAux, List<TrackVO> tracks);

        /**
         * Shows the artist albums screen
         */
        void showArtistDetailAlbums(ArtistVO artistAux, List<AlbumVO> albums);

        /**
         * Shows the related artists screen
         */
        void showArtistDetailRelatedArtist(String sectionName, List<ArtistVO> artists);

        void showPlaylistDetail(PlaylistVO playlist);

        void showPlayOnlyShuffleAlert();

        void showAlbumDetail(AlbumVO album);

        /**
         * Default methods such as BaseSearchMVP.View.showAddToPlaylistDialog call this and check
         * the result for null before use.
         */
        FragmentManager getFragmentManager();

    }

}
