/*
 * Room row in addons_recently_played, keyed by a string id; currentTime defaults to when the
 * object is built, and status starts as "incomplete".
 */
package com.alrarix.databasemanager.addonsRecentlyPlayed

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Calendar

@Entity(tableName = "addons_recently_played")
class AddonsRecentlyPlayedEntity {
    @PrimaryKey
    var id: String = ""
    var tittle: String = ""
    var image: String = ""
    var addon: String = ""
    var continueWatch: Long = 0
    var currentTime: Calendar = Calendar.getInstance()
    var status: String = "incomplete"
    var secondsWatched: Long = 0
}
