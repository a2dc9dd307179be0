/*
 * Shows a bottom-anchored dialog of actions for one track: play next or last, add to playlist,
 * favorite, share, open album or artist, show info and delete from history. The track travels as a
 * Serializable in the arguments. onCreate rebuilds it and builds the model and presenter, and
 * onCreateView wires every button click to the presenter or to this fragment. The presenter then
 * adjusts visibility and favorite state through the View setters. Album and artist navigation
 * either switches the state of a ResponsiveUIActivity host or returns a result from a
 * PlayerListActivity host. History deletion goes through a callback set from outside.
 */
package com.alrarix.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alrarix.dialogs.DialogUtils;
import com.alrarix.interfaces.mvp.TrackMoreOptionsDialogMVP;
import com.alrarix.linkfire.model.Linkfire;
import com.alrarix.linkfire.presenter.LinkfirePresenter;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.ApaMetadata;
import com.alrarix.models.TrackVO;
import com.alrarix.models.interfaces.ShareInfo;
import com.alrarix.mvp.models.TrackMoreOptionsDialogModel;
import com.alrarix.presenter.TrackMoreOptionsDialogPresenter;
import com.draralor.imk.activities.PlayerListActivity;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.customviews.DownloadIconView;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.lib.R;
import com.draralor.imk.view.ViewAlert;
import com.utils.DrawableUtils;

import java.io.Serializable;
import java.util.List;

public class TrackMoreOptionsDialogFragment extends AbstractDialogFragment
        implements TrackMoreOptionsDialogMVP.View {

    /**
     * Argument keys. TRACK is also the key under which onSaveInstanceState stores the track, so
     * onCreate can read it from either bundle.
     */
    private static final String SHOW_ARTIST = "show_artist";
    private static final String TRACK = "track";
    private static final String ENTITY_TYPE = "entity_type";

    public static final String TAG = TrackMoreOptionsDialogFragment.class.getName();
    private TrackMoreOptionsDialogMVP.Presenter presenter;
    private Activity hostActivity;
    private TrackVO track;
    /**
     * Stays null until setDeleteHistoryListListener is called, and isHistoryDialog reports exactly
     * that. deleteItemFromHistory dereferences it without a check, so it must be set before the
     * delete button can be used.
     */
    private OnDeleteHistoryItemClick callback;
    private String playlistId;

    private TextView favLabel;
    private DownloadIconView downloadIcon;
    private View btnAddLast;
    private View btnAddNext;
    private View btnAdd;
    private View btnFav;
    private View btnInfo;
    private View btnShare;
    private View btnDeleteHistory;

    /**
     * Uses the default entity type "options" and shows the artist button.
     */
    public static TrackMoreOptionsDialogFragment newInstance(
            TrackVO track) {
        return newInstance(track, "options", true);
    }

    public static TrackMoreOptionsDialogFragment newInstance(
            TrackVO track, boolean showArtist) {
        return newInstance(track, "options", showArtist);
    }

    /**
     * Everything goes into the arguments bundle rather than fields, so the values survive the
     * fragment being recreated.
     */
    public static TrackMoreOptionsDialogFragment newInstance(
            TrackVO track, String entityType, boolean showArtist) {

        TrackMoreOptionsDialogFragment fragment = new TrackMoreOptionsDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(SHOW_ARTIST, showArtist);
        args.putString(ENTITY_TYPE, entityType);
        args.putSerializable(TRACK, track);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * When the artist button is hidden the result is always "artist", whatever was stored.
     * Otherwise it is the stored type, or "options" if none was given. For example, newInstance(t,
     * "album", false) gives "artist", while newInstance(t, "album", true) gives "album".
     */
    private String getEntityType() {
        String entityType = "artist";
        if (showArtist()) {
            entityType = "options";
            if (getArguments() != null) {
                entityType = getArguments().getString(ENTITY_TYPE, "options");
            }
        }
        return entityType;
    }

    /**
     * Builds the attribution from the track id and name, a track type read from metadata and the
     * given action, then passes it to LinkfirePresenter.validateIsLinkfireEnabled.
     */
    private void saveAttribution(String action) {
        String type = ApaManager.getInstance().getMetadata().getString("linkfire_type_track");
        Linkfire attribution = new Linkfire(track.getId(), track.getName(), type, action);
        new LinkfirePresenter(getContext()).validateIsLinkfireEnabled(attribution);
    }

    /**
     * Returns false when there are no arguments, and true when arguments exist but lack the key.
     */
    private boolean showArtist() {
        return getArguments() != null && getArguments().getBoolean(SHOW_ARTIST, true);
    }

    /**
     * Dismisses first, then reports the playlist id and the track's item id as a string.
     */
    public void deleteItemFromHistory(){
        this.dismiss();
        this.callback.removeTrackFromHistory(this.playlistId, String.valueOf(this.track.getItemId()));
    }

    @Override
    public boolean isHistoryDialog(){
        return this.callback != null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments take precedence, and saved state is read only when there are no arguments
        // at all.
        Serializable serializableTrack = null;
        if (getArguments() != null) {
            serializableTrack = getArguments().getSerializable(TRACK);
        }else if (savedInstanceState != null) {
            serializableTrack = savedInstanceState.getSerializable(TRACK);
        }

        if (serializableTrack instanceof TrackVO) {
            this.track = (TrackVO) serializableTrack;
        }else{
            // Fails fast, because the presenter, model and every view binding dereference the
            // track.
            throw new IllegalArgumentException(TrackVO.class.getSimpleName()
                    + " instance not found in arguments");
        }

        FragmentActivity activity = getActivity();
        // Kept for later navigation, result setting, toasts and dialogs, which all run against
        // this activity.
        this.hostActivity = activity;

        // The entity type comes from getEntityType, so showArtist also decides what the model is
        // told.
        TrackMoreOptionsDialogModel model = new TrackMoreOptionsDialogModel(
                activity, this.track, getEntityType());
        presenter = new TrackMoreOptionsDialogPresenter(this, model);
    }
    @Override @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        Window window = dialog.getWindow();
        if (null != window) {
            // requestFeature must run before the dialog gets content, so the call sits here, ahead
            // of onCreateView.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        return dialog;
    }
    @Override @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.alert_mais_opcoes_music, container, false);

        // Labels come from remote metadata keys rather than string resources, so missing keys show
        // up as whatever getString returns.
        ApaMetadata apaMetadata = ApaManager.getInstance().getMetadata();

        TextView alertTitle = rootView.findViewById(R.id.txt_alert_title);
        alertTitle.setText(track.getName());
        TextView alertSubtitle = rootView.findViewById(R.id.txt_alert_subtitle);
        alertSubtitle.setText(track.getArtistNameAsString());
        TextView alertNext = rootView.findViewById(R.id.title_alert_tocar_proxima);
        alertNext.setText(apaMetadata.getString("title_alert_tocar_proxima"));
        TextView alertLast = rootView.findViewById(R.id.title_alert_tocar_ultima);
        alertLast.setText(apaMetadata.getString("title_alert_tocar_ultima"));

        downloadIcon = rootView.findViewById(R.id.btn_alert_mais_opcoes_baixar);
        TextView alertAdd = rootView.findViewById(R.id.title_alert_add_playlist);
        alertAdd.setText(apaMetadata.getString("title_alert_add_playlist"));
        favLabel = rootView.findViewById(R.id.txt_alert_fav);
        favLabel.setText(apaMetadata.getString("title_alert_favoritos"));

        TextView alertShare = rootView.findViewById(R.id.title_alert_share);
        alertShare.setText(apaMetadata.getString("title_alert_share"));
        TextView alertAlbum = rootView.findViewById(R.id.title_alert_album);
        alertAlbum.setText(apaMetadata.getString("title_alert_album"));
        TextView alertArtista = rootView.findViewById(R.id.title_alert_artista);
        alertArtista.setText(apaMetadata.getString("title_alert_artista"));

        TextView alertInfo = rootView.findViewById(R.id.title_alert_info);
        alertInfo.setText(apaMetadata.getString("title_alert_info"));
        TextView alertDelete = rootView.findViewById(R.id.title_alert_delete);
        alertDelete.setText(apaMetadata.getString("title_alert_delete"));

        btnInfo = rootView.findViewById(R.id.btn_alert_info_music);
        // Forced visible here, but the presenter can still hide it later through setInfoVisible.
        btnInfo.setVisibility(View.VISIBLE);
        btnInfo.setOnClickListener(v -> presenter.onInfoClick());

        View btnMostrarArtista = rootView.findViewById(R.id.btn_alert_artista);
        btnMostrarArtista.setOnClickListener(v -> presenter.onArtistClick());
        btnMostrarArtista.setVisibility( ! showArtist() ? View.GONE : View.VISIBLE);

        View btnMostrarAlbum = rootView.findViewById(R.id.btn_alert_album);
        btnMostrarAlbum.setOnClickListener(v -> presenter.onAlbumClick());

        btnShare = rootView.findViewById(R.id.btn_alert_share);
        // Clickability is turned off before the presenter call, so a second tap cannot start
        // another share.
        btnShare.setOnClickListener(v -> {
            btnShare.setClickable(false);
            presenter.onShareClick();
        });

        // The chained assignment keeps the view in a field so setFavoriteVisible can toggle it
        // later. The other chained buttons below follow the same pattern.
        View btnFavoritos = btnFav = rootView.findViewById(R.id.btn_alert_fav);
        btnFavoritos.setOnClickListener(v -> presenter.onFavoriteClick());

        View btnAdicionarPlaylist = btnAdd = rootView.findViewById(R.id.btn_alert_add);
        btnAdicionarPlaylist.setOnClickListener(v -> {
            btnAdd.setClickable(false);
            presenter.onAddToPlaylistClick();
        });

        View btnTocarUltima = btnAddLast = rootView.findViewById(R.id.btn_alert_tocar_ultima);
        btnTocarUltima.setOnClickListener(v -> presenter.onAddLastClick());

        View btnTocarProxima = btnAddNext = rootView.findViewById(R.id.btn_alert_tocar_proxima);
        btnTocarProxima.setOnClickListener(v -> presenter.onAddNextClick());

        btnDeleteHistory = rootView.findViewById(R.id.btn_alert_delete);
        // Bypasses the presenter and relies on the callback field being set.
        btnDeleteHistory.setOnClickListener(v -> this.deleteItemFromHistory());

        View btnClose = rootView.findViewById(R.id.btn_alert_cancel);
        btnClose.setOnClickListener(v -> presenter.onCancelClick());

        return  rootView;
    }
    @Override
    public void onDestroy(){
        // The presenter is released before the superclass tears the fragment down.
        presenter.onDestroy();
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }
    @Override
    public void onResume(){
        super.onResume();

        // Gravity is reapplied on each resume, which pins the dialog to the bottom and centers it
        // horizontally.
        if ((getDialog() != null) && (getDialog().getWindow() != null)) {
            getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets onCreate recover the track when the fragment is recreated without arguments.
        outState.putSerializable(TRACK, track);
    }
    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has assigned every button field, so the setters the presenter
        // calls find non-null views.
        presenter.onViewCreated();
    }
    //----------------------------------------------------------------------------------------------
    // IMPLEMENTS TrackMoreOptionsDialogMVP.View
    //----------------------------------------------------------------------------------------------
    @Override
    public void setAddLastVisible(boolean visible) {
        // GONE rather than INVISIBLE, so hidden rows take up no space in the list.
        btnAddLast.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    @Override
    public void setAddNextVisible(boolean visible) {
        btnAddNext.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    @Override
    public void setAddToPlaylistVisible(boolean visible) {
        btnAdd.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    @Override
    public void setDeleteHistory(boolean visible) {
        btnDeleteHistory.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    @Override
    public void setFavorite(boolean isFavorite) {
        final Context context = getContext();
        // getString and the drawable lookups need an attached context, so a detached fragment
        // silently skips the update.
        if (null == context) {
            return;
        }
        // The tag records which action the label now offers. A favorited track gets the unfavorite
        // tag, the active icon and the unmark text, and a non-favorite gets the reverse.
        if (isFavorite) {
            favLabel.setTag(getString(R.string.tag_textview_unfavorite));
            favLabel.setCompoundDrawablesWithIntrinsicBounds(
                    DrawableUtils.getAppCompatDrawable(context, R.drawable.pm_favorite_active_svg),
                    null, null, null);
            favLabel.setText(ApaManager.getInstance().getMetadata()
                    .getString("title_alert_favoritos_desmarcar"));
        }else {
            favLabel.setTag(getString(R.string.tag_textview_favorite));
            favLabel.setCompoundDrawablesWithIntrinsicBounds(
                    DrawableUtils.getAppCompatDrawable(context, R.drawable.pm_mini_favorite_gray),
                    null, null, null);
            favLabel.setText(ApaManager.getInstance().getMetadata()
                    .getString("title_alert_favoritos"));
        }
    }
    @Override
    public void setFavoriteVisible(boolean visible) {
        btnFav.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    @Override
    public void setInfoVisible(boolean visible) {
        btnInfo.setVisibility(visible ? View.VISIBLE: View.GONE);
    }
    @Override
    public void setShareVisible(boolean visible){
        btnShare.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    @Override
    public void showAlbumDetail() {
        Bundle bundle = new Bundle();
        bundle.putString("albumId", track.getAlbumId());

        // The two host checks are independent, and a host of any other type gets no navigation at
        // all.
        if (hostActivity instanceof ResponsiveUIActivity) {
            ResponsiveUIActivity activity = (ResponsiveUIActivity)hostActivity;
            activity.alteraEstadoEExecuta(ResponsiveUIState.ALBUM_DETAIL.setBundle(bundle));
        }

        if (hostActivity instanceof PlayerListActivity) {
            Intent result = new Intent();
            result.putExtras(bundle);
            // The result carries the album id, and finishing the activity hands it back to the
            // caller. The code differs from the 2345 used for artists, so the two cases can be
            // told apart.
            hostActivity.setResult(3456, result);
            hostActivity.finish();
        }
    }
    @Override
    public void showArtistAlert(List<String> artistIdList, List<String> artistNameList) {
        // Both lists are copied into arrays for DialogUtils. If it returns null, no dialog
        // appears.
        String[] arrayId = artistIdList.toArray(new String[0]);
        String[] arrayName = artistNameList.toArray(new String[0]);

        Dialog dialog = DialogUtils.getArtistDialog(hostActivity, arrayId, arrayName);

        if (dialog != null) {
            dialog.show();
        }
    }
    @Override
    public void showArtistDetail(String artistId) {
        Bundle bundle = new Bundle();
        bundle.putString("artistId", artistId);

        if (hostActivity instanceof ResponsiveUIActivity) {
            ResponsiveUIActivity activity = (ResponsiveUIActivity) hostActivity;
            activity.alteraEstadoEExecuta(ResponsiveUIState.ARTISTA_DETAIL.setBundle(bundle));
        }

        if (hostActivity instanceof PlayerListActivity) {
            Intent result = new Intent();
            result.putExtras(bundle);
            hostActivity.setResult(2345, result);
            hostActivity.finish();
        }
    }
    @Override
    public void showError(String message) {
        // Uses the activity captured in onCreate as the toast's context.
        Toast.makeText(hostActivity, message, Toast.LENGTH_SHORT).show();
    }
    @Override
    public void showInfoAlert() {
        // The phonogram id is passed as a string.
        ViewAlert.showDialogInfoComposers(hostActivity,
                String.valueOf(track.getPhonogramId()));
    }
    @Override
    public void showShareIntent(FragmentManager manager, ShareInfo info){

        // The share runs first through the superclass, and then the share is recorded as an
        // attribution whose action name comes from metadata.
        super.showShareIntent(manager, info);
        String name = ApaManager.getInstance().getMetadata().getString("linkfire_action_share");
        saveAttribution(name);
    }

    /**
     * Sets the callback and playlist id together, which makes isHistoryDialog true and gives the
     * delete button its target.
     */
    public void setDeleteHistoryListListener(OnDeleteHistoryItemClick listener, String playlistID){
        this.callback = listener;
        this.playlistId = playlistID;
    }
    /**
     * Implemented by whoever shows the history list, and receives the ids passed by
     * deleteItemFromHistory.
     */
    public interface OnDeleteHistoryItemClick {
        public void removeTrackFromHistory(String playlistID, String itemID);
    }
}
