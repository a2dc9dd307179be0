/*
 * Stores the current playlist as JSON in the app's private file current_playlist.json and keeps
 * the playback position separately, in a key-value store named playlistSharedPrefs. Reads join the
 * two, writing the playlist leaves the position untouched, and delete clears both. Failures are
 * logged and reported as false or null instead of thrown.
 */
package com.alrarix.playermanager.db.dao;

import android.content.Context;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.models.PlaylistVO;
import com.draralor.imk.disk.GenericDisk;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class CurrentPlaylistFileDao implements CurrentPlaylistDao {

    private static final String FILE_PATH = "current_playlist.json";
    private static final String POSITION_KEY = "playlistPosition";
    private Context context;

    public CurrentPlaylistFileDao(Context context) {
        this.context = context;
    }

    @Override
    public boolean delete() {
        try {
            // The position is removed first, so it is cleared even when the file is already gone
            // and deleteFile returns false.
            deletePositionFromSharedPrefs();
            File file = new File(FILE_PATH);
            // FILE_PATH has no directory part, so getName yields the same bare name that
            // openFileInput and openFileOutput use.
            return context.deleteFile(file.getName());
        } catch (Exception e) {
            GeneralLog.e(e);
            return false;
        }
    }

    @Override
    public PlaylistVO getCurrentPlaylist() {
        try {
            InputStream inputStream = context.openFileInput(FILE_PATH);

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString;
                StringBuilder stringBuilder = new StringBuilder();

                // Lines are joined without separators; JSON needs no newlines between tokens, so
                // the parsed result is the same.
                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }

                inputStream.close();
                String json = stringBuilder.toString();
                PlaylistVO playlistVO = PlaylistVO.fromJson(json);

                //Set position from SharedPreferences
                playlistVO.setPosition(getPositionFromSharedPrefs());
                return playlistVO;
            }
            return null;
        } catch (Exception e) {
            // A missing file, as before any playlist has been saved, ends up here and returns
            // null.
            GeneralLog.e(e);
            return null;
        }
    }

    @Override
    public boolean insert(PlaylistVO playlistVO) {
        try {
            String json = playlistVO.toJson();
            // MODE_PRIVATE replaces any earlier contents, and the try-with-resources block closes
            // and flushes the writer before true is returned.
            try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(FILE_PATH, Context.MODE_PRIVATE))) {
                outputStreamWriter.write(json);
            }
            return true;
        } catch (Exception e) {
            GeneralLog.e(e);
            return false;
        }
    }

    private void deletePositionFromSharedPrefs() {
        GenericDisk storage = new GenericDisk("playlistSharedPrefs");
        storage.removeValueDataStorage(context, POSITION_KEY);
    }

    private int getPositionFromSharedPrefs() {
        GenericDisk storage = new GenericDisk("playlistSharedPrefs");
        // Returns 0 when no position has been stored.
        return storage.getValueDataStorage(context, POSITION_KEY, 0);
    }

    private void savePlaylistPosition(int position) {
        GenericDisk storage = new GenericDisk("playlistSharedPrefs");
        storage.setValueDataStorage(context, POSITION_KEY, position);
    }

    @Override
    public boolean updatePosition(int position) {
        savePlaylistPosition(position);
        return true;
    }
}
