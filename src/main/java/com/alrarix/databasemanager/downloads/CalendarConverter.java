package com.alrarix.databasemanager.downloads;

import androidx.room.TypeConverter;

import java.util.Calendar;

/**
 * Stores a Calendar as its time in milliseconds; null stays null both ways.
 */
public class CalendarConverter {

    @TypeConverter
    public static Calendar toCalendar(Long timestamp) {
        if (timestamp == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return calendar;
    }

    @TypeConverter
    public static Long toTimestamp(Calendar calendar) {
        return calendar == null ? null : calendar.getTimeInMillis();
    }
}
