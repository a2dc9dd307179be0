package com.alrarix.utils;

import android.content.Context;
import android.os.Bundle;

import com.alrarix.common.utils.GeneralLog;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.model.PlaylistDetail;
import com.draralor.imk.model.PlaylistElement;
import com.draralor.imk.model.User;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.utils.Util;

import java.util.HashMap;
import java.util.LinkedHashMap;

@Instrumented
public class UserPlayListUtils {

    /**
     * These are public and non-final, so a change made by any caller applies to every later reader
     * in the process.
     */
    public static String PLAYLIST_ORDER = "asc";
    public static String PLAYLIST_ORDER_TYPE = "title";

    private static final String TAG = UserPlayListUtils.class.getSimpleName();

    private static String SERVER_TYPE_USER_PLAYLIST = "user";
    private static String SERVER_TYPE_SYSTEM_PLAYLIST = "system";

    private static String SERVER_TYPE_FREE_PLAYLIST = "free";


    /**
     * Saves the playlist information with API origin 1. This method is a shortcut of:
     * UserPlayListUtils#formatAndSavePlaylistToDatabase(Context, HashMap, String, Integer)
     *
     * @param context
     * @param playlistInfo
     */
    public static void formatAndSavePlaylistToDatabase(final Context context, final HashMap<String, String> playlistInfo, final String syncByUser) {
        // Always uses API origin 1.
        formatAndSavePlaylistToDatabase(context, playlistInfo, syncByUser, 1);
    }

    /**
     * Matching is exact and case-sensitive: "system" gives 1, "user" gives 2 and "free" gives 5.
     * Anything else, including null, gives 0, which formatAndSavePlaylistToDatabase rejects.
     */
    public static int getPlaylistType(String playlistTypeString) {
        int playlistType = 0;
        if (playlistTypeString != null && !playlistTypeString.isEmpty()) {

            if (playlistTypeString.equals(SERVER_TYPE_SYSTEM_PLAYLIST)) {
                playlistType = 1;
            } else if (playlistTypeString.equals(SERVER_TYPE_USER_PLAYLIST)) {
                playlistType = 2;
            } else if (playlistTypeString.equals(SERVER_TYPE_FREE_PLAYLIST)) {
                playlistType = 5;
            }
        }
        return playlistType;
    }

    /**
     * Stores the playlist data in shared preferences so it can be accessed from other activities
     *
     * @param mContext
     * @param extras
     */
    public static void onSavePlaylistDetail(Context mContext, Bundle extras) {
        // A null extras throws inside the try. It is logged and nothing is stored. Missing string
        // keys give null, and a missing "owner" gives false.
        PlaylistDetail playlistDetail = new PlaylistDetail();
        GeneralLog.d(TAG, "onSavePlaylistDetail");
        try {
            playlistDetail.setPlId(extras.getString("plId"));
            playlistDetail.setUserPlaylist(extras.getString("userPlaylist"));
            playlistDetail.setOwner(extras.getBoolean("owner"));
            playlistDetail.setIdUser(extras.getString("idUser"));
            playlistDetail.setUser_first_name(extras.getString("user_first_name"));
            playlistDetail.setPlTitle(extras.getString("plTitle"));
            playlistDetail.setPlNumTracksM(extras.getString("plNumTracks"));
            playlistDetail.setPlPathCover(extras.getString("plPathCover"));
            playlistDetail.setCoversId(extras.getString("coversId"));
            playlistDetail.setPlaylistName(extras.getString("playlistName"));
            playlistDetail.setUser_last_name(extras.getString("user_last_name"));
            playlistDetail.setPlaylist_type(extras.getString("playlist_type"));
            playlistDetail.setPlaylistType(extras.getString("playlistType"));
            playlistDetail.setFiltro(extras.getString("filtro"));

            String jsonDetail = GsonInstrumentation.toJson(new Gson(), playlistDetail);
            // Each call overwrites the previous "PLAYLIST_DETAIL" value, so only the last opened
            // playlist is kept.
            DiskUtility.getInstance().setValueDataStorage(mContext, "PLAYLIST_DETAIL", jsonDetail);
            GeneralLog.d(TAG, "jsonDetail::: " + jsonDetail);
        } catch (Exception e) {
            GeneralLog.e(e);
            GeneralLog.e(TAG, "onSavePlaylistDetail =>" + e.getMessage());
        }
    }

    public static void updatePlaylistSynchronizedFlag(String plId, int playlistSynchronizedStatus) {
        DataHelper otDbHelper = DataHelper.getInstance();
        otDbHelper.updatePlaylistSynchronizedFlag(plId, playlistSynchronizedStatus);
    }

    public static int getPlaylistOnboardingType(String userHitsToPlaylists) {
        // Only the exact text "userHits" yields 2. Every other value, including empty, yields 1.
        return (Util.isNotEmpty(userHitsToPlaylists) && userHitsToPlaylists.equals("userHits") ?
                2 :
                1);
    }

    /**
     * Formats the playlist information and saves it in the playlists table.
     * The info needs an id, a title and valid playlist types, otherwise it is ignored
     *
     * @param infoPlaylist
     */
    public static void formatAndSavePlaylistToDatabase(final Context context, final HashMap<String, String> infoPlaylist, final String onSync, final Integer nexAPItoCall) {
        // A null map is ignored without logging.
        if (infoPlaylist != null) {
            LinkedHashMap<String, String> playlistInfotoUpd = new LinkedHashMap<>();

            final String playlistId = Util._get(infoPlaylist, "Id", "id");
            final String playlistTitle = Util._get(infoPlaylist, "Title", "title");
            final String playlistTypeString = infoPlaylist.get("playlistType");

            int playlistType = getPlaylistType(playlistTypeString);

            int playlistTypeService = Util.getIntValue(infoPlaylist.get("playlist_type"));
            // Verify that the important fields are present
            if (playlistId == null || playlistTitle == null || playlistTypeService <= 0 || playlistType <= 0) {
                return;
            }

            final String userId = infoPlaylist.get("user_id");
            final String NameUser = infoPlaylist.get("user_first_name");
            final String LastNameUser = infoPlaylist.get("user_last_name");
            String covers = null;

            // First and last name give "First Last". Only the first name gives "First " with a
            // trailing space. Only the last name gives "Last".
            StringBuilder userName = new StringBuilder();
            // Try to create the userName
            if(NameUser != null && !NameUser.isEmpty()) {
                userName.append(NameUser.trim());
                userName.append(" ");

            }

            if(LastNameUser != null && !LastNameUser.isEmpty()) {
                userName.append(LastNameUser.trim());
            }

            // System playlists keep only the first name
            String userNameAnonymous = NameUser;

            if (PlaylistUtils.isSystemPlaylist(playlistTypeString, playlistTypeService)) {
                // Covers may come under the key covers or pathCover
                covers = Util._get(infoPlaylist, "covers", "pathCover");
            } else {
                userNameAnonymous = userName.toString();
                covers = infoPlaylist.get("covers");
                // "pathCover" is used only when "covers" is missing or empty. The JSON-array
                // conversion applies only on this non-system path.
                if (covers == null || covers.isEmpty()) {
                    covers = infoPlaylist.get("pathCover");
                }
                if (covers != null) {
                    covers = Util.parseJsonArrayToString(covers);
                }
            }

            playlistInfotoUpd.put("playlist_id", playlistId);
            playlistInfotoUpd.put("playlist_title", playlistTitle);
            playlistInfotoUpd.put("playlist_num_tracks", infoPlaylist.get("numTracks"));
            playlistInfotoUpd.put("playlist_description", infoPlaylist.get("Description"));
            playlistInfotoUpd.put("playlist_total_time", infoPlaylist.get("total_time"));
            playlistInfotoUpd.put("playlist_covers", covers);
            // Verify if there is a User logged in, if so the userId should be added
            User savedUser = User.loadSharedPreference(context);

            // Starts from the server's user_id. It is replaced only under the conditions below.
            String copyUserId = userId;

            if (savedUser != null) {
                String savedUserId = savedUser.getUserId();
                // If the userid is empty may be it is a user playlist
                if ((copyUserId == null || copyUserId.isEmpty()) && playlistTypeService == 2) {
                    // It is an user playlist
                    // Set the userId to the current userId
                    copyUserId = savedUserId;
                }
                // The comparison trims copyUserId. On a match the account's saved name replaces
                // the name built from the server fields.
                if (!savedUserId.isEmpty() && copyUserId != null && savedUserId.equals(copyUserId.trim())) {
                    // The playlist belongs to the saved user
                    String savedUserName = savedUser.getName();
                    if (savedUserName != null) {
                        userNameAnonymous = savedUserName;
                    }
                }
            }
            playlistInfotoUpd.put("user_id", copyUserId);
            // Blank or whitespace-only names are stored as null instead of as empty text.
            playlistInfotoUpd.put("user_name", (userNameAnonymous != null && userNameAnonymous.trim().isEmpty() ? null : userNameAnonymous));
            // Verify that the playlistType will be corresponding to the playlist
            // The playlist is a system playlist but if the user followed the playlist, the type should be 8 more
            // I.e. System playlist followed type 9, systemplaylist not followed type 1
            playlistType = !PlaylistUtils.isSystemPlaylist(playlistTypeString, playlistTypeService)
                    || !Util.getBooleanValue(infoPlaylist.get("isFollowing")) ?
                    playlistType :
                    playlistType + 8;

            // The +8 is applied to the value from the type string. For example, a followed system
            // playlist of type 1 is stored as "9".
            playlistInfotoUpd.put("playlist_type", String.valueOf(playlistType));

            playlistInfotoUpd.put("synchronized_by_user", onSync);
            playlistInfotoUpd.put("is_user_playlist", infoPlaylist.get("is_user_playlist"));
            // A null nexAPItoCall is stored as the text "null".
            playlistInfotoUpd.put("api_origin", String.valueOf(nexAPItoCall));

            DataHelper otDbHelper = DataHelper.getInstance();
            // UPDATE or insert
            if (playlistInfotoUpd.size() > 0) {
                otDbHelper.insertInfo(playlistInfotoUpd, "tb_playlists");
            }

        }
    }

    /**
     * Deletes the playlist element from the internal DB
     *
     * @param elementID the playlist element id
     */
    public static void deletePlaylistElement(String playlistId, String elementID) {
        DataHelper otDbHelper = DataHelper.getInstance();
        otDbHelper.deletePlaylistElement(playlistId, elementID);
    }

    /**
     * Verifies that the element id is being used by any playlist that is already stored
     *
     * @param phonogramId
     * @param playlistId
     * @return True if the phonogram is already in that playlist
     */
    public static boolean existPlaylistWithThisMusic(String phonogramId, String playlistId) {
        DataHelper otDbHelper = DataHelper.getInstance();
        return otDbHelper.existPlaylistWithThisMusic(phonogramId, playlistId);
    }

    /**
     * Saves the playlist element in the internal DB
     *
     * @param elementInfo
     */
    public static void savePlaylistElementInDatabase(PlaylistElement elementInfo) {
        DataHelper otDbHelper = DataHelper.getInstance();
        otDbHelper.savePlaylistElement(elementInfo);
    }
}
