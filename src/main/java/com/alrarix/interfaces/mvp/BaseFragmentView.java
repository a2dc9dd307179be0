/*
 * Supplies default BaseMVP.View behaviour built only on getActivity and getContext, plus the
 * fragment manager and loading methods the implementer has. Navigation calls funnel into
 * openDestination, which reaches the host through getHostCallback. Context menus go through
 * openContextMenu, which packs a contextual SourceMenu and a ContextMenuType into the arguments.
 * Dialogs and toasts use the current activity and are skipped while it is null; the share,
 * new-playlist and incomplete-data dialogs need a fragment manager instead. Nothing is kept
 * between calls: each call reads the activity afresh.
 */
package com.alrarix.interfaces.mvp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alrarix.common.view.ShareIntent;
import com.alrarix.fragments.AddToNewPlaylistDialogFragment;
import com.alrarix.interfaces.ResponsiveUICallback;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Radio;
import com.alrarix.models.TrackVO;
import com.alrarix.models.UserVO;
import com.alrarix.models.interfaces.ShareInfo;
import com.alrarix.models.util.SourceMenuEnum;
import com.alrarix.profile.model.AbstractProfileModel;
import com.alrarix.utils.player.DMCAUtils;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.customviews.dialogs.NewIncompleteDataDialogFragment;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.Util;
import com.fenrofen.presentation.dialog.ContextMenuDialog;
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType;
import com.fenrofen.presentation.dialog.contextmenu.params.SourceMenu;
import com.fenrofen.presentation.fragments.navigation.RootNavigation;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseMVP.View as the screens' and the dialogs' fragments (ViewCommon, AbstractDialogFragment)
 * give it to their presenters: through the main screen's navigation, the context menus and
 * DialogCustom, over the fragment's activity. The loading dialog (showLoading,
 * hideLoadingImmediately) is each fragment's own.
 */
public interface BaseFragmentView extends BaseMVP.View {

    /**
     * The fragment's activity; null while detached.
     */
    @Nullable
    Activity getActivity();

    /**
     * Read by the offline check in showArtistDetail.
     */
    @Nullable
    Context getContext();

    /**
     * The host activity when it is the main screen, which owns the toolbar and the navigation;
     * null while detached or inside another activity, and then the calls below do nothing.
     */
    @Nullable
    private ResponsiveUICallback getHostCallback() {
        // Read once into a local, so the instanceof check and the cast see the same activity.
        Activity current = getActivity();
        return current instanceof ResponsiveUICallback ? (ResponsiveUICallback) current : null;
    }

    private void openDestination(RootNavigation destination, Bundle arguments) {
        ResponsiveUICallback host = getHostCallback();
        if (host != null) {
            host.navigateTo(destination, arguments);
        }
    }

    /**
     * Opens one of the context menus with what it acts on, as opened from a content screen.
     */
    private void openContextMenu(RootNavigation menu, ContextMenuType type) {
        // Both values go in as Parcelables under ContextMenuDialog's keys, so
        // SourceMenu.ContextualMenu and every ContextMenuType subtype passed here must be
        // Parcelable.
        Bundle arguments = new Bundle();
        arguments.putParcelable(ContextMenuDialog.SOURCE_KEY, new SourceMenu.ContextualMenu());
        arguments.putParcelable(ContextMenuDialog.PARAM_KEY, type);
        openDestination(menu, arguments);
    }

    @Override
    default void goBackNavigation() {
        // Outside the main screen, the activity's own back handling runs instead; with no activity
        // at all, nothing happens.
        ResponsiveUICallback host = getHostCallback();
        if (host != null) {
            host.backNavigation();
        } else if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    default void showBackNavigation(boolean show) {
        ResponsiveUICallback host = getHostCallback();
        if (host != null) {
            host.showBackNavigation(show);
        }
    }

    @Override
    default void setTitle(@Nullable String title) {
        // A null title is passed on unchanged.
        ResponsiveUICallback host = getHostCallback();
        if (host != null) {
            host.setToolbarTitle(title);
        }
    }

    @Override
    default void showLoader() {
        // showLoader and hideLoader map onto the fragment's own showLoading and
        // hideLoadingImmediately.
        showLoading();
    }

    @Override
    default void hideLoader() {
        hideLoadingImmediately();
    }

    /**
     * The user can retry or cancel whatever the error was.
     */
    @Override
    default void showRetryDialog(DialogCustom.CallbackConnection callbackConnection, DialogCustom.CallbackDialogCancel cancelCallback, Throwable error) {
        // A finishing activity is skipped as well as a detached one. The error is not used to pick
        // the dialog: every error gets the connection error dialog.
        Activity current = getActivity();
        if (current != null && !current.isFinishing()) {
            DialogCustom.getErrorConnectionDialog(current, callbackConnection, cancelCallback).show();
        }
    }

    @Override
    default void hideKeyboard() {
        Activity current = getActivity();
        if (current != null) {
            Util.hideKeyboard(current);
        }
    }

    /**
     * Posted to the UI thread so worker threads can call it. A detached fragment or null text
     * shows nothing.
     */
    @Override
    default void openToast(final String message) {
        // The activity is captured once and reused inside the lambda, so a detach before the
        // posted code runs cannot turn it null.
        final Activity current = getActivity();
        if (current == null || message == null) {
            return;
        }
        current.runOnUiThread(() -> Toast.makeText(current, message, Toast.LENGTH_SHORT).show());
    }

    @Override
    default void showSimpleAlert(String message) {
        if (getActivity() != null) {
            DialogCustom.simpleDialog(getActivity(), message, null);
        }
    }

    /**
     * Runs the event assignment the back end set for the start of a radio.
     */
    @Override
    default void atStartRadio() {
        ControllerUpsellMapping.getInstance().atStartRadio(getActivity(), null);
    }

    @Override
    default void showTrackMenuDialog(@NonNull TrackVO track, int position) {
        // Each menu pairs a RootNavigation destination with the matching ContextMenuType subtype;
        // the track menu also gets the row position.
        openContextMenu(RootNavigation.TRACK_MENU, new ContextMenuType.TrackOptions(track, position, true));
    }

    @Override
    default void showAlbumMenuDialog(@NonNull AlbumVO album) {
        openContextMenu(RootNavigation.ALBUM_MENU, new ContextMenuType.AlbumOptions(album));
    }

    /**
     * The playlist menu works out from the playlist itself whether it is the user's.
     */
    @Override
    default void showPlaylistMenuDialog(@NonNull PlaylistVO playlist, boolean isMine, boolean wasDeleted) {
        // wasDeleted is not passed on either; EditPlaylist gets the playlist with null and false.
        openContextMenu(RootNavigation.PLAYLIST_MENU, new ContextMenuType.EditPlaylist(playlist, null, false));
    }

    @Override
    default void showShareIntent(ShareInfo shareInfo, SourceMenuEnum source) {
        // Uses the fragment's own manager; the overload drops the request when that manager is
        // null.
        showShareIntent(getFragmentManager(), shareInfo, source);
    }

    @Override
    default void showShareIntent(FragmentManager fm, ShareInfo shareInfo, SourceMenuEnum source) {
        if (fm != null) {
            // source must not be null, because its getValue() is read here.
            ShareIntent.getInstance().prepareShare(fm, shareInfo, source.getValue());
        }
    }

    @Override
    default void showAddPlaylistDialog() {
        if (getFragmentManager() != null) {
            // Every call passes the same values, -1, null and three empty strings, and shows the
            // dialog under its TAG.
            AddToNewPlaylistDialogFragment.newInstance(-1, null, "", "", "").show(getFragmentManager(), AddToNewPlaylistDialogFragment.TAG);
        }
    }

    /**
     * Runs the event assignment the back end set for a download tried without a premium plan.
     */
    @Override
    default void showAtDownloadPremiumAlert() {
        ControllerUpsellMapping.getInstance().atDownloadPremium(getActivity(), null);
    }

    /**
     * The dialog answers to this fragment (its target).
     */
    @Override
    default void showIncompleteDataDialog(String message) {
        if (getFragmentManager() != null) {
            // The cast requires the implementer to be a Fragment. Request code 1 identifies this
            // dialog when it reports back to its target.
            NewIncompleteDataDialogFragment dialog = new NewIncompleteDataDialogFragment();
            dialog.setCustomMessage(message);
            dialog.setTargetFragment((Fragment) this, 1);
            dialog.show(getFragmentManager().beginTransaction(), "IncompleteDataDialog");
        }
    }

    @Override
    default void showDeleteTrackAlert(DialogCustom.CallbackDialog callbackDialog, DialogCustom.CallbackDialogCancel cancelCallback) {
        // The delete alerts share one shape: they are skipped while detached, and the callbacks
        // are passed straight to DialogCustom.
        if (getActivity() != null) {
            DialogCustom.showDeleteTrackAlert(getActivity(), callbackDialog, cancelCallback);
        }
    }

    @Override
    default void showDeletePlaylistAlert(DialogCustom.CallbackDialog callbackDialog, DialogCustom.CallbackDialogCancel cancelCallback) {
        if (getActivity() != null) {
            DialogCustom.showDeletePlaylistAlert(getActivity(), callbackDialog, cancelCallback);
        }
    }

    @Override
    default void showDeleteAlbumAlert(DialogCustom.CallbackDialog callbackDialog, DialogCustom.CallbackDialogCancel cancelCallback) {
        if (getActivity() != null) {
            DialogCustom.showDeleteAlbumAlert(getActivity(), callbackDialog, cancelCallback);
        }
    }

    @Override
    default void showDeleteAccountDialog() {
        // An empty Bundle, since the delete-account destination gets no arguments.
        openDestination(RootNavigation.DELETE_ACCOUNT_DIALOG, new Bundle());
    }

    /**
     * Without a connection the artist's downloaded content is shown instead.
     */
    @Override
    default void showArtistDetail(ArtistVO artist) {
        Bundle arguments = new Bundle();
        // artist must not be null, because its id is read before any host check.
        arguments.putString("artistId", artist.getArtistId());
        // The connection is checked at call time, so the same artist opens the online or the
        // offline detail depending on the state at that moment.
        openDestination(Connectivity.isOfflineMode(getContext()) ? RootNavigation.ARTIST_DETAIL_OFFLINE : RootNavigation.ARTIST_DETAIL, arguments);
    }

    @Override
    default void showUserDetail(UserVO user) {
        Bundle arguments = new Bundle();
        // The user id goes under the key shared through AbstractProfileModel.BUNDLE_SOCIAL.
        arguments.putString(AbstractProfileModel.BUNDLE_SOCIAL, user.getId());
        openDestination(RootNavigation.SOCIAL_OTHER_PROFILE, arguments);
    }

    @Override
    default void showRadioMenuDialog(@NonNull Radio radio) {
        openContextMenu(RootNavigation.RADIO_MENU, new ContextMenuType.RadioOptions(radio));
    }

    @Override
    default void showArtistMenu(@NonNull ArtistVO artist) {
        openContextMenu(RootNavigation.ARTIST_MENU, new ContextMenuType.ArtistOptions(artist));
    }

    @Override
    default void showPlaylistMenu(@NonNull PlaylistVO playlist) {
        // Opens the same menu as showPlaylistMenuDialog, with both flags false.
        showPlaylistMenuDialog(playlist, false, false);
    }

    /**
     * The songs screen loads the artist's tracks itself.
     */
    @Override
    default void showArtistDetailTracks(ArtistVO artistAux, List<TrackVO> tracks) {
        Bundle arguments = new Bundle();
        arguments.putString("artistId", artistAux.getArtistId());
        openDestination(RootNavigation.ARTIST_DETAIL_SONGS, arguments);
    }

    @Override
    default void showArtistDetailAlbums(ArtistVO artistAux, List<AlbumVO> albums) {
        Bundle arguments = new Bundle();
        arguments.putString("artistId", artistAux.getArtistId());
        arguments.putString("artistName", artistAux.getName());
        // The list is copied into an ArrayList because putSerializable needs a Serializable and
        // List is not one; a null list leaves the key out.
        if (albums != null) {
            arguments.putSerializable("albums", new ArrayList<>(albums));
        }
        openDestination(RootNavigation.ARTIST_DETAIL_ALBUMS, arguments);
    }

    /**
     * sectionName is the id of the artist whose related artists are listed.
     */
    @Override
    default void showArtistDetailRelatedArtist(String sectionName, List<ArtistVO> artists) {
        Bundle arguments = new Bundle();
        arguments.putString("artistId", sectionName);
        // The same copy as for albums; with a null list the screen gets only the id.
        if (artists != null) {
            arguments.putSerializable("artists", new ArrayList<>(artists));
        }
        openDestination(RootNavigation.ARTIST_DETAIL_RELATED_ARTIST, arguments);
    }

    @Override
    default void showPlaylistDetail(PlaylistVO playlist) {
        Bundle arguments = new Bundle();
        // The numeric id is turned into text, so the detail screen receives "plId" as a String.
        arguments.putString("plId", String.valueOf(playlist.getId()));
        openDestination(RootNavigation.PLAYLIST_DETAIL, arguments);
    }

    @Override
    default void showPlayOnlyShuffleAlert() {
        DMCAUtils.showOnlyShufflePlayingNEDialog(getActivity());
    }

    @Override
    default void showAlbumDetail(AlbumVO album) {
        Bundle arguments = new Bundle();
        arguments.putString("albumId", album.getAlbumId());
        openDestination(RootNavigation.ALBUM_DETAIL, arguments);
    }
}
