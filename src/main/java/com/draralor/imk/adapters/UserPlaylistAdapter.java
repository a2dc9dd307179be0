/*
 * Shows a list of playlists as rows in a RecyclerView, each with a cover built from up to four
 * images, a title and a hidden owner-name line. The constructor reorders the given list in place
 * so the history playlist comes first. onBindViewHolder then wires each row's cover container. A
 * tap opens the playlist detail state through the hosting ResponsiveUIActivity. A long press saves
 * the playlist's details through ViewNewUserPlaylist and asks ControllerPlaylists to list its
 * tracks, while a touch listener on the same container clears the shared long-press flag once the
 * gesture ends.
 */
package com.draralor.imk.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.PlayListCoverUtil;
import com.draralor.imk.ListAdapterPlaylists;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.controller.ControllerPlaylists;
import com.draralor.imk.controller.ControllerUserPlaylist;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.UserPlaylist;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewNewUserPlaylist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserPlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Log tag passed to GeneralLog when saving playlist details throws.
     */
    private static final String TAG = "UserPlaylistAdapter";

    /**
     * Same list object the caller passed in, so the reordering done in the constructor is visible
     * to the caller as well.
     */
    private List<UserPlaylist> data;
    private Context context;
    private ViewCommon viewCommon;
    /**
     * Cover sources for the row being bound; each bind overwrites it and reads it back within that
     * same bind.
     */
    private String[] covers;
    /**
     * Set by the long-click listener of any row and cleared by the touch listener on up, cancel or
     * scroll; here it only decides whether those events are logged.
     */
    private boolean isLongPressed = false;

    public UserPlaylistAdapter(List<UserPlaylist> data, Context context, ViewCommon viewCommon) {
        this.context = context;
        // Move the history playlist to the top of the list
        if(data != null && !data.isEmpty()){
            // Only the first playlist that PlayListCoverUtil treats as history is moved, and the
            // loop stops right after the move, so the shifted indexes are never visited. Example:
            // titles [A, History, B] become [History, A, B]. A null or empty list is stored
            // unchanged.
            for (int i = 0; i < data.size(); i++) {
                UserPlaylist currentUserPlaylist = data.get(i);
                if(PlayListCoverUtil.isHistoryPlaylist(currentUserPlaylist.getTitle())){
                    data.remove(i);
                    data.add(0, currentUserPlaylist);
                    break;
                }
            }

        }
        this.data = data;
        this.viewCommon = viewCommon;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);


        // attachToRoot is false because RecyclerView attaches the row itself; the custom font is
        // then applied to every text view in the row tree.
        View itemView =  inflater.inflate(R.layout.row_user_playlist,parent,false);
        TextViewFunctions.setFontView(context, (ViewGroup) itemView);

        return new ViewHolderContent(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final UserPlaylistAdapter adapter = this;
        final UserPlaylist currentUserPlaylist = data.get(position);
        // The history playlist is drawn from a fixed one-entry cover array instead of its own
        // cover list.
        if(PlayListCoverUtil.isHistoryPlaylist(currentUserPlaylist.getTitle())){
            covers = new String[]{
              "CancionesIdentificadas"
            };
        }else{
            covers = currentUserPlaylist.getCovers();
        }

        ViewHolderContent holderContent = (ViewHolderContent) holder;
        holderContent.artistName.setVisibility(View.GONE);

        // Marks this holder as not recyclable, so RecyclerView keeps it out of the reuse pool and
        // does not rebind it for another position.
        holder.setIsRecyclable(false);
        List<View> containerCoverList = new ArrayList<>();
        List<ImageView> coverList = new ArrayList<>();
        containerCoverList.add(holderContent.imagePlaylist);
        coverList.add(holderContent.imageView1);
        coverList.add(holderContent.imageView2);
        coverList.add(holderContent.imageView3);
        coverList.add(holderContent.imageView4);
        // One container view and four image views are handed to PlayListCoverUtil together with
        // the cover sources, and that util fills them.
        PlayListCoverUtil.setPlayListCover(containerCoverList, coverList, covers);

        // Returning false leaves the event unconsumed, so the click and long-click listeners still
        // fire. isLongPressed is shared by every row and is only cleared on up, cancel or scroll.
        holderContent.imageContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if(isLongPressed){
                            GeneralLog.d("long pressed", "down");
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if(isLongPressed){
                            GeneralLog.d("long pressed", "up");
                            isLongPressed = false;
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_SCROLL:
                        if(isLongPressed){
                            GeneralLog.d("long pressed", "scroll");
                            isLongPressed = false;
                        }
                        break;
                }

                return false;
            }
        });

        holderContent.imageContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                isLongPressed = true;

                // Maps the playlist type string to a numeric add type: "user" gives 2, "system" 1,
                // "free" 4, and any other type leaves 0. ControllerUserPlaylist then converts it,
                // and a server free playlist overrides the result with
                // PlayerSwitcher.ADD_TYPE_PLAYLIST_FREE.
                int addType = 0;
                switch (currentUserPlaylist.getPlaylistType()) {
                    case "user":
                        addType = 2;
                        break;
                    case "system":
                        addType = 1;
                        break;
                    case "free":
                        addType = 4;
                        break;
                }

                HashMap<String, String> information = new HashMap<>();
                int convertedAddType = ControllerUserPlaylist.convertPlaylistTypeToAddType(addType);
                String freePlaylistName = currentUserPlaylist.getTitle();

                if(ListAdapterPlaylists.isServerFreePlaylist(currentUserPlaylist.getPlaylistType())){
                    convertedAddType = PlayerSwitcher.ADD_TYPE_PLAYLIST_FREE;
                }

                String extraInfo = "id=" + currentUserPlaylist.getId() + "&firstPosition=0&name="+ freePlaylistName;
                information.put("imk_play_playlist_id", currentUserPlaylist.getId());
                information.put("imk_playlist_title", freePlaylistName);
                information.remove("imk_download_playlist_id");
                information.put("imk_play_simples", currentUserPlaylist.getId());
                information.remove("imk_play_prox");
                information.remove("imk_play_ult");
                information.put("add_type", String.valueOf(convertedAddType));
                information.put("Id", currentUserPlaylist.getId());
                information.put("playlistType", currentUserPlaylist.getPlaylistType());

                ControllerPlaylists controllerPlaylistsFree = new ControllerPlaylists(adapter.viewCommon.getActivity().getApplicationContext(), adapter.viewCommon);
                boolean isOwner = Boolean.parseBoolean(information.get("owner"));
                String idUser = information.get("idUser");
                // The playlist's details are saved first, then the track listing is requested with
                // the map built above.
                setBundlePlayList(currentUserPlaylist);
                controllerPlaylistsFree.listTracksPlaylist(currentUserPlaylist.getId(), false, information, null, true, isOwner, idUser);

                // Returning true consumes the long click, so the click listener does not also fire
                // for the same press.
                return true;
            }
        });

        holderContent.imageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A playlist whose id is null or empty ignores taps.
                if(!TextUtils.isEmpty(currentUserPlaylist.getId())){

                    Bundle bundle = new Bundle();
                    bundle.putString("plId",currentUserPlaylist.getId());

                    ((ResponsiveUIActivity) adapter.viewCommon.getActivity()).alteraEstadoEExecuta(ResponsiveUIState.PLAYLIST_DETAIL.setBundle(bundle));

                }
            }
        });

        holderContent.albumTitle.setText(currentUserPlaylist.getTitle());
        // White at alpha 130 of 255, about half transparent; the line was set to GONE above, so it
        // stays hidden.
        holderContent.artistName.setTextColor(Color.argb(130, 255,255,255));
        holderContent.artistName.setText(currentUserPlaylist.getUserFirstName());
    }

    /**
     * Collects the playlist's details into a Bundle and hands it, with the adapter's context, to
     * ViewNewUserPlaylist.onSavePlaylistDetail. Some values are fixed whatever the playlist's own
     * type: owner true, not following, playlist_type "2" and playlistType "user". Any exception is
     * caught and only logged, so the long press still goes on to request the track listing.
     */
    private void setBundlePlayList(final UserPlaylist selectedUserPlaylist) {

        Bundle arguments = new Bundle();
        try {
            arguments.putString("plId", selectedUserPlaylist.getId());
            arguments.putString("userPlaylist", String.valueOf(true));
            arguments.putBoolean("owner", true);
            arguments.putString("idUser", selectedUserPlaylist.getUserId());
            arguments.putBoolean("isFollowing", false);

            String userFirstName = selectedUserPlaylist.getUserFirstName();
            String userLastName = selectedUserPlaylist.getUserLastName();

            // Builds a display name from the trimmed parts. First name " X " and last name "Y"
            // give "X Y". With only a first name, the result keeps a trailing space, "X ".
            StringBuilder nameUser = new StringBuilder();
            if(userFirstName!=null && !userFirstName.isEmpty()){
                nameUser.append(userFirstName.trim());
                nameUser.append(" ");
            }
            if(userLastName!=null && !userLastName.isEmpty()){
                nameUser.append(userLastName.trim());
            }

            arguments.putString("userName", nameUser.toString());
            arguments.putString("user_first_name", userFirstName);
            arguments.putString("user_last_name", userLastName);

            arguments.putString("plTitle", selectedUserPlaylist.getTitle());
            arguments.putString("plNumTracks", selectedUserPlaylist.getNumTracks());

            // Only the first cover is passed on. Its id is read from index 0 of getCoversId(), so
            // that array needs at least one entry whenever covers has one, or the exception is
            // caught and logged.
            if(selectedUserPlaylist.getCovers() != null && selectedUserPlaylist.getCovers().length > 0) {
                String coverPid   = selectedUserPlaylist.getCoversId()[0];
                String coverUrl   = selectedUserPlaylist.getCovers()[0];

                arguments.putString("coversId", coverPid);
                arguments.putString("plPathCover", coverUrl);
            }

            arguments.putString("playlist_type", String.valueOf(2));
            arguments.putString("playlistType", "user");

            ViewNewUserPlaylist.onSavePlaylistDetail(context, arguments);

        }catch (Exception ex){
            GeneralLog.e(TAG, " setBundlePlayList => "+ ex.getMessage());
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the views of one row, looked up once when the holder is created so binding does no
     * view searches.
     */
    class ViewHolderContent extends RecyclerView.ViewHolder {

        public TextView albumTitle;
        public TextView artistName;
        public ImageView imagePlaylist;
        public ImageView imageView1;
        public ImageView imageView2;
        public ImageView imageView3;
        public ImageView imageView4;
        public RelativeLayout imageContainer;
        public ImageView imageViewAlpha;


        public ViewHolderContent(View v) {
            super(v);

            imageContainer = (RelativeLayout) itemView.findViewById(R.id.cover_container_playlist);
            imageView1 = (ImageView) itemView.findViewById(R.id.image_element_user_playlist_1);
            imageView2 = (ImageView) itemView.findViewById(R.id.image_element_user_playlist_2);
            imageView3 = (ImageView) itemView.findViewById(R.id.image_element_user_playlist_3);
            imageView4 = (ImageView) itemView.findViewById(R.id.image_element_user_playlist_4);

            albumTitle = (TextView) itemView.findViewById(R.id.album_name_user_playlist);
            artistName = (TextView) itemView.findViewById(R.id.artist_name_user_playlist);
            imageViewAlpha = (ImageView) itemView.findViewById(R.id.image_alpha_user_playlist);
            imagePlaylist = (ImageView) itemView.findViewById(R.id.image_user_playlist);

        }
    }
}
