/*
 * Persists the current PlayerInfo to key-value storage through DiskUtility and keeps one cached
 * instance in a static field. get loads from storage only on first use or after clear. set writes
 * every field and replaces the cache, and clear resets the stored keys and drops the cache. A
 * separate LastOnlineInfo copy can be saved and later restored through set.
 */
package com.draralor.imk.helpers;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.AbstractsDisk;
import com.draralor.imk.disk.DiskUtility;

public class PlayerInfoHelper {
    /**
     * Cache returned by get; set replaces it, and clear empties it so the next get reloads from
     * storage.
     */
    private static PlayerInfo playerInfoInstance = null;

    public static void clear(Context context) {
        DiskUtility.Builder disk = new DiskUtility.Builder(context);
        // Only these keys are reset. playerLeftTime, playerDuration, isPodcast, isDJ and
        // radioRefresh keep their stored values, and the next load reads them back.
        disk.putString("playerID", null);
        disk.putString("playerTitle", null);
        disk.putString("playerAlbumId", null);
        disk.putString("playerAlbumName", null);
        disk.putString("playerArtistId", null);
        disk.putString("playerSubTitle", null);
        disk.putString("playerPicture", null);
        disk.putString("playerPositionListExec", null);
        // Type 1 is PLAYERINFO_TYPE_MUSIC, the same default the loader uses.
        disk.putInt("playerInfoType", 1);
        disk.putString("playerPlayUrl", "");
        disk.putString("playerImagePath", "");
        disk.apply();
        playerInfoInstance = null;
    }

    /**
     * Returns the cached instance, loading it on the first call. Every caller gets the same
     * object, so a change made to it is seen by all of them.
     */
    public static PlayerInfo get(Context context) {
        if (playerInfoInstance == null) playerInfoInstance = loadFromSharedPreferences(context);
        return playerInfoInstance;
    }

    /**
     * Rebuilds a PlayerInfo from the keys that set writes, using empty strings, type 1 and zero as
     * defaults for absent values. Encoding is not stored, so a reloaded music entry always has an
     * empty encoding.
     */
    private static PlayerInfo loadFromSharedPreferences(Context context) {
        AbstractsDisk abstractsDisk = DiskUtility.getInstance();

        String playerId = abstractsDisk.getValueDataStorage(context, "playerID", "");
        String playerTitle = abstractsDisk.getValueDataStorage(context, "playerTitle", "");
        String playerAlbumName = abstractsDisk.getValueDataStorage(context, "playerAlbumName", "");
        String playerAlbumId = abstractsDisk.getValueDataStorage(context, "playerAlbumId", "");
        String playerArtistaId = abstractsDisk.getValueDataStorage(context, "playerArtistId", "");
        String playerSubTitle = abstractsDisk.getValueDataStorage(context, "playerSubTitle", "");
        String playerPositionListExec = abstractsDisk.getValueDataStorage(context, "playerPositionListExec", "");
        String playerPicture = abstractsDisk.getValueDataStorage(context, "playerPicture", "");
        int playerInfoType = abstractsDisk.getValueDataStorage(context, "playerInfoType", 1);
        String playerPlayUrl = abstractsDisk.getValueDataStorage(context, "playerPlayUrl", "");
        // The radio timer is kept as an int under radioRefresh and turned back into a string; when
        // absent it becomes "0".
        String playerRadioTimer = String.valueOf(abstractsDisk.getValueDataStorage(context, "radioRefresh", 0));
        String playerLeftTime = abstractsDisk.getValueDataStorage(context, "playerLeftTime", "");
        long playerDuration = abstractsDisk.getValueDataStorage(context, "playerDuration", 0L);
        boolean isPodcast = abstractsDisk.getBooleanValueDataStorage(context, "isPodcast");
        boolean isDJ = abstractsDisk.getBooleanValueDataStorage(context, "isDJ");
        if (isDJ) {
            playerPlayUrl = !playerPlayUrl.contains("http") ? (RequestMusicManager.getStaticFilesHost(MyApplication.getAppContext()) + playerPlayUrl) : playerPlayUrl;
            return new PlayerInfo(playerTitle, playerSubTitle, playerPicture, playerInfoType, playerPlayUrl, true, playerDuration);
        } else {
            return new PlayerInfo(
                    playerTitle,
                    playerSubTitle,
                    playerPicture,
                    playerId,
                    playerAlbumId,
                    playerArtistaId,
                    playerPositionListExec,
                    playerAlbumName,
                    playerInfoType,
                    playerPlayUrl,
                    "",
                    playerRadioTimer,
                    isPodcast,
                    playerLeftTime,
                    playerDuration);
        }
    }

    /**
     * Writes every field the loader reads and makes info the cached instance. Title and subtitle
     * go through the getters, so an advertising entry is stored with empty ones. isPodcast() is
     * what gets stored, so a DJ entry is saved as a podcast too.
     */
    static public void set(Context context, PlayerInfo info) {
        DiskUtility.Builder editor = new DiskUtility.Builder(context);

        editor.putString("playerTitle", info.getPlayerTitle());
        editor.putString("playerSubTitle", info.getPlayerSubTitle());
        editor.putString("playerPicture", info.getPlayerPicture());
        editor.putString("playerID", info.getPlayerID());
        editor.putString("playerAlbumId", info.getPlayerAlbumID());
        editor.putString("playerAlbumName", info.getPlayerAlbumName());
        editor.putString("playerArtistId", info.getPlayerArtistaID());
        editor.putString("playerPositionListExec", info.getPlayerPositionListExec());
        editor.putInt("playerInfoType", info.getPlayerInfoType());
        editor.putString("playerPlayUrl", info.getPlayerUrlPlay());
        editor.putString("playerLeftTime", info.getLeftTime());
        editor.putBoolean("isPodcast", info.isPodcast());
        editor.putBoolean("isDJ", info.isDJ());
        editor.putLong("playerDuration", info.getDuration());
        // A null radio timer is stored as 5. Otherwise the string must parse as an int: "30"
        // stores 30, and a non-numeric value throws NumberFormatException before apply is reached.
        int radioRefresh = info.getPlayerRadioTimer() != null ? Integer.parseInt(info.getPlayerRadioTimer()) : 5;
        editor.putInt("radioRefresh", radioRefresh);
        editor.apply();
        playerInfoInstance = info;
    }

    /**
     * Keeps a copy of the track's title, subtitle, picture, id and album id under the
     * LastOnlineInfo keys, which set and clear leave untouched.
     */
    public static void setLastOnlineInfo(Context context, PlayerInfo info) {
        DiskUtility.Builder disk = new DiskUtility.Builder(context);
        disk.putString("LastOnlineInfoPlayerTitle", info.getPlayerTitle());
        disk.putString("LastOnlineInfoPlayerSubTitle", info.getPlayerSubTitle());
        disk.putString("LastOnlineInfoPlayerPicture", info.getPlayerPicture());
        disk.putString("LastOnlineInfoPlayerID", info.getPlayerID());
        disk.putString("LastOnlineInfoPlayerAlbumId", info.getPlayerAlbumID());
        disk.apply();
    }

    /**
     * The copy setLastOnlineInfo kept, as a music entry; absent values read back as "".
     */
    public static PlayerInfo getLastOnlineInfo(Context context) {
        AbstractsDisk disk = DiskUtility.getInstance();
        // The radio timer is passed as null, so restoring this copy through set stores a
        // radioRefresh of 5.
        return new PlayerInfo(
                disk.getValueDataStorage(context, "LastOnlineInfoPlayerTitle", ""),
                disk.getValueDataStorage(context, "LastOnlineInfoPlayerSubTitle", ""),
                disk.getValueDataStorage(context, "LastOnlineInfoPlayerPicture", ""),
                disk.getValueDataStorage(context, "LastOnlineInfoPlayerID", ""),
                disk.getValueDataStorage(context, "LastOnlineInfoPlayerAlbumId", ""),
                "",
                "",
                "",
                PlayerInfo.PLAYERINFO_TYPE_MUSIC,
                "",
                "",
                null,
                false,
                "",
                0L);
    }

    /**
     * The copy setLastOnlineInfo kept, if one was kept, becomes the player's info again.
     */
    public static void restoreLastOnlineInfo(Context context) {
        PlayerInfo info = getLastOnlineInfo(context);
        // An empty id means no copy was kept, since absent keys read back as empty; the current
        // player info is then left as it is.
        if (!info.getPlayerID().isEmpty()) {
            set(context, info);
        }
    }
}
