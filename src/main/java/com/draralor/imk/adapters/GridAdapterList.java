/*
 * Binds a list of playlist records, each a map of string fields, into grid cells that show a
 * title, the owner's first name and either a single cover or a cover mosaic. getView also writes
 * derived values back into the shared maps: a back-filled "playlist_type" and, offline, an
 * "isFollowing" flag. The click handlers built in getView read those values later. A tap opens the
 * playlist detail state on the responsive activity, with extra offline fields copied into the
 * bundle by putValuesOffline. A long press builds a request map and hands it to
 * ControllerPlaylists.listTracksPlaylist.
 */
package com.draralor.imk.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrarix.activities.MusicIdActivity;
import com.alrarix.managers.ImageManager;
import com.alrarix.utils.PlayListCoverUtil;
import com.draralor.imk.ListAdapterPlaylists;
import com.draralor.imk.ListAdapterUserPlaylist;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerPlaylists;
import com.draralor.imk.controller.ControllerUserPlaylist;
import com.draralor.imk.customviews.DownloadIconView;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.User;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;
import java.util.HashMap;

public class GridAdapterList extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied: getView puts keys into these maps, so the caller sees
     * "playlist_type" and "isFollowing" added after rows are bound.
     */
    private final ArrayList<HashMap<String, String>> items;
    private ImageManager imageManager = ImageManager.getInstance();
    private ViewCommon common;
    /**
     * Reassigned on every getView call, so it only ever refers to the icon of the most recently
     * bound row.
     */
    private DownloadIconView iconView;
    /**
     * Overwritten on each getView call from shared preferences.
     */
    private User user;
    private String currentStateDownload;
    boolean owner;
    private String idUser;


    public GridAdapterList(ViewCommon common, Context context, ArrayList<HashMap<String, String>> items, String idUser) {
        this.items = items;
        mContext = context;
        this.common = common;
        this.owner = owner;
        this.idUser = idUser;
    }

    /**
     * Row count comes straight from the item list. getItem and getItemId return fixed values, so
     * callers must index items by position instead of going through the adapter.
     */
    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Create a new ImageView for each item referenced by the Adapter
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = null;
        if (convertView == null) {

            // Create a new view into the list.
            LayoutInflater inflater = LayoutInflater.from(mContext);
            v = inflater.inflate(R.layout.grid_single_mylist, null);

        } else {
            // A recycled view keeps its old listeners until the ones below replace them, which
            // rebinds them to the new position.
            v = convertView;
        }

        iconView = v.findViewById(R.id.icon_download);
        if (common.isOffline())
            iconView.setVisibility(View.GONE);

        final ImageView img2 = v.findViewById(R.id.img_list_item_icon);

        final TextView albumName = v.findViewById(R.id.album_name);

        TextView artistName = v.findViewById(R.id.artist_name);

        // Reads the lowercase "title" key first and falls back to "Title" only when the lowercase
        // value is null.
        String title = items.get(position).get("title") == null ? (items.get(position).get("Title")) : (items
                .get(position).get("title"));

        albumName.setText(title);

        // [START] check sign in user
        user = User.loadSharedPreference(mContext);
        // [END] check sign user

        final String rowUserName = items.get(position).get("user_first_name");
        // A missing first name shows as an empty string rather than leaving a recycled cell's old
        // text.
        artistName.setText(rowUserName != null ? rowUserName : "");

        if (items.size() > 0) {

            String playlist_type = items.get(position).get("playlist_type");
            String playlistTypeName = items.get(position).get("playlistType");

            int playlistType;
            // Offline, the type is parsed from the numeric "playlist_type" field. Online, it is
            // derived from the "playlistType" name by ControllerUserPlaylist.
            if (common.isOffline()) {
                // Stored in the item so the offline tap handler later puts isFollowing=true into
                // the detail bundle.
                if (isOfflineFollowedPlaylist(items.get(position)))
                    items.get(position).put("isFollowing", "true");
                playlistType = Util.getIntValue(playlist_type);
            } else {
                // ondemand
                playlistType = ControllerUserPlaylist.getPlaylistType(playlistTypeName);
            }

            // Back-fills the numeric type only when it is missing or empty, so an existing value
            // is never overwritten.
            if(playlist_type==null||playlist_type.isEmpty()){
                items.get(position).put("playlist_type", String.valueOf(playlistType));
            }

            // System playlists get one cover image built from the first entry of the split covers
            // string. Every other playlist gets the mosaic.
            if (ListAdapterPlaylists.isSystemPlaylist(playlistTypeName, playlistType)) {
                String coverId = Util._get(items.get(position), "id", "id");
                String coversPath = Util._get(items.get(position), "covers", "pathCover");
                setSystemPlaylistImage(v,
                        Util.stringToArray(coversPath)[0],
                        coverId,
                        img2);

            } else {
                String coversId = Util._get(items.get(position), "covers", "pathCover");
                // A playlist whose title PlayListCoverUtil reports as history passes a fixed cover
                // key instead of its covers field.
                setImages(v,Util.stringToArray(PlayListCoverUtil.isHistoryPlaylist(title) ? "CancionesIdentificadas" : coversId));
            }

        }



        // click list
        RelativeLayout cubByfour = (RelativeLayout) v.findViewById(R.id.image_element);
        // Navigation needs a non-empty playlist id. The analytics event is sent independently of
        // navigation whenever the item's "title" is non-empty.
        cubByfour.setOnClickListener(v12 -> {
            HashMap<String, String> playlistsItem = items.get(position);
            // Prefers "Id" and uses "id" only when "Id" is empty or missing. For example,
            // {"id":"7"} gives key "id" and value "7".
            String id_playlist = playlistsItem.get(TextUtils.isEmpty(playlistsItem.get("Id")) ? "id" : "Id");
            if (!TextUtils.isEmpty(id_playlist)) {
                Bundle dados = new Bundle();
                dados.putString("plId", id_playlist);
                if (Connectivity.isOfflineMode(common.getContext())) {
                    putValuesOffline(dados, playlistsItem);
                }
                // From MusicIdActivity, that activity is finished first and the state change goes
                // to the ResponsiveUIActivity reference held by MyApplication. Otherwise the
                // current activity itself is cast and used.
                if(common.getActivity() instanceof  MusicIdActivity){
                    common.getActivity().finish();
                    MyApplication.getResponsiveUIActivityReference().alteraEstadoEExecuta(
                            ResponsiveUIState.PLAYLIST_DETAIL.setBundle(dados));
                } else {
                    ((ResponsiveUIActivity) common.getActivity()).alteraEstadoEExecuta(
                            ResponsiveUIState.PLAYLIST_DETAIL.setBundle(dados));
                }
            }
            if (!TextUtils.isEmpty( playlistsItem.get("title"))) {
                // The label is "Listas-" followed by the title, for example "Listas-Rock".
                ClickAnalitcs.CLICK_EVENT_MUSIC.addLabelParams("Listas-" + items.get(position).get("title"))
                        .doAnalitics(mContext);
            }
        });

        // The text type is mapped to an add type. "free" gives 4, "system" 1, and "user" or an
        // absent key gives 2. Any other string gives 0, which is then converted by
        // ControllerUserPlaylist.
        cubByfour.setOnLongClickListener(v1 -> {

            String plt_type = "user";
            if (!items.get(position).containsKey("playlistType")) {
                plt_type = "user";
            } else {
                plt_type = items.get(position).get("playlistType");
            }

            int iADDType = 0;
            switch (plt_type) {
                case "free":
                    iADDType = 4;
                    break;
                case "system":
                    iADDType = 1;
                    break;
                case "user":
                    iADDType = 2;
                    break;
                default:
                    iADDType = 0;
            }
            ControllerPlaylists mControllerPlaylists = new ControllerPlaylists(common.getActivity().getApplicationContext(),  common);
            // These locals shadow the adapter's fields and are read from the pressed item, so each
            // long press uses that row's owner flag and user id.
            boolean owner = Boolean.parseBoolean(items.get(position).get("owner"));
            String idUser = items.get(position).get("idUser");

            // The same playlist id is stored under three keys: "imk_play_playlist_id",
            // "imk_play_simples" and "Id".
            HashMap<String, String> response = new HashMap<>();
            response.put("add_type", String.valueOf(ControllerUserPlaylist.convertPlaylistTypeToAddType(iADDType)));
            response.put("playlistType", items.get(position).get("playlistType"));
            response.put("imk_play_playlist_id", items.get(position).get("id"));
            response.put("imk_play_simples", items.get(position).get("id"));
            response.put("Id", items.get(position).get("id"));
            response.put("playlistType", items.get(position).get("playlistType"));

            mControllerPlaylists.listTracksPlaylist(items.get(position).get("id"), false, response, null,
                    true, owner, idUser);

            // The MusicIdActivity is finished only after the track request has been issued.
            if(common.getActivity() instanceof  MusicIdActivity)
                common.getActivity().finish();
            return true;
        });
        return v;
    }

    /**
     * img and imgPl come from the same view id, so the cover is loaded into the big icon, which is
     * then made visible while the four-cover grid is hidden.
     */
    private void setSystemPlaylistImage(View v, String plCoverPath, String plImageCover, ImageView img) {
        View imgSmall4 = v.findViewById(R.id.img_list_item_icon_by_four);
        ImageView imgPl = v.findViewById(R.id.img_list_item_icon);
        setPlaylistBMP(imgPl, null, plCoverPath, plImageCover);
        if (img != null) { img.setVisibility(View.VISIBLE); }
        if (imgSmall4 != null) { imgSmall4.setVisibility(View.GONE); }
    }

    /**
     * Collects the two large and four small image views in a fixed order and lets
     * PlayListCoverUtil fill them from the covers array.
     */
    private void setImages(View v, String[] covers) {
        ArrayList<ImageView> imgsTemp = new ArrayList<ImageView>();
        ArrayList<ImageView> imgsSmall = new ArrayList<ImageView>();
        imgsTemp.add((v.findViewById(R.id.img_list_item_icon)));//0 - big
        imgsTemp.add((v.findViewById(R.id.img_list_item_icon_by_four)));//1 - big

        imgsSmall.add((v.findViewById(R.id.img_list_item_icon1)));//0 - small 1
        imgsSmall.add((v.findViewById(R.id.img_list_item_icon2)));//1 - small 2
        imgsSmall.add((v.findViewById(R.id.img_list_item_icon3)));//2 - small 3
        imgsSmall.add((v.findViewById(R.id.img_list_item_icon4)));//3 - small 4

        PlayListCoverUtil.setPlayListCover(imgsTemp,imgsSmall,covers);

    }

    /**
     * Counts as followed when the numeric type is a system-followed type, or when the type is 2
     * and its owner id matches the signed-in user. Every other case returns false.
     */
    private boolean isOfflineFollowedPlaylist(HashMap<String, String> playlist) {
        boolean b = false;

        int playlistType = Util.getIntValue(playlist.get("playlist_type"));
        if (ListAdapterPlaylists.isSystemFollowedPlaylist(playlistType))
            return true;

        // personal playlist: counts when it belongs to the signed-in user
        if (playlistType == 2) {
            User user = User.loadSharedPreference(common.getActivity());
            // The owner id is read from "user_id", or from "idUser" when that is absent; a missing
            // or non-numeric id does not count. Parsing normalizes the id, so "0042" is compared
            // as "42".
            int user_id;
            try {
                user_id = Integer.parseInt(Util._get(playlist, "user_id", "idUser"));
            } catch (NumberFormatException e) {
                return false;
            }
            // With no signed-in user, or an empty user id, a personal playlist never counts.
            if (user != null) {
                String myUserID = user.getUserId();
                if (!myUserID.isEmpty() && myUserID.equals(String.valueOf(user_id)))
                    b = true;
            }
        }
        return b;
    }

    /**
     * Does nothing when there is no target view. Otherwise it resolves the stored path into a URL
     * through ImageManager and loads it, showing the playlist placeholder until the image arrives.
     */
    private void setPlaylistBMP(ImageView imgSmall, ImageView imgBig, String plCoverPath, String plCoverId) {
        if (imgSmall == null)
            return;
        String coverURL = ImageManager.getImageUrl(plCoverPath);
        imageManager.setImage(coverURL, imageManager.resourceIdToDrawable(R.drawable.placeholder_playlist), imgSmall);
    }
    /**
     * Copies the fields the detail screen needs offline from the item map into the navigation
     * bundle.
     */
    private void putValuesOffline(Bundle dados, HashMap<String, String> playlistsItem) {

        dados.putString("userPlaylist", String.valueOf(playlistsItem.get("")));

        dados.putBoolean("owner", Boolean.parseBoolean(playlistsItem.get("owner")));
        dados.putString("idUser", Util._get(playlistsItem, "idUser", "user_id"));
        dados.putBoolean("isFollowing", Boolean.parseBoolean(playlistsItem.get("isFollowing")));

        String user_first_name = playlistsItem.get("user_first_name");
        String user_last_name = playlistsItem.get("user_last_name");

        // The full name is the trimmed first and last names joined by a space. " Ana " with "Lima"
        // gives "Ana Lima", and a first name alone keeps a trailing space, as in "Ana ".
        StringBuilder fullName = new StringBuilder();
        if (user_first_name != null && !user_first_name.isEmpty()) {
            fullName.append(user_first_name.trim()).append(" ");
        }
        if (user_last_name != null && !user_last_name.isEmpty()) {
            fullName.append(user_last_name.trim());
        }
        dados.putString("userName", fullName.toString());

        dados.putString("user_first_name", user_first_name);
        dados.putString("user_last_name", user_last_name);

        dados.putString("plTitle", Util._get(playlistsItem, "Title", "title"));
        dados.putString("plNumTracks", playlistsItem.get("numTracks"));
        dados.putString("coversId", playlistsItem.get("covers"));

        // A missing or unparsable type becomes 0. It becomes 5 when ListAdapterUserPlaylist
        // identifies a server free playlist.
        int playlistType = Util.toInt(playlistsItem.get("playlist_type"), 0);
        if (ListAdapterUserPlaylist.isServerFreePlaylist(playlistsItem.get("playlistType"), playlistType))
            playlistType = 5;
        dados.putString("playlist_type", String.valueOf(playlistType));

        // Type 1 with no "playlistType" name is labelled "system". Otherwise the stored name, even
        // a null one, is passed on.
        if (playlistType == 1 && playlistsItem.get("playlistType") == null) {
            dados.putString("playlistType", "system");
        }else {
            dados.putString("playlistType", playlistsItem.get("playlistType"));
        }

        String pathCoverHD = playlistsItem.get("pathCoverHD");
        // The HD cover path wins unless it is null or blank, in which case the plain "covers"
        // value is used.
        if (pathCoverHD == null || pathCoverHD.trim().equals("")) {
            dados.putString("plPathCover", (playlistsItem.get("covers")));
        } else {
            dados.putString("plPathCover", pathCoverHD);
        }
    }
}
