/*
 * Sends one-shot custom commands to MusicPlayerService. Each public helper passes a fixed action
 * string to sendMessage, which builds a throwaway MediaBrowserHelper bound to that service class.
 */
package com.alrarix.service;

import android.content.Context;
import android.support.v4.media.session.MediaControllerCompat;

import androidx.annotation.NonNull;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.utils.WazeUtils;

public class MusicPlayerServiceCommands {
    private static final String TAG = WazeUtils.class.getSimpleName();
    public static void offlineMode(Context context){
        GeneralLog.d(TAG,"wazeDisconnect ");
        sendMessage(context,"command_offline");
    }
    public static void onlineMode(Context context){
        GeneralLog.d(TAG,"wazeDisconnect ");
        sendMessage(context,"command_online");
    }

    public static void userLogout(Context context){
        GeneralLog.d(TAG,"wazeDisconnect ");
        sendMessage(context,"command_logout");

    }

    public static void userLogin(Context context){
        GeneralLog.d(TAG,"wazeDisconnect ");
        sendMessage(context,"command_login");
    }

    /**
     * The command is sent only from onConnected, once a controller exists, and it carries no
     * extras and no result receiver. onStop follows right away, so no reply is awaited, and if no
     * connection is made, nothing is sent.
     */
    public static void sendMessage(Context context, String action){
        new MediaBrowserHelper(context, MusicPlayerService.class) {
            @Override
            public void onConnected(@NonNull MediaControllerCompat mediaController) {
                super.onConnected(mediaController);
                mediaController.sendCommand(action,null,null);
                onStop();
            }

        }.onStart();
    }
}
