/*
 * Defines the podcast_episodes table, one row per episode id with its podcast id, position,
 * duration, timestamp and finished columns, and supplies the SQL that creates it during an
 * upgrade.
 */
package com.alrarix.playermanager.db.tables

import android.database.sqlite.SQLiteDatabase

class PodcastTable: BaseTable() {
    override fun onUpgrade(sqLiteDatabase: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // A target of 9 runs the create statement; any other newVersion, such as 10, leaves the
        // schema untouched here. IF NOT EXISTS keeps a repeated run from failing.
        when( newVersion )
        {
            9-> {
                sqLiteDatabase?.execSQL(createStatement)
            }
        }
    }

    override fun getTableName(): String = TABLE

    override fun getCreateStatement(): String =
        "CREATE TABLE IF NOT EXISTS " + TABLE +
                "($idPodcast TEXT NOT NULL," +
                "$idEpisode TEXT PRIMARY KEY," +
                "$lastPosition INTEGER," +
                "$originalDuration INTEGER," +
                "$timestamp INTEGER," +
                "$finished INTEGER)"

    companion object {
        @JvmStatic
        val TABLE: String = "podcast_episodes"
        const val idPodcast = "idPodcast"
        const val idEpisode = "idEpisode"
        const val lastPosition = "lastPosition"
        const val originalDuration = "originalDuration"
        const val timestamp = "timestamp"
        const val finished = "finished"

        /**
         * Returns the six column names in table order, usable as a query projection.
         */
        fun all(): Array<String> {
            return arrayOf(
                idPodcast, idEpisode, lastPosition, originalDuration, timestamp, finished
            )
        }

    }
}
