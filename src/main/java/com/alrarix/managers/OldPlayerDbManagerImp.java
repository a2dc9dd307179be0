/*
 * Keeps the player's download state in local SQL tables through the DataHelper singleton. Tracks
 * queued for download go to tb_lista_downloads, and finished ones go to tb_downloads, with
 * playlist membership saved as playlist elements. A queued row packs the playlist id and position
 * into a query-string argument, which getEnqueuedDownloads parses back into TrackVO objects.
 * Downloaded tracks are read back through prebuilt queries and turned into TrackVO objects by
 * ParserTrack.
 */
package com.alrarix.managers;

import android.content.Context;

import com.alrarix.models.TrackVO;
import com.alrarix.models.parsers.ParserTrack;
import com.alrarix.playermanager.db.OldPlayerDbManager;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.controller.ControllerListExec;
import com.draralor.imk.controller.ControllerUserPlaylist;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.model.PlaylistElement;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OldPlayerDbManagerImp implements OldPlayerDbManager {

    /**
     * Used only when saving track info and playlist elements.
     */
    private Context context;

    public OldPlayerDbManagerImp(Context context) {
        this.context = context;
    }

    @Override
    public void saveEnqueuedDownloadTrack(TrackVO trackVO) {
        ArrayList<HashMap<String, String>> listTrackData = new ArrayList<HashMap<String, String>>();
        listTrackData.add(trackVO.getOriginalData());
        // Saves the track's original metadata before the queue row is written.
        ControllerListExec.saveInfos(context, DataHelper.getInstance(), listTrackData, "0");
        String musicId = String.valueOf(trackVO.getPhonogramId());
        // A playlist id of 0 means no playlist, so the argument stays empty; playlist 12 at
        // position 3 gives "id=12&position=3".
        String addTypeArgs = trackVO.getPlaylistId() == 0 ? "" : "id=" + trackVO.getPlaylistId() + "&position=" + trackVO.getPosition();
        String addType = String.valueOf(PlayerSwitcher.ADD_TYPE_UNKNOWN);
        HashMap<String, String> song = new HashMap<>();
        song.put("download_music_id", musicId);
        song.put("add_type", addType);
        song.put("add_type_arg", addTypeArgs);
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        list.add(song);
        DataHelper.getInstance().insertOrReplaceInfo(list, "tb_lista_downloads");
    }

    @Override
    public List<TrackVO> getEnqueuedDownloads() {
        List<TrackVO> trackVOList = new ArrayList<>();
        String sql = "SELECT * FROM tb_lista_downloads";
        ArrayList<HashMap<String, String>> list = DataHelper.getInstance().dtSelectDefault(sql, false);
        for (HashMap<String, String> map : list) {
            int musicId = 0, playlistId = 0, position = 0;
            // If parsing throws, the exception is logged and every field not yet parsed stays 0.
            // Because musicId is parsed first, a failure on the playlist fields still keeps the
            // track id.
            try {
                musicId = Integer.parseInt(map.get("download_music_id"));
                playlistId = Integer.parseInt(Util.getFromQueryString(map.get("add_type_arg"), "id"));
                position = Integer.parseInt(Util.getFromQueryString(map.get("add_type_arg"), "position"));
            } catch (Exception e) {
                GeneralLog.e(e);
            }
            // Rows whose music id is missing or can't be parsed are dropped.
            if (musicId != 0) {
                TrackVO trackVO = new TrackVO();
                // Only the id, playlist and position are rebuilt; the original data map comes back
                // empty.
                trackVO.setOriginalData(new HashMap<>());
                trackVO.setPhonogramId(musicId);
                trackVO.setPlaylistId(playlistId);
                trackVO.setPosition(position);
                trackVOList.add(trackVO);
            }
        }
        return trackVOList;
    }

    @Override
    public List<TrackVO> getDownloadedTracksByAlbumId(String albumId) {
        String sql = mQuery.QR_SELECT_DOWNLOADED_MUSICS_ID_BY_ALBUM(albumId);
        return getTracksBySqlQuery(sql);
    }

    @Override
    public List<TrackVO> getDownloadedTracksByPlaylistId(String playlistId) {
        String sql = mQuery.QR_SELECT_MUSIC_ID_DOWNLOADS_PLAYLIST(playlistId);
        return getTracksBySqlQuery(sql);
    }

    /**
     * Runs the query and builds one TrackVO per row with a fresh ParserTrack; an empty result
     * gives an empty list.
     */
    private List<TrackVO> getTracksBySqlQuery(String sql) {
        ArrayList<HashMap<String, String>> list = DataHelper.getInstance().dtSelectDefault(sql, false);
        List<TrackVO> trackVOList = new ArrayList<>();
        for (HashMap<String, String> map : list) {
            TrackVO trackVO = new ParserTrack().parse(map);
            trackVOList.add(trackVO);
        }
        return trackVOList;
    }

    @Override
    public void removeEnqueuedDownloadTrack(int phonogramId) {
        // The id is put in quotes inside the where clause passed to deleteInfo.
        String condition = " where download_music_id='" + phonogramId + "'";
        DataHelper.getInstance().deleteInfo("tb_lista_downloads", condition);
    }

    @Override
    public void saveDownloadedTrack(TrackVO trackVO) {
        HashMap<String, String> song = new HashMap<>();
        song.put("music_id", String.valueOf(trackVO.getPhonogramId()));
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        list.add(song);
        DataHelper.getInstance().insertOrReplaceInfo(list, "tb_downloads");

        // A playlist id of 0 means the track has no playlist, so only the tb_downloads row is
        // written.
        if (trackVO.getPlaylistId() != 0) {
            PlaylistElement playlist = new PlaylistElement(String.valueOf(trackVO.getPlaylistId()), String.valueOf(trackVO.getPhonogramId()), trackVO.getPosition());
            ControllerUserPlaylist.savePlaylistElementInDatabase(context, playlist);
        }
    }

    @Override
    public void removeTrack(int phonogramId) {
        // The same music_id condition serves both tb_downloads and tb_playlist_element. The queue
        // table names its column download_music_id, so it needs its own condition.
        String colCondition = " where music_id='" + phonogramId + "'";
        DataHelper.getInstance().deleteInfo("tb_downloads", colCondition);
        DataHelper.getInstance().deleteInfo("tb_playlist_element", colCondition);
        String downloadCondition = " where download_music_id='" + phonogramId + "'";
        DataHelper.getInstance().deleteInfo("tb_lista_downloads", downloadCondition);
    }

    @Override
    public void removeAllDownloads() {
        // Clearing is left entirely to DataHelper, which decides which tables are emptied.
        DataHelper.getInstance().deleteDownloadedMusics();
    }
}
