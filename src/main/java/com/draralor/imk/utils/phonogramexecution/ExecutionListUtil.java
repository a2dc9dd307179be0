package com.draralor.imk.utils.phonogramexecution;

import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.model.Music;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExecutionListUtil {

    /**
     * Returns a new list, so it is responsibility of the caller to keep
     * the original raw list if needed.
     * @param serverValues list of playlist with Api id/values
     * @return A new list with the available values
     */
    public static ArrayList<ExecutionItem> getAvailableExecutionItems(final ArrayList<HashMap<String, String>> serverValues) {

        final ArrayList<ExecutionItem> availableExecutionItems = new ArrayList<>();

        int serverPosition = -1;
        String musicId;
        String leftTime;

        for (final HashMap<String, String> executedTrack : serverValues) {
            // Every entry advances the position, including skipped unavailable ones, so it indexes
            // the raw server list. For example, [available, unavailable, available] gives
            // positions 0 and 2.
            serverPosition++;
            if (!isAvailablePhonogram(executedTrack)) {
                continue;
            }

            try {
                musicId = getPhonogramId(executedTrack);
                leftTime = getLeftTime(executedTrack);

                availableExecutionItems.add(new ExecutionItem(serverPosition, musicId, leftTime, executedTrack));
            } catch (IllegalArgumentException e) {
                GeneralLog.e(e);
            }
        }

        return availableExecutionItems;
    }

    @Nullable
    public static ExecutionItem getFirstExecutionItemAvailable(final List<HashMap<String, String>> serverValues) {
        ExecutionItem firstExecutionItem = null;

        if (serverValues == null || serverValues.isEmpty()) {
            GeneralLog.e("ExecutionListUtil", "getFirstExecutionItemAvailable(final List<HashMap<String, String>> serverValues) --> serverValues null or empty", new Object[0]);
            return firstExecutionItem;
        }

        final DiskUtility mDisk = DiskUtility.getInstance();
        // The stored id of the last played track. The empty default skips the search and uses the
        // first available track.
        final String lastPlayedMusic = mDisk.getValueDataStorage(MyApplication.getAppContext(), "playFromPosition", "");
        if (Util.isNotEmpty(lastPlayedMusic)) {
            String musicId;
            for (final HashMap<String, String> track : serverValues) {
                musicId = getPhonogramId(track);
                if (musicId.equals(lastPlayedMusic) && isAvailablePhonogram(track)) {
                    // indexOf returns the first equal map, so duplicate entries report the earlier
                    // position. Only an available track is returned here.
                    return new ExecutionItem(serverValues.indexOf(track), musicId, getLeftTime(track), track);
                }
            }
        }

        //If we could not find the last played music will use the first available one
        for (int i = 0; i < serverValues.size(); i++) {
            final HashMap<String, String> firstExecutedTrack = serverValues.get(i);
            if (!isAvailablePhonogram(firstExecutedTrack)) {
                continue;
            }
            firstExecutionItem = new ExecutionItem(i,
                    getPhonogramId(firstExecutedTrack),
                    getLeftTime(firstExecutedTrack),
                    firstExecutedTrack);
            break;
        }
        return firstExecutionItem;
    }

    private static String getPhonogramId(final HashMap<String, String> executionResult) {
        return Util._get(executionResult, "phonogramId", "idFonograma", "music_id", "id");
    }

    public static boolean isAvailablePhonogram(final HashMap<String, String> executionResult) {
        // A missing key counts as available. Any value other than "true" (ignoring case),
        // including null, counts as unavailable.
        if (!executionResult.containsKey("isAvailable")) return true;

        return Boolean.parseBoolean(executionResult.get("isAvailable"));
    }

    private static String getLeftTime(final HashMap<String, String> executionResult) {
        return Util._get(executionResult, Music.fieldsLeftTime);
    }

    public static boolean treatUnavailablePhonogram(HashMap<String, String> executionResult) {
        return !isAvailablePhonogram(executionResult);
    }
}
