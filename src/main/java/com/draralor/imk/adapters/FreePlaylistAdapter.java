/*
 * Shows each RibbonElement as a row in which only the image is visible, and that image handles
 * three gestures. A tap sends an analytics event and, when the element has a playlist ID, moves
 * the hosting ResponsiveUIActivity to the playlist detail state. A long press shades the image,
 * saves the playlist's details through setBundlePlayList, builds a parameter map and asks
 * ControllerPlaylists to list the playlist's tracks, after the advertising, preview and skip-limit
 * checks. The long-click and touch listeners share the isLongPressed flag, so the shaded image is
 * invalidated when the finger lifts or the gesture is cancelled. Taps cast the constructor's
 * context to ResponsiveUIActivity, so any other context makes a tap throw ClassCastException.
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
import com.draralor.imk.ListAdapterPlaylists;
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

/**
 * Clase correspondiente al adapter para las playlist gratuitas, esta
 * derivada de RecyclerView.Adapter.
 *
 */
public class FreePlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = FreePlaylistAdapter.class.getSimpleName();
    /**
     * The constructor replaces this empty list with the caller's list, so the adapter reads that
     * same list, and getItemCount reports its current size.
     */
    private List<RibbonElement> data = new ArrayList<>();
    /**
     * Used for the preview and free-experience checks, for analytics, for saving the detail
     * bundle, and as the activity that a tap navigates.
     */
    private Context context;
    /**
     * Supplies the activity used for the skip-limit dialog and for the application context given
     * to ControllerPlaylists.
     */
    private ViewCommon viewCommon;
    /**
     * Shared by every row, not kept per row. It is set by a long press and cleared by the next up
     * or cancel touch event on any row's image.
     */
    private boolean isLongPressed = false;
    private ImageManager imageManager = ImageManager.getInstance();

    /**
     * Constructor de la clase
     */
    public FreePlaylistAdapter(List<RibbonElement> data, Context context, ViewCommon viewCommon) {
        this.context = context;
        this.data = data;
        this.viewCommon = viewCommon;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the adapter's field, then applies the app
        // font to every view in the row.
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.row_free_playlist, parent, false);
        TextViewFunctions.setFontView(context, (ViewGroup) view);
        // This is the only holder type the adapter creates, which is what makes the cast to
        // ViewHolderContent in onBindViewHolder hold.
        RecyclerView.ViewHolder viewHolder = new FreePlaylistAdapter.ViewHolderContent(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final RibbonElement element = data.get(position);
        FreePlaylistAdapter.ViewHolderContent contentHolder = ((FreePlaylistAdapter.ViewHolderContent) holder);

        // Both text views are hidden on every bind, so a row shows only the image.
        contentHolder.albumTitle.setVisibility(View.GONE);
        contentHolder.artistName.setVisibility(View.GONE);

        // Runs on every bind, so a recycled row is given this element's image and album
        // placeholder instead of keeping the previous row's image.
        imageManager.setImage(
                element.getImageUrl(),
                imageManager.resourceIdToDrawable(R.drawable.placeholder_album),
                contentHolder.imageView);

        // Returns false so the long-click and click listeners still get the events. On up or
        // cancel after a long press, the image URL is invalidated and the flag cleared.
        contentHolder.imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only down, up and cancel are handled, and moves are ignored. Down only logs; it
                // does not change the flag.
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        if(isLongPressed){
                            GeneralLog.d("long pressed", "down");
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if(isLongPressed){
                            GeneralLog.d("long pressed", "up");
                            imageManager.invalidateImage(element.getImageUrl());
                            isLongPressed = false;
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        if(isLongPressed) {
                            imageManager.invalidateImage(element.getImageUrl());
                            GeneralLog.d("long pressed", "scroll");
                            isLongPressed= false;
                        }
                        break;
                }
                return false;
            }
        });

        // The listeners are set again on each bind, so they capture the element now bound to this
        // holder.
        contentHolder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The flag is set before the shaded image loads, so the next up or cancel event on
                // any row's image takes the invalidate branch.
                isLongPressed = true;
                // The URL goes through ImageManager.getImageUrl and loads with the SHADE option
                // and the cirlcle3 placeholder into this holder's image, as feedback while the
                // press lasts.
                imageManager.setImage(ImageManager.getImageUrl(element.getImageUrl()),
                        imageManager.resourceIdToDrawable(R.drawable.cirlcle3),
                        AbstractImageManager.IMAGE_OPTIONS.SHADE,
                        ((ViewHolderContent)holder).imageView);

                // Maps the type string to a number: "user" gives 2, "free" gives 4, "system" gives
                // 1, and any other value leaves 0. A null type makes the switch throw
                // NullPointerException.
                String type = element.getTypePlaylist();
                int playlistId = 0;
                switch (type) {
                    case "user":
                        playlistId = 2;
                        break;
                    case "free":
                        playlistId = 4;
                        break;
                    case "system":
                        playlistId = 1;
                        break;
                }
                String playListTitle;


                HashMap<String, String> params = new HashMap<>();
                // For example, type "free" gives playlistId 4, which is converted here. The next
                // line then replaces that result with ADD_TYPE_PLAYLIST_FREE when
                // isServerFreePlaylist accepts the type, and otherwise keeps the converted value.
                int ADD_TYPE = ControllerUserPlaylist.convertPlaylistTypeToAddType(playlistId);
                playListTitle = element.getPlayListName();
                ADD_TYPE = ListAdapterPlaylists.isServerFreePlaylist(element.getTypePlaylist()) ? PlayerSwitcher.ADD_TYPE_PLAYLIST_FREE : ADD_TYPE;

                final String url = "id=" + element.getPlaylistID() + "&firstPosition=0&name=" + playListTitle;
                params.put("imk_play_playlist_id", element.getPlaylistID());
                params.put("imk_playlist_title", playListTitle);
                params.remove("imk_download_playlist_id");
                params.put("imk_play_simples", element.getPlaylistID());
                params.remove("imk_play_prox");
                params.remove("imk_play_ult");
                // The add type is stored as a decimal string because the map only holds strings.
                params.put("add_type", String.valueOf(ADD_TYPE));
                params.put("Id", element.getPlaylistID());
                params.put("playlistType", element.getTypePlaylist());
                // The detail bundle is saved before playback is requested. Any exception inside is
                // logged and swallowed, so the long press carries on.
                setBundlePlayList(element);
                // A new controller is built on each long press, using the activity's application
                // context.
                ControllerPlaylists controllerPlaylists = new ControllerPlaylists(viewCommon.getActivity().getApplicationContext(), viewCommon);
                final boolean isOwner = Boolean.parseBoolean(params.get("owner"));
                final String idUser = params.get("idUser");

                final PlayerSwitcher playerSwitcher = PlayerSwitcher.getInstance();
                DataHelper.getInstance();

                // While an ad is playing nothing is requested, but the long press is still
                // consumed below.
                if(!playerSwitcher.isAdvertisingPlaying()) {
                    // There are three paths. A preview user on a "free" playlist gets the
                    // skip-limit dialog unless they can skip or are a new free-experience user. If
                    // they pass, the icon is reset, playback is stopped and the tracks are listed.
                    // Every other case resets the icon and lists the tracks without forceStop.
                    if (MySubscription.isPreview(context)) {
                        if (element.getTypePlaylist().equals("free")) {
                            if (!DMCAUtils.canSkipTrack() && !Util.isNewFreeExperienceUser(context)) {
                                DMCAUtils.showLimitSkipsReachedDialog(viewCommon.getActivity());
                            } else {
                                if (playerSwitcher.isPaused())
                                    playerSwitcher.setBtnPlayerIconPause();
                                // Only the preview, free-playlist path stops the current playback
                                // before listing the new tracks.
                                playerSwitcher.forceStop();
                                controllerPlaylists.listTracksPlaylist(element.getPlaylistID(), false, params, null, true, isOwner, idUser);
                            }
                        } else {
                            if (playerSwitcher.isPaused())
                                playerSwitcher.setBtnPlayerIconPause();
                            controllerPlaylists.listTracksPlaylist(element.getPlaylistID(), false, params, null, true, isOwner, idUser);
                        }
                    } else {
                        if(playerSwitcher.isPaused()) playerSwitcher.setBtnPlayerIconPause();
                        controllerPlaylists.listTracksPlaylist(element.getPlaylistID(), false, params, null, true, isOwner, idUser);
                    }
                }
                // Returning true consumes the long click, so Android does not also deliver the
                // click for the same press.
                return true;
            }
        });

        contentHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is sent on every tap, even when the playlist ID is empty and no
                // navigation follows.
                ClickAnalitcs.PLAYLIST_DETALHE_CLICK_MUSICA.addLabelParams("Listas-" + element.getPlayListName()).doAnalitics(context);

                // TextUtils.isEmpty treats null and "" alike, so either skips navigation.
                // Otherwise the ID is passed under "plId" to the PLAYLIST_DETAIL state through the
                // context cast to ResponsiveUIActivity.
                if (!TextUtils.isEmpty(element.getPlaylistID())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("plId", element.getPlaylistID());
                    GeneralLog.d("playlist id", element.getPlaylistID());
                    ((ResponsiveUIActivity) context).alteraEstadoEExecuta(ResponsiveUIState.PLAYLIST_DETAIL.setBundle(bundle));
                }
            }
        });
    }

    /**
     * Builds a string-only bundle of the playlist's details and hands it to
     * ViewNewUserPlaylist.onSavePlaylistDetail. "userPlaylist" is always "false" here.
     */
    public void setBundlePlayList(RibbonElement element){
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
            String type = element.getTypePlaylist();
            // The type is stored twice: as the number from getPlayListType, written as a string,
            // under "playlist_type", and as the raw string under "playlistType".
            bundle.putString("playlist_type", String.valueOf(ViewNewUserPlaylist.getPlayListType(type)));
            bundle.putString("playlistType", type);
            ViewNewUserPlaylist.onSavePlaylistDetail(context, bundle);
        }catch (Exception e){
            GeneralLog.e(TAG, " setBundlePlayList => " + e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row's views once for each inflated row, so rebinding does not search the layout
     * again.
     */
    class ViewHolderContent extends RecyclerView.ViewHolder {

        public ImageView imageView, imageViewAlpha, imageFlecha;
        public TextView albumTitle;
        public TextView artistName;

        public ViewHolderContent(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.image_element_free_playlist);
            albumTitle = (TextView) itemView.findViewById(R.id.album_name_free_playlist);
            artistName = (TextView) itemView.findViewById(R.id.artist_name_free_playlist);
            imageViewAlpha = (ImageView) itemView.findViewById(R.id.image_alpha_free_playlist);
            imageFlecha = (ImageView) itemView.findViewById(R.id.image_flecha_free_playlist);
        }
    }
}
