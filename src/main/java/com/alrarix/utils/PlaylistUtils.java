package com.alrarix.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alrarix.managers.ImageManager;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;
import com.alrarix.models.UserVO;
import com.alrarix.models.parsers.ParserPlaylist;
import com.alrarix.models.util.PlaylistModelUtil;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.model.User;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Class with helper methods for playlists logic.
 */
public class PlaylistUtils {

    /**
     * Method to sort by title.
     *
     * @param items List to be sorted by title.
     */
    public static void sortPlaylistsByTitle(List<PlaylistVO> items) {
        // Sorts in place with case-sensitive String.compareTo, so uppercase titles come before
        // lowercase ones; a null title throws.
        Collections.sort(items,
                (relv1, relv2) -> relv1.getTitle().compareTo(relv2.getTitle()));
    }

    /**
     * Sorts the user's playlists in place: the recognized-songs playlist first, then the others
     * by title as in sortPlaylistsByTitle.
     */
    public static void sortUserPlaylists(List<PlaylistVO> items) {
        Collections.sort(items, (relv1, relv2) -> {
            boolean history1 = PlayListCoverUtil.isHistoryPlaylist(relv1.getTitle());
            boolean history2 = PlayListCoverUtil.isHistoryPlaylist(relv2.getTitle());
            if (history1 != history2) {
                return history1 ? -1 : 1;
            }
            return relv1.getTitle().compareTo(relv2.getTitle());
        });
    }

    /**
     * Sorts as sortUserPlaylists and then runs onSorted on the same thread.
     */
    public static void sortUserPlaylists(List<PlaylistVO> items, Runnable onSorted) {
        sortUserPlaylists(items);
        onSorted.run();
    }

    /**
     * Downloaded tracks of the playlist from the old offline database, in playlist order.
     */
    public static List<TrackVO> getTracksFromDb(PlaylistVO playlist) {
        String query = mQuery.QR_SELECT_PLAYLIST_DETAILED_TRACKS_OFF(String.valueOf(playlist.getId()));
        ArrayList<HashMap<String, String>> musicList = DataHelper.getInstance().dtSelectDefault(query, false);
        return new ParserPlaylist().parse(musicList).getTrackList();
    }

    /**
     * Offline playlist rows: user_name "Ana Lopez" sets user_first_name "Ana" and, for non-system
     * playlists, user_last_name "Lopez"; every row gets the playlistType text of playlistType
     * (3 system, 4 user) for ParserPlaylist. A null list is returned as null.
     */
    public static ArrayList<HashMap<String, String>> getOffLineValuesWithFormattedFirstAndSecondName(ArrayList<HashMap<String, String>> list, int playlistType) {
        if (list == null)
            return list;

        String[] splitName = null;
        for (HashMap<String, String> item : list) {
            item.put("playlistType", PlaylistModelUtil.getTypePlaylist(playlistType));
            StringBuilder sb = new StringBuilder();
            String name = item.get("user_name");
            if (name != null && !name.isEmpty()) {
                splitName = name.split(" ");
            } else {
                splitName = null;
            }
            if (splitName != null && splitName.length > 0) {
                item.put("user_first_name", splitName[0]);
                if (splitName.length > 1) {
                    for (int i = 1; i < splitName.length; i++) {
                        sb.append(splitName[i]).append(" ");
                    }
                    if (!sb.toString().isEmpty() && !isSystemPlaylist(null, Util.getIntValue(item.get("playlist_type")))) {
                        item.put("user_last_name", sb.toString().trim());
                    }
                }
            }
        }
        return list;
    }
    
    /**
     * Method to get the main image for the playlist
     *
     * @param item PlaylistVO with the images.
     * @return Image for the playlist.
     */
    /**
     * The playlist of a predictive radio: the selected track first (it may be the one already
     * playing), then the predicted tracks without it.
     */
    public static PlaylistVO getPlaylistPredictive(List<TrackVO> tracks, TrackVO selectedTrack) {
        List<TrackVO> trackList = new ArrayList<>();
        if (selectedTrack != null) trackList.add(selectedTrack);
        for (TrackVO track : tracks) {
            if (selectedTrack == null || !TextUtils.equals(track.getId(), selectedTrack.getId())) trackList.add(track);
        }
        PlaylistVO playlist = new PlaylistVO();
        playlist.setPlaylistType(PlaylistVO.TYPE_PLAYLIST_PREDICTIVE);
        playlist.setTrackList(trackList);
        // PlaylistControls keeps its unshuffled order from the original list
        playlist.setOriginTrackList(trackList);
        return playlist;
    }

    /**
     * The user's playlist of recognized songs under the given id, owned by the signed-in user, so
     * the owner checks of the playlist screens see it as the user's own.
     */
    public static PlaylistVO getIdentifiedSongsPlaylist(Context context, int playlistId) {
        PlaylistVO playlist = new PlaylistVO();
        playlist.setId(playlistId);
        playlist.setTitle(PlayListCoverUtil.getAlbumName());
        playlist.setPlaylistType(4);
        UserVO user = new UserVO();
        user.setId(User.loadSharedPreference(context).getUserId());
        playlist.setUser(user);
        return playlist;
    }

    public static Uri getUri(PlaylistVO item) {
        String imageUrl = "";
        // Priority is pathCover, then playlistCoverPath, then the first entry of covers; the
        // chosen value always passes through ImageManager.getImageUrl.
        if (!TextUtils.isEmpty(item.getPathCover())) {
            imageUrl = item.getPathCover();
        } else if (!TextUtils.isEmpty(item.getPlaylistCoverPath())) {
            imageUrl = item.getPlaylistCoverPath();
        } else if (item.getCovers() != null && item.getCovers().size() > 0) {
            imageUrl = item.getCovers().get(0);
        }


        return Uri.parse(ImageManager.getImageUrl(imageUrl));
    }


    /**
     * Moves only the first recognized-songs playlist owned by userId to the front and sets its
     * cover path. Playlists with that title owned by others stay where they are. Breaking right
     * after remove/add keeps the index loop valid.
     */
    public static void filterRecognizedPlaylist(List<PlaylistVO> playlist, String userId){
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

    /**
     * True when the playlist's user is the signed-in user.
     */
    public static boolean isOwnerUserPlaylist(PlaylistVO playlist, Context context) {
        if (playlist == null || playlist.getUser() == null || playlist.getUser().getId() == null) {
            return false;
        }
        return playlist.getUser().getId().equals(User.loadSharedPreference(context).getUserId());
    }
}
