/*
 * Persists two player snapshots in the app's private SharedPreferences file, whose name comes from
 * the app_diskfile_name string resource. The current snapshot lives under the player keys, and a
 * separate last-online copy lives under keys prefixed with LastOnlineInfo. Writers open an editor,
 * put all five fields and commit synchronously, while readers rebuild a PlayerInfo. The two
 * snapshots never share keys, so clear and both set overloads leave the last-online copy
 * untouched.
 */
package com.pelsarel.claromusica.latam.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelsarel.claromusica.latam.R;

import java.util.HashMap;

public class PlayerInfoHelper {
    /**
     * A map entry that is missing yields null, and putString with null removes that key, so a
     * partial map clears the absent fields instead of keeping their old values.
     */
    public static void set(Context c,HashMap<String, String> valeus){
        SharedPreferences sharedPref = c.getSharedPreferences(c.getString(R.string.app_diskfile_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putString("playerTitle", valeus.get("playerTitle"));
        editor.putString("playerSubTitle", valeus.get("playerSubTitle"));
        editor.putString("playerPicture", valeus.get("playerPicture"));
        editor.putString("playerID", valeus.get("playerID"));
        editor.putString("playerAlbumId", valeus.get("playerAlbumId"));

        editor.commit();

    }

    /**
     * Removes the five current-player keys. Afterwards get returns a PlayerInfo of five empty
     * strings, not nulls, because get defaults each read to "".
     */
    public static void clear(Context c){
        SharedPreferences sharedPref = c.getSharedPreferences(c.getString(R.string.app_diskfile_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putString("playerTitle", null);
        editor.putString("playerSubTitle", null);
        editor.putString("playerPicture", null);
        editor.putString("playerID", null);
        editor.putString("playerAlbumId", null);

        editor.commit();

    }

    /**
     * Each field defaults to the empty string when its key is absent, so callers never receive
     * null fields from this reader.
     */
    public static PlayerInfo get(Context c){
        SharedPreferences sharedPref = c.getSharedPreferences(c.getString(R.string.app_diskfile_name), Context.MODE_PRIVATE);
        String playerTitle = sharedPref.getString("playerTitle","");
        String playerSubTitle = sharedPref.getString("playerSubTitle","");
        String playerPicture = sharedPref.getString("playerPicture","");
        String playerID = sharedPref.getString("playerID","");
        String playerAlbumID = sharedPref.getString("playerAlbumId","");
        return new PlayerInfo(playerTitle,playerSubTitle,playerPicture,playerID,playerAlbumID);
    }


    /**
     * Writes only to the LastOnlineInfo keys, which only getLastOnlineInfo reads back.
     */
    public static void setLastOnlineInfo(Context c,PlayerInfo infos){
        SharedPreferences sharedPref = c.getSharedPreferences(c.getString(R.string.app_diskfile_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putString("LastOnlineInfoPlayerTitle", infos.getPlayerTitle());
        editor.putString("LastOnlineInfoPlayerSubTitle", infos.getPlayerSubTitle());
        editor.putString("LastOnlineInfoPlayerPicture", infos.getPlayerPicture());
        editor.putString("LastOnlineInfoPlayerID", infos.getPlayerID());
        editor.putString("LastOnlineInfoPlayerAlbumId", infos.getPlayerAlbumID());

        editor.commit();

    }


    /**
     * Uses the same keys as the map overload, so either writer replaces what the other stored.
     */
    public static void set(Context c,PlayerInfo infos){
        SharedPreferences sharedPref = c.getSharedPreferences(c.getString(R.string.app_diskfile_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putString("playerTitle", infos.getPlayerTitle());
        editor.putString("playerSubTitle", infos.getPlayerSubTitle());
        editor.putString("playerPicture", infos.getPlayerPicture());
        editor.putString("playerID", infos.getPlayerID());
        editor.putString("playerAlbumId", infos.getPlayerAlbumID());

        editor.commit();

    }
    /**
     * Like get, this turns every absent key into "", so a PlayerInfo is returned even when nothing
     * was ever saved.
     */
    public static PlayerInfo getLastOnlineInfo(Context c){
        SharedPreferences sharedPref = c.getSharedPreferences(c.getString(R.string.app_diskfile_name), Context.MODE_PRIVATE);
        String playerTitle = sharedPref.getString("LastOnlineInfoPlayerTitle","");
        String playerSubTitle = sharedPref.getString("LastOnlineInfoPlayerSubTitle","");
        String playerPicture = sharedPref.getString("LastOnlineInfoPlayerPicture","");
        String playerID = sharedPref.getString("LastOnlineInfoPlayerID","");
        String playerAlbumID = sharedPref.getString("LastOnlineInfoPlayerAlbumId","");
        return new PlayerInfo(playerTitle,playerSubTitle,playerPicture,playerID,playerAlbumID);
    }



}
