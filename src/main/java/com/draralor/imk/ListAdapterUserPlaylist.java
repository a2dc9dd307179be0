/*
 * Adapts playlist list rows for a user's playlists, adding ownership, following state, cover art
 * and button visibility on top of the rows the superclass builds. Some constructors tag every item
 * map in info.items with "owner", "idUser" and, for other users' non-system playlists,
 * "isFollowing". getView then reads those maps, fills in a missing "playlist_type", chooses system
 * or regular cover handling, and shows or hides the follow button, the name labels and the play
 * button. The item maps are shared state: configClickOpenMenu and getBundleData read the keys that
 * getView and treatValuesUser write. On another user's playlist, when the viewer is not public and
 * is not its author, tapping the menu opens a privacy dialog instead of the menu.
 */
package com.draralor.imk;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.alrarix.managers.ImageManager;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.PlayListCoverUtil;
import com.draralor.imk.controller.ControllerUserPlaylist;
import com.draralor.imk.customviews.dialogs.DialogFragmentPrivacyPopUp;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.model.User;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Implementacion especial de ListAdapterPlaylists para listar playlists de un
 * usuario.
 *
 */
public class ListAdapterUserPlaylist extends ListAdapterPlaylists {

    /**
     * Shared loader used to put cover images into the row's ImageViews.
     */
    private ImageManager imageManager = ImageManager.getInstance();
    /**
     * Ids of the playlists the viewer follows, matched against each item's "id" key in
     * treatValuesUser. When this is null, treatValuesUser writes no "isFollowing" key.
     */
    protected Set<String> followingPlaylist;

    /**
     * True when the list shows the viewer's own playlists. In that case every row hides the follow
     * button and both name labels, and no following state is computed.
     */
    protected boolean owner;
    /**
     * User id stamped as "idUser" on each item, unless the list is not the owner's and the item
     * carries its own "user_id".
     */
    protected String idUser;
    /**
     * Id of the logged-in user, read from shared preferences. It is compared with each row's
     * author so the follow button is hidden on the viewer's own playlists.
     */
    protected String idUserHelper;
    /**
     * When true, the follow button is hidden on every row of a non-owner list. Only one
     * constructor sets it, so it is false otherwise.
     */
    protected boolean isHomeTab;
    protected Integer itemBackgroundResource;

    /**
     * Passes 2 as the superclass type and starts with an empty following set. As a result, every
     * non-system playlist of another user is tagged "isFollowing" = "false", and items are tagged
     * right away.
     */
    public ListAdapterUserPlaylist(ViewCommon vCommon, LayoutInflater inflater,
                                   TabInfo info, ListView mListView, boolean owner, String idUser) {
        super(vCommon, inflater, info, mListView, 2);
        this.owner = owner;
        this.idUser = idUser;
        this.idUserHelper = User.loadSharedPreference(context).getUserId();
        followingPlaylist = new HashSet<>();
        treatValuesUser();
    }

    /**
     * Leaves followingPlaylist null and does not call treatValuesUser. Items therefore get no keys
     * from this class until treatValuesUser runs.
     */
    public ListAdapterUserPlaylist(ViewCommon vCommon, LayoutInflater inflater,
                                   TabInfo info, ListView mListView, boolean owner, String idUser, int type) {
        super(vCommon, inflater, info, mListView, type);
        this.owner = owner;
        this.idUser = idUser;
        this.idUserHelper = User.loadSharedPreference(context).getUserId();

    }

    /**
     * Keeps the caller's set by reference, so getFollowingPlaylist returns that same set and later
     * changes to it are seen on the next treatValuesUser pass.
     */
    public ListAdapterUserPlaylist(ViewCommon vCommon, LayoutInflater inflater,
                                   TabInfo info, ListView mListView, boolean owner, String idUser, Set<String> followingPlaylist) {
        super(vCommon, inflater, info, mListView, 2);
        this.owner = owner;
        this.idUser = idUser;
        this.idUserHelper = User.loadSharedPreference(context).getUserId();
        this.followingPlaylist = followingPlaylist;
        treatValuesUser();
    }

    /**
     * This is the only constructor that sets isHomeTab. Like the other constructors that take a
     * type, it does not tag items here.
     */
    public ListAdapterUserPlaylist(ViewCommon vCommon, LayoutInflater inflater,
                                   TabInfo info, ListView mListView, boolean owner, boolean isHomeTab, String idUser, int type) {
        super(vCommon, inflater, info, mListView, type);
        this.owner = owner;
        this.idUser = idUser;
        this.idUserHelper = User.loadSharedPreference(context).getUserId();
        this.isHomeTab = isHomeTab;
    }

    /**
     * Same as the first constructor but calls the superclass constructor that takes no ListView.
     */
    public ListAdapterUserPlaylist(ViewCommon vCommon, LayoutInflater inflater,
                                   TabInfo info, boolean owner, String idUser) {
        super(vCommon, inflater, info, 2);
        this.owner = owner;
        this.idUser = idUser;
        this.idUserHelper = User.loadSharedPreference(context).getUserId();
        followingPlaylist = new HashSet<>();
        treatValuesUser();
    }

    /**
     * Counterpart without a ListView of the constructor that takes a type. followingPlaylist stays
     * null and items are not tagged here.
     */
    public ListAdapterUserPlaylist(ViewCommon vCommon, LayoutInflater inflater,
                                   TabInfo info, boolean owner, String idUser, int type) {
        super(vCommon, inflater, info, type);
        this.owner = owner;
        this.idUser = idUser;
        this.idUserHelper = User.loadSharedPreference(context).getUserId();
    }

    /**
     * Starts from the superclass row, then adjusts it from the item map at position. When
     * info.items is empty, no cover handling takes place.
     */
    @Override
    public View getView(int position, View item_view, ViewGroup parent) {

        View ret = super.getView(position, item_view, parent);
        String typePlaylist = null;
        int intTypePlaylist = 0;
        if (info.items != null && info.items.size() > 0) {

            // "playlist_type" holds a numeric type, while "playlistType" holds a string that
            // ControllerUserPlaylist converts. Which of the two is used depends on whether the
            // view is offline.
            typePlaylist = info.items.get(position).get("playlist_type");
            String _typePlaylist = info.items.get(position).get("playlistType");
            if (viewCommon.isOffline()) {

                // Offline, items that are system followed playlists, or type 2 playlists authored
                // by the logged-in user, are marked as followed in the shared item map.
                if(isOfflineFollowedPlaylist(info.items.get(position))) {
                    info.items.get(position).put("isFollowing", "true");
                }

                // Offline, the integer type is parsed from the stored "playlist_type" value.
                intTypePlaylist = Util.getIntValue(typePlaylist);

            } else {
                // Online, the integer type is derived from the "playlistType" string instead.
                intTypePlaylist = ControllerUserPlaylist.getPlaylistType(_typePlaylist);
            }
            // Stores the derived number in "playlist_type" when that key is missing or empty, so
            // configClickOpenMenu and getBundleData, which read it, see a value. For example, an
            // online item with only "playlistType" gets the getPlaylistType result stored as text.
            if(typePlaylist==null || typePlaylist.isEmpty()) {
                info.items.get(position).put("playlist_type", String.valueOf(intTypePlaylist));
            }

            // From here on, typePlaylist holds the string type. isSystemPlaylist receives it
            // together with the integer type, both below and in the non-owner branch.
            typePlaylist = _typePlaylist;

            // System playlists show a single image from their first cover path. Other playlists
            // hand their cover paths to PlayListCoverUtil along with the grid views.
            if (ListAdapterPlaylists.isSystemPlaylist(typePlaylist, intTypePlaylist)) {
                String id = Util._get(info.items.get(position), "Id", "id");

                String[] covers = Util.stringToArray(Util._get(info.items.get(position), "covers", "pathCover"));
                String pathCover = null;
                // Only the first cover is used. With no covers, pathCover stays null and
                // setSystemPlaylistImage shows the placeholder.
                if(covers.length > 0) {
                    pathCover = covers[0];
                }

                setSystemPlaylistImage(ret, pathCover, id);

            } else {

                String title = Util._get(info.items.get(position), "title", "Title");
                String[] pathsCover;
                // For a history playlist, detected by its title, a fixed marker string is passed
                // in place of the item's cover paths.
                if (PlayListCoverUtil.isHistoryPlaylist(title)) {
                    //es la playlist de canciones identificadas no cover.
                    pathsCover = Util.stringToArray("CancionesIdentificadas");
                } else {
                    pathsCover = Util.stringToArray(Util._get(info.items.get(position), "covers", "pathCover"));
                }

                setImages(ret, pathsCover);
            }

        }

        // In another user's list, the follow button is hidden when the row's author is the
        // logged-in user, on the home tab, or offline. The author name is shown, and the second
        // label is shown only for non-system playlists.
        if (!owner) {

            String userId = Util._get(info.items.get(position), "idUser", "user_id");

            if ((userId != null && userId.equals(idUserHelper)) || isHomeTab) {
                ret.findViewById(R.id.btn_list_item_seguir).setVisibility(View.GONE);
            }
            // Offline rows never show the follow button, whoever the author is.
            if (viewCommon.isOffline()) {

                ret.findViewById(R.id.btn_list_item_seguir).setVisibility(View.GONE);
            }

            // Visibility is set explicitly in both directions, so rows reused from another
            // position are reset.
            ret.findViewById(R.id.txts_playlists).findViewWithTag("first_name").setVisibility(View.VISIBLE);
            if (ListAdapterPlaylists.isSystemPlaylist(typePlaylist, intTypePlaylist)) {

                ret.findViewById(R.id.txts_playlists).findViewWithTag("sec_name").setVisibility(View.GONE);
            } else {

                ret.findViewById(R.id.txts_playlists).findViewWithTag("sec_name").setVisibility(View.VISIBLE);
            }
        } else {

            // In the viewer's own list, every row hides the follow button and both name labels.
            ret.findViewById(R.id.btn_list_item_seguir).setVisibility(View.GONE);
            ret.findViewById(R.id.txts_playlists).findViewWithTag("first_name").setVisibility(View.GONE);
            ret.findViewById(R.id.txts_playlists).findViewWithTag("sec_name").setVisibility(View.GONE);
        }

        // Rows whose layout lacks the play button are skipped. Otherwise the button is hidden for
        // new free-experience users and shown for everyone else.
        if (ret.findViewById(R.id.btn_list_item_tocar) != null) {
            if (Util.isNewFreeExperienceUser(context)) {
                ret.findViewById(R.id.btn_list_item_tocar).setVisibility(View.GONE);
            } else {
                ret.findViewById(R.id.btn_list_item_tocar).setVisibility(View.VISIBLE);
            }
        }
        return ret;
    }

    /**
     * Collects the single icon, the four-image grid container and its four ImageViews in a fixed
     * order. PlayListCoverUtil.setPlayListCover then chooses and fills them from the cover paths.
     */
    private void setImages(View ret, String[] pathsCover) {
        ArrayList<View> views = new ArrayList<>();
        ArrayList<ImageView> imageViews = new ArrayList<>();
        views.add(ret.findViewById(R.id.img_list_item_icon));
        views.add(ret.findViewById(R.id.img_list_item_icon_by_four));
        imageViews.add((ImageView)ret.findViewById(R.id.img_list_item_icon1));
        imageViews.add((ImageView)ret.findViewById(R.id.img_list_item_icon2));
        imageViews.add((ImageView)ret.findViewById(R.id.img_list_item_icon3));
        imageViews.add((ImageView)ret.findViewById(R.id.img_list_item_icon4));

        PlayListCoverUtil.setPlayListCover(views, imageViews, pathsCover);

    }

    /**
     * Always shows the single icon and hides the four-image grid. A null or empty path shows the
     * placeholder drawable; otherwise the cover is loaded through setPlaylistBMP. Null views are
     * skipped for layouts that lack them.
     */
    private void setSystemPlaylistImage(View ret, String pathCover, String id) {
        ImageView imgPlaylist = (ImageView) ret.findViewById(R.id.img_list_item_icon);
        View imgPlaylistFour = ret.findViewById(R.id.img_list_item_icon_by_four);
        if (TextUtils.isEmpty(pathCover)) {
            if (imgPlaylist != null) {
                imgPlaylist.setImageResource(R.drawable.placeholder_playlist);
                imgPlaylist.setVisibility(View.VISIBLE);
            }

            if (imgPlaylistFour != null) {
                imgPlaylistFour.setVisibility(View.GONE);
            }
        } else {
            // The cover path goes into setPlaylistBMP's third parameter, which is the one turned
            // into the image URL. The second view is null, so only the single icon is loaded.
            setPlaylistBMP((ImageView) ret.findViewById(R.id.img_list_item_icon), null, pathCover, id);
            if (imgPlaylist != null) {
                imgPlaylist.setVisibility(View.VISIBLE);
            }

            if (imgPlaylistFour != null) {
                imgPlaylistFour.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns early when the first view is null. Otherwise it builds the URL from the third
     * argument with ImageManager.getImageUrl and loads it into one view, or into two when a second
     * is given, with the playlist placeholder passed to setImage.
     */
    private void setPlaylistBMP(final ImageView img_list_item_icon1, final ImageView img_list_item_icon2, String id, String idBMP) {

        if(img_list_item_icon1 == null) {
            return;
        }

        String path = ImageManager.getImageUrl(id);

        if(img_list_item_icon2 != null) {
            imageManager.setImage(path, imageManager.resourceIdToDrawable(R.drawable.placeholder_playlist), img_list_item_icon1);
            imageManager.setImage(path, imageManager.resourceIdToDrawable(R.drawable.placeholder_playlist), img_list_item_icon2);
        } else {
            imageManager.setImage(path, imageManager.resourceIdToDrawable(R.drawable.placeholder_playlist), img_list_item_icon1);
        }
    }

    @Override
    protected void treatValuesUser() {
        // Tags every item currently in info.items. The constructors that set followingPlaylist
        // call this.
        treatValuesUser(info.items);
    }

    @Override
    protected void treatValuesUser(ArrayList<HashMap<String, String>> listData) {

        // For each item, writes "owner" as "true" or "false" and writes "idUser". For non-owner
        // lists with a following set, it also writes "isFollowing" on playlists that are not
        // server system playlists. Example: with owner false and followingPlaylist {"42"}, an item
        // with id "42" and user_id "7" gets owner "false", isFollowing "true" and idUser "7".
        for (int i = 0; i < listData.size(); i++) {
            listData.get(i).put("owner", owner + "");

            String realIdUser = idUser;

            // Another user's list can contain playlists by other authors, so an item's own
            // "user_id" takes precedence over idUser.
            if (!owner && listData.get(i).containsKey("user_id")) {
                realIdUser = listData.get(i).get("user_id");
            }

            if(!isServerSystemPlaylist(listData.get(i).get("playlistType")) && !owner && followingPlaylist != null ){

                String plId = listData.get(i).get("id");
                if (followingPlaylist.contains(plId)) {
                    listData.get(i).put("isFollowing", "true");
                } else {
                    listData.get(i).put("isFollowing", "false");
                }

            }

            listData.get(i).put("idUser", realIdUser);
        }
    }

    /**
     * @return the followingPlaylist
     */
    public Set<String> getFollowingPlaylist() {
        // Returns the live set, not a copy.
        return followingPlaylist;
    }

    /**
     * Replaces the view's click listener so a tap opens the privacy dialog for this item. A null
     * view is ignored.
     */
    private void openGeneralPrivacyDialog(View view, final HashMap<String, String> data) {
        if (view != null) {
            view.setOnClickListener(view1 -> showPrivacyDialog(data));
        }
    }

    @Override
    protected void configClickOpenMenu(View root_view, final int position, HashMap<String, String> data) {

        String type = data.get("playlistType");
        int pos = Util.getIntValue(data.get("playlist_type"));
        boolean isSystemPlaylist = ListAdapterPlaylists.isSystemPlaylist(type, pos);

        User user = User.loadSharedPreference(viewCommon.getActivity().getApplicationContext());

        // System playlists always get the normal menu. Other playlists get it only when the item's
        // user_id equals the logged-in user's id or that user is public; otherwise the menu button
        // opens the privacy dialog.
        if(!isSystemPlaylist) {

            if(data.get("user_id").equals(user.getUserId()) || user.isPublic() ) {

                super.configClickOpenMenu(root_view, position, data);
            } else {
                openGeneralPrivacyDialog(root_view.findViewById(R.id.btn_list_item_menu), data);
            }
        } else {

            super.configClickOpenMenu(root_view, position, data);
        }
    }

    private void showPrivacyDialog(HashMap<String, String> data) {
        // Shows a cancellable privacy popup built from the item's data. Its callback posts
        // notifyDataSetChanged to the UI thread, so the list redraws after the dialog reports
        // back.
        FragmentManager fm = viewCommon.getActivity().getSupportFragmentManager();

        DialogFragmentPrivacyPopUp privacyDialog = DialogFragmentPrivacyPopUp.newInstance(false, getBundleData(data), 0);
        privacyDialog.setCallback(result -> viewCommon.getActivity().runOnUiThread(ListAdapterUserPlaylist.this::notifyDataSetChanged));
        privacyDialog.setCancelable(true);
        privacyDialog.show(fm, "privacyPopUp");
    }

    /**
     * Packs the item into the dialog's arguments. userName joins the trimmed first and last names:
     * first " X " and last "Y" give "X Y". With only a first name, a trailing space remains; with
     * neither name, the result is empty.
     */
    private Bundle getBundleData(HashMap<String, String> data) {

        Bundle params = new Bundle();
        // The id is read under the tab's own key_id, so it works whichever id key the tab uses.
        params.putString("plId", data.get(info.key_id));
        params.putString("userPlaylist", String.valueOf(info.userPlaylist));
        params.putBoolean("owner", Boolean.parseBoolean(data.get("owner")));
        params.putString("idUser", data.get("idUser"));
        params.putBoolean("isFollowing", Boolean.parseBoolean(data.get("isFollowing")));

        String firstName = data.get("user_first_name");
        String lastName = data.get("user_last_name");
        StringBuilder userName = new StringBuilder();

        if (firstName != null && !firstName.isEmpty()) {
            userName.append(firstName.trim());
            userName.append(" ");
        }

        if (lastName != null && !lastName.isEmpty()) userName.append(lastName.trim());

        params.putString("playlist_type", data.get("playlist_type"));
        params.putString("playlistType", data.get("playlistType"));
        params.putString("userName", userName.toString());
        params.putString("user_first_name", firstName);
        params.putString("user_last_name", lastName);
        params.putString("plTitle", Util._get(data, "Title", "title"));
        params.putString("plNumTracks", data.get("numTracks"));
        params.putString("coversId", data.get("coversId"));

        // The HD cover is preferred when it is not blank. Otherwise the value under the tab's
        // image key is sent.
        String hdCover = data.get("pathCoverHD");
        if (hdCover != null && !hdCover.trim().equals("")) {
            params.putString("plPathCover", hdCover);
        } else {
            params.putString("plPathCover", data.get(info.tag_image));
        }

        return params;
    }

    @Override
    protected void configClickItem(View Item_layout, String url_request,
                                   HashMap<String, String> data, int position) {
        super.configClickItem(Item_layout, url_request, data, position);
    }

    /**
     * Returns true for types that isSystemFollowedPlaylist accepts, or for type 2 when the item's
     * user_id matches the logged-in user's id. user_id is parsed to an int first, so "007" matches
     * a stored "7". A missing or non-numeric user_id is logged and returns false.
     */
    private boolean isOfflineFollowedPlaylist(HashMap<String, String> item) {

        int type = Util.getIntValue(item.get("playlist_type"));
        if(isSystemFollowedPlaylist(type)) {
            return true;
        }
        if(type == 2) {
            /* revisar si es mi playlist */
            try {
                User user = User.loadSharedPreference(viewCommon.getActivity());
                int userId = Integer.parseInt(item.get("user_id"));
                if (user != null) {
                    String userIdSP = user.getUserId();
                    if (!userIdSP.isEmpty() && userIdSP.equals(String.valueOf(userId))) {
                        return true;
                    }
                }
            } catch (NumberFormatException ex) {
                GeneralLog.e(ex.getLocalizedMessage());
                return false;
            }
        }
        return false;
    }

    public void setItemBackgroundResource(Integer itemBackgroundResource) {
        this.itemBackgroundResource = itemBackgroundResource;
    }
}
