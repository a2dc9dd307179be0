/*
 * Binds a list of RibbonElement playlists into image-only RecyclerView rows and wires three
 * gestures on each cover. A tap logs an analytics event and switches the hosting
 * ResponsiveUIActivity to the promo playlist detail state. A long press shades the cover, saves
 * the playlist's details through setBundlePlayList and, unless an advertisement is playing, asks
 * ControllerPlaylists to list and play its tracks. A touch listener watches for the finger lifting
 * or the gesture being cancelled after a long press, and then resets the image. The long-press
 * flag is a single adapter field shared by every row.
 */
package com.draralor.imk.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.imagemanager.AbstractImageManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.player.DMCAUtils;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.controller.ControllerPlaylists;
import com.draralor.imk.controller.ControllerUserPlaylist;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.RibbonElement;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewNewUserPlaylist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PromoPlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = PromoPlaylistAdapter.class.getSimpleName();

    /**
     * Replaced by the constructor's list, which getItemCount and onBindViewHolder read directly,
     * so that list must not be null.
     */
    private List<RibbonElement> data = new ArrayList<>();
    private Context context;
    /**
     * Set by any row's long click and cleared by the next ACTION_UP or ACTION_CANCEL that reaches
     * a row's touch listener.
     */
    private boolean isLongPressed = false;
    private ImageManager imageManager = ImageManager.getInstance();
    private ViewCommon viewCommon;


    /**
     * Keeps the caller's list itself, not a copy, so later changes to it need the usual
     * RecyclerView notify calls. The stored context is cast to ResponsiveUIActivity when a row is
     * tapped.
     */
    public PromoPlaylistAdapter(List<RibbonElement> data, Context context, ViewCommon viewCommon) {
        this.context = context;
        this.data = data;
        this.viewCommon = viewCommon;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored one, then applies the app font
        // to the row through TextViewFunctions.
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View contactView = inflater.inflate(R.layout.row_free_playlist, parent, false);
        TextViewFunctions.setFontView(context, (ViewGroup) contactView);

        return new ViewHolderContent(contactView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RibbonElement element = data.get(position);
        ViewHolderContent viewHolderContent = (ViewHolderContent) holder;

        // Rows show only the cover, so the title and artist views in the layout are hidden on
        // every bind.
        viewHolderContent.albumTitle.setVisibility(View.GONE);
        viewHolderContent.artistName.setVisibility(View.GONE);

        imageManager.setImage(element.getImageUrl(), imageManager.resourceIdToDrawable(R.drawable.placeholder_album), viewHolderContent.imageView);
        // Returning false leaves each event to the click and long-click listeners below. After a
        // long press, ACTION_UP (finger lifted) or ACTION_CANCEL (the list took the gesture, for
        // example a scroll) invalidates the image manager's entry for the element's URL and clears
        // the shared flag.
        viewHolderContent.imageView.setOnTouchListener((v, event2) -> {
            switch (event2.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (isLongPressed) {
                        GeneralLog.d("long pressed", "down");
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (isLongPressed) {
                        GeneralLog.d("long pressed", "up");
                        imageManager.invalidateImage(element.getImageUrl());
                        isLongPressed = false;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:

                    if (isLongPressed) {

                        imageManager.invalidateImage(element.getImageUrl());
                        GeneralLog.d("long pressed", "scroll");
                        isLongPressed = false;
                    }



                    break;
            }
            return false;
        });


        // Marks the long press and redraws the cover with the SHADE option over a circle
        // placeholder. It then builds the query map for ControllerPlaylists, holding the playlist
        // id under several keys, the title, the playlist type and an add_type from
        // ControllerUserPlaylist.
        viewHolderContent.imageView.setOnLongClickListener(view -> {
            isLongPressed = true;
            imageManager.setImage(ImageManager.getImageUrl(element.getImageUrl()), imageManager.resourceIdToDrawable(R.drawable.cirlcle3), AbstractImageManager.IMAGE_OPTIONS.SHADE, ((ViewHolderContent) holder).imageView);
            HashMap<String, String> mapForQ = new HashMap<>();
            int add_type = ControllerUserPlaylist.convertPlaylistTypeToAddType(9);
            String nameQuery = element.getPlayListName();
            String actionQuery = "id=" + element.getPlaylistID() + "&firstPosition=0&name=" + nameQuery;
            mapForQ.put("imk_play_playlist_id", element.getPlaylistID());
            mapForQ.put("imk_playlist_title", nameQuery);
            mapForQ.remove("imk_download_playlist_id");
            mapForQ.put("imk_play_simples", element.getPlaylistID());
            mapForQ.remove("imk_play_prox");
            mapForQ.remove("imk_play_ult");
            mapForQ.put("add_type", String.valueOf(add_type));
            mapForQ.put("Id", element.getPlaylistID());
            mapForQ.put("playlistType", element.getTypePlaylist());
            // Stores the playlist's details before any track request. Errors inside it are caught
            // and logged, so playback still goes ahead.
            setBundlePlayList(element);
            ControllerPlaylists controllerPlaylists = new ControllerPlaylists(viewCommon.getActivity().getApplicationContext(), viewCommon);
            boolean isMyHotPlaylist = Boolean.parseBoolean(mapForQ.get("owner"));
            String idUsuario = mapForQ.get("idUser");
            PlayerSwitcher playerSwitcher = PlayerSwitcher.getInstance();
            DataHelper db = DataHelper.getInstance();
            // Nothing is played while an advertisement is running, but the long press is still
            // consumed.
            if (!playerSwitcher.isAdvertisingPlaying()) {

                // In preview mode a free playlist plays only when a skip is left or the user has
                // the new free experience. Otherwise the skip-limit dialog is shown instead. Only
                // this path force-stops the current player before listing tracks. Every path that
                // plays switches the button to the pause icon if the player is paused.
                if (MySubscription.isPreview(context)) {
                    // Preview
                    if (element.getTypePlaylist().equals("free")) {
                        // Preview playlist free
                        if (!DMCAUtils.canSkipTrack() && !Util.isNewFreeExperienceUser(context)) {
                            DMCAUtils.showLimitSkipsReachedDialog(viewCommon.getActivity());
                        } else {
                            if (playerSwitcher.isPaused()) {
                                playerSwitcher.setBtnPlayerIconPause();
                            }
                            playerSwitcher.forceStop();
                            controllerPlaylists.listTracksPlaylist(element.getPlaylistID(),
                                    false, mapForQ, null, true, isMyHotPlaylist, idUsuario);
                        }
                    } else {
                        // Preview other playlist
                        if (playerSwitcher.isPaused()) {
                            playerSwitcher.setBtnPlayerIconPause();
                        }
                        controllerPlaylists.listTracksPlaylist(element.getPlaylistID(),
                                false, mapForQ, null, true, isMyHotPlaylist, idUsuario);
                    }
                } else {
                    if (playerSwitcher.isPaused()) {
                        playerSwitcher.setBtnPlayerIconPause();
                    }
                    controllerPlaylists.listTracksPlaylist(element.getPlaylistID(),
                            false, mapForQ, null, true, isMyHotPlaylist, idUsuario);

                }

            }

            // Returning true consumes the long click, so the tap listener below does not also
            // fire.
            return true;
        });


        // Sends an analytics event labelled with the playlist name, then opens the promo detail
        // state with the id as plId. A null or empty id skips the navigation, but the event is
        // still sent.
        viewHolderContent.imageView.setOnClickListener(v -> {

            ClickAnalitcs.CLICK_EVENT_TOPS_COCA
                    .addLabelParams("Listas-" + element.getPlayListName())
                    .doAnalitics(context);

            if (!TextUtils.isEmpty(element.getPlaylistID())) {
                Bundle bundleLocal = new Bundle();
                bundleLocal.putString("plId", element.getPlaylistID());
                GeneralLog.d("playlist id", element.getPlaylistID());
                ((ResponsiveUIActivity) context).alteraEstadoEExecuta(ResponsiveUIState.PLAYLIST_PROMO_DETAIL.setBundle(bundleLocal));
            }

        });

    }

    /**
     * Fills a bundle with the element's id, owner id and names, title, track count and HD cover,
     * and marks it as not a user playlist. It adds both the numeric type from getPlayListType and
     * the raw type string, then passes the bundle to onSavePlaylistDetail. An exception thrown
     * before that call skips the save; it is logged and not rethrown.
     */
    public void setBundlePlayList(RibbonElement element) {
        Bundle bundle = new Bundle();
        try {
            bundle.putString("plId", element.getPlaylistID());
            bundle.putString("userPlaylist", "false");
            bundle.putString("idUser", element.getUserIDplaylist());
            bundle.putString("user_first_name", element.getUserFirstName());
            bundle.putString("plTitle", element.getPlayListName());
            bundle.putString("plNumTracks", element.getNumTracks());
            bundle.putString("plPathCover", element.getImageURLhd());
            bundle.putString("user_last_name", element.getUserLastName());

            String typePlaylist = element.getTypePlaylist();
            int playlistType = ViewNewUserPlaylist.getPlayListType(typePlaylist);

            bundle.putString("playlist_type", String.valueOf(playlistType));
            bundle.putString("playlistType", typePlaylist);
            ViewNewUserPlaylist.onSavePlaylistDetail(context, bundle);
        } catch (Exception e) {
            GeneralLog.e(TAG, " setBundlePlayList => " + e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Holds the row's views. onBindViewHolder uses only the cover image and the two text views it
     * hides.
     */
    class ViewHolderContent extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView albumTitle;
        public TextView artistName;
        public ImageView imageViewAlpha;
        public ImageView imageFlecha;

        public ViewHolderContent(View itemView) {
            super(itemView);

            this.imageView = itemView.findViewById(R.id.image_element_free_playlist);
            this.albumTitle = itemView.findViewById(R.id.album_name_free_playlist);
            this.artistName = itemView.findViewById(R.id.artist_name_free_playlist);
            this.imageViewAlpha = itemView.findViewById(R.id.image_alpha_free_playlist);
            this.imageFlecha = itemView.findViewById(R.id.image_flecha_free_playlist);

        }
    }
}
