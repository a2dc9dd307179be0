/*
 * Shows playlist covers as RecyclerView rows with one layout, hiding the title and artist texts. A
 * long press sets the shared isLongPressed flag, shades the cover, saves a playlist detail Bundle
 * through ViewNewUserPlaylist, and asks ControllerPlaylists to list the playlist's tracks; the
 * touch listener calls invalidateImage for the cover when that press ends. A click logs an
 * analytics event and, if the playlist id is not empty, switches the hosting ResponsiveUIActivity
 * to the playlist detail state.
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
import com.draralor.imk.ListAdapterPlaylists;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.controller.ControllerPlaylists;
import com.draralor.imk.controller.ControllerUserPlaylist;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.RibbonElement;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewNewUserPlaylist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopUserPlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = TopUserPlaylistAdapter.class.getSimpleName();
    /**
     * The constructor replaces this default, and may pass null. getItemCount then reports 0, so
     * onBindViewHolder is never reached with a null list.
     */
    private List<RibbonElement> data = new ArrayList<>();
    /**
     * Shared by every row: a long press sets it, and the next ACTION_UP, ACTION_CANCEL or
     * ACTION_SCROLL on any row clears it.
     */
    private boolean isLongPressed = false;
    private ImageManager imageManager = ImageManager.getInstance();


    /**
     * Cast to ResponsiveUIActivity on click, so another kind of Context throws ClassCastException
     * there. It is also passed to analytics and onSavePlaylistDetail.
     */
    private Context context;
    private ViewCommon viewCommon;

    public TopUserPlaylistAdapter(List<RibbonElement> data, Context context, ViewCommon viewCommon) {
        this.context = context;
        this.data = data;
        this.viewCommon = viewCommon;
    }

    /**
     * Every row uses the same layout, so viewType is ignored.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context ctx = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(ctx);

        View detailView = inflater.inflate(R.layout.row_user_top_playlist, parent, false);
        TextViewFunctions.setFontView(ctx, (ViewGroup) detailView);
        return new ViewHolderContent(detailView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final RibbonElement element = data.get(position);

        final ViewHolderContent vh = (ViewHolderContent) holder;
        // Hidden on every bind because this row shows only the cover.
        vh.albumTitle.setVisibility(View.GONE);
        vh.artistName.setVisibility(View.GONE);

        imageManager.setImage(element.getImageUrl(), imageManager.resourceIdToDrawable(R.drawable.placeholder_album), vh.imageView);

        // Returning false lets the long-click and click listeners below still fire.
        vh.imageView.setOnTouchListener((v, event) -> {

            switch (event.getAction()) {
                // A cancel, such as when the list takes over the gesture, ends a long press the
                // same way ACTION_UP does.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_SCROLL:

                    if (isLongPressed) {
                        GeneralLog.d("long pressed", "scroll");
                        imageManager.invalidateImage(element.getImageUrl());
                        isLongPressed = false;

                    }
                    break;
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
            }
            return false;

        });

        // Returning true consumes the long press, so no click follows on release.
        vh.imageView.setOnLongClickListener(view -> {

            isLongPressed = true;
            imageManager.setImage(ImageManager.getImageUrl(element.getImageUrl()), imageManager.resourceIdToDrawable(R.drawable.cirlcle3), AbstractImageManager.IMAGE_OPTIONS.SHADE, ((ViewHolderContent) holder).imageView);

            int playlistType;


            // Maps "free" to 4, "user" to 2, "system" to 1, and any other text to 0.
            // getTypePlaylist must not be null, because a switch on a null String throws
            // NullPointerException.
            switch (element.getTypePlaylist()) {
                case "free":
                    playlistType = 4;
                    break;
                case "user":
                    playlistType = 2;
                    break;
                case "system":
                    playlistType = 1;
                    break;
                default:
                    playlistType = 0;
                    break;
            }

            HashMap<String, String> params = new HashMap<>();

            int value = ControllerUserPlaylist.convertPlaylistTypeToAddType(playlistType);
            String name = element.getPlayListName();

            // Server free playlists override the converted value with ADD_TYPE_PLAYLIST_FREE.
            if (ListAdapterPlaylists.isServerFreePlaylist(element.getTypePlaylist())) {
                value = PlayerSwitcher.ADD_TYPE_PLAYLIST_FREE;
            }

            final String playlistParameters = "id=" + element.getPlaylistID() + "&firstPosition=0&name=" + name;

            // The map is new, so the remove calls find nothing. It ends with six keys: the id
            // under three of them, the name, add_type as decimal text, and the raw playlist type.
            params.put("imk_play_playlist_id", element.getPlaylistID()); //id de la playlist
            params.put("imk_playlist_title", name);
            params.remove("imk_download_playlist_id");
            params.put("imk_play_simples", element.getPlaylistID()); // id de la playlist

            params.remove("imk_play_prox");
            params.remove("imk_play_ult");
            params.put("add_type", String.valueOf(value));
            params.put("Id", element.getPlaylistID()); //id de la playlist
            params.put("playlistType", element.getTypePlaylist());


            final ControllerPlaylists controller = new ControllerPlaylists(viewCommon.getActivity().getApplicationContext(), viewCommon);
            // Neither "owner" nor "idUser" is put into params, so isOwner is false (parseBoolean
            // of null) and userId is null.
            final boolean isOwner = Boolean.parseBoolean(params.get("owner"));
            final String userId = params.get("idUser");
            // The detail Bundle is saved before the track listing is requested.
            setBundlePlayList(element);
            controller.listTracksPlaylist(element.getPlaylistID(), false, params, null, true, isOwner, userId);

            return true;
        });

        vh.imageView.setOnClickListener(v -> {

            //calling the playlist detail
            ClickAnalitcs.CLICK_EVENT_LISTS_DETAIL.addLabelParams("Listas-" + element.getPlayListName()).doAnalitics(context);
            // With an empty or null id, only the analytics event is sent and no navigation
            // happens.
            if (!TextUtils.isEmpty(element.getPlaylistID())) {
                Bundle inputBundle = new Bundle();
                inputBundle.putString("plId", element.getPlaylistID());
                ((ResponsiveUIActivity) context).alteraEstadoEExecuta(ResponsiveUIState.PLAYLIST_DETAIL.setBundle(inputBundle));
            }


        });
    }

    /**
     * Stores every value as a String. playlist_type holds the numeric type from getPlayListType as
     * text, while playlistType keeps the raw type text. Any exception is caught and logged, so the
     * long press still goes on to list the tracks.
     */
    public void setBundlePlayList(RibbonElement element) {

        try {

            Bundle param = new Bundle();
            param.putString("plId", element.getPlaylistID());
            param.putString("userPlaylist", "false");
            param.putString("idUser", element.getUserIDplaylist());
            param.putString("user_first_name", element.getUserFirstName());
            param.putString("plTitle", element.getPlayListName());
            param.putString("plNumTracks", element.getNumTracks());
            param.putString("plPathCover", element.getImageURLhd());
            param.putString("user_last_name", element.getUserLastName());
            param.putString("playlist_type", String.valueOf(ViewNewUserPlaylist.getPlayListType(element.getTypePlaylist())));
            param.putString("playlistType", element.getTypePlaylist());
            ViewNewUserPlaylist.onSavePlaylistDetail(context, param);
        } catch (Exception ex) {
            GeneralLog.e(TAG, " setBundlePlayList => " + ex.getMessage());

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    /**
     * Looks up the row's views once per inflated layout, using this layout's own ids.
     */
    class ViewHolderContent extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView albumTitle;
        public TextView artistName;
        public ImageView imageViewAlpha;
        public ImageView imageFlecha;

        public ViewHolderContent(View detailView) {
            super(detailView);
            imageView = (ImageView) detailView.findViewById(R.id.image_element_top_user_playlist);
            albumTitle = (TextView) detailView.findViewById(R.id.album_name_top_user_playlist);
            artistName = (TextView) detailView.findViewById(R.id.artist_name_top_user_playlist);
            imageViewAlpha = (ImageView) detailView.findViewById(R.id.image_alpha_top_user_playlist);
            imageFlecha = (ImageView) detailView.findViewById(R.id.image_flecha_top_user_playlist);
        }
    }
}
