/*
 * Room type converters for the recently played tables. One pair maps a string list to and from
 * comma-joined text, and the other maps a Calendar to and from epoch milliseconds.
 */
package com.alrarix.databasemanager.recently_played;

import androidx.room.TypeConverter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatabaseConverter {

    @TypeConverter
    public static List<String> gettingListFromString(String genreIds) {
        List<String> list = new ArrayList<>();
        String[] array = genreIds.split(",");
        for (String s : array) {
            if (!s.isEmpty()) {
                list.add(s);
            }
        }
        return list;
    }

    @TypeConverter
    public static Calendar toDate(Long timestamp) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timestamp);
        return c;
    }

    // Each item is prefixed with a comma; the empty leading part is skipped when reading back.
    @TypeConverter
    public static String writingStringFromList(List<String> list) {
        // Both a null list and an empty list are written as "", which reads back as an empty list.
        String genreIds = "";
        if (list != null) {
            for (String s : list) {
                genreIds += "," + s;
            }
        }
        return genreIds;
    }

    @TypeConverter
    public static Long toTimestamp(Calendar currentTime) {
        return currentTime == null ? 0 : currentTime.getTimeInMillis();
    }
}
