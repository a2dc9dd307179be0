package com.alrarix.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.alrarix.managers.ImageManager;
import com.alrarix.models.PlaylistVO;
import com.draralor.imk.application.MyApplication;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Class with helper methods for playlists logic.
 */
public class PlaylistUtils {

    /**
     * Method to sort by title.
     *
     * @param items List to be sorted by title.
     */
    public static void sortPlaylistsByTitle(ArrayList<PlaylistVO> items) {
        // Sorts in place with case-sensitive String.compareTo, so uppercase titles come before
        // lowercase ones; a null title throws.
        Collections.sort(items,
                (relv1, relv2) -> relv1.getTitle().compareTo(relv2.getTitle()));
    }
    
    /**
     * Method to get the main image for the playlist
     *
     * @param item PlaylistVO with the images.
     * @return Image for the playlist.
     */
    public static Uri getUri(PlaylistVO item) {
        String imageUrl = "";
        // Priority is pathCover, then playlistCoverPath, then the first entry of covers; the
        // chosen value always passes through ImageManager.getImageUrl.
        if (!TextUtils.isEmpty(item.getPathCover())) {
            imageUrl = item.getPathCover();
        } else if (!TextUtils.isEmpty(item.getPlaylistCoverPath())) {
            imageUrl = item.getPlaylistCoverPath();
        } else if (item.getCovers() != null && item.getCovers().size() > 0) {
            imageUrl = (String) item.getCovers().get(0);
        }


        return Uri.parse(ImageManager.getImageUrl(imageUrl));
    }


    /**
     * Moves only the first recognized-songs playlist owned by userId to the front and sets its
     * cover path. Playlists with that title owned by others stay where they are. Breaking right
     * after remove/add keeps the index loop valid.
     */
    public static void filterRecognizedPlaylist(ArrayList<PlaylistVO> playlist, String userId){
        for(int i = 0; i < playlist.size(); i++){
            PlaylistVO actual = playlist.get(i);

            if(PlayListCoverUtil.isHistoryPlaylist((playlist.get(i).getTitle()))){
                if(actual.getUser().getId().equals(userId)){
                    actual.setPlaylistCoverPath(PlayListCoverUtil.getCoverImageURL(PlayListCoverUtil.RECOGNIZED_SONGS_PLAYLIST_ID));
                    playlist.remove(i);
                    playlist.add(0,actual);
                    break;
                }
            }
        }


    }

    /**
     * This method is used to determine whether a playlist is free, which is the case if its state is equal to 5
     * @param state containing state in response
     * @return boolean determine  if playlist is free or not
     *
     * */
    public static boolean isPlaylistFree(int state) {
        return state == 5;
    }

    /**
     * A system playlist: the server's type text is "system" or its numeric playlist_type is 1 (2
     * is a user's playlist).
     */
    public static boolean isSystemPlaylist(String playlistTypeString, int playlistTypeService) {
        return "system".equals(playlistTypeString) || playlistTypeService == 1;
    }
}
