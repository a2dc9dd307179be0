/*
 * Supplies the options and the remembered choice for a filter sheet, keyed by a dialog type
 * string: radio, artist, album or playlist. Option lists and display strings come from
 * configuration metadata held by ApaManager. The user's choice is persisted as a string key
 * through DiskUtility, under a separate storage key for each type. getFilterValue resolves the
 * stored key back to a Filter from the current list, and saveFilterValue writes the key that later
 * reads resolve.
 */
package com.fenrofen.presentation.dialog

import android.content.Context
import androidx.lifecycle.ViewModel
import com.alrarix.managers.ApaManager
import com.alrarix.models.config.Filter
import com.draralor.imk.disk.DiskUtility
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class MyMusicFilterModel @Inject constructor(
    private val apaManager: ApaManager,
    private val diskUtility: DiskUtility
) : ViewModel() {

    companion object {
        const val TYPE_RADIO = "radio"
        const val TYPE_ARTIST = "artist"
        const val TYPE_ALBUM = "album"
        const val TYPE_PLAYLIST = "playlist"
        private const val SP_RADIO = "filter_radio"
        private const val SP_ARTIST = "filter_artist"
        private const val SP_ALBUM = "filter_album"
        private const val SP_PLAYLIST = "filter_playlist"
        private const val DIALOG_TITLE = "filter_title_dialog"
    }

    /**
     * Gives each of the four types its own storage key, so a choice saved for one type does not
     * overwrite another.
     */
    private fun getKeySP(onTypeDialog: String): String {
        return when (onTypeDialog) {
            TYPE_RADIO -> SP_RADIO
            TYPE_ARTIST -> SP_ARTIST
            TYPE_ALBUM -> SP_ALBUM
            TYPE_PLAYLIST -> SP_PLAYLIST
            else -> ""
        }
    }

    /**
     * Returns the metadata's list for the type; an unknown type gets a new empty list.
     */
    fun getList(onTypeDialog: String): ArrayList<Filter> {
        return when (onTypeDialog) {
            TYPE_RADIO -> apaManager.metadata.musicFiltersConfig.radios
            TYPE_ARTIST -> apaManager.metadata.musicFiltersConfig.artists
            TYPE_ALBUM -> apaManager.metadata.musicFiltersConfig.albums
            TYPE_PLAYLIST -> apaManager.metadata.musicFiltersConfig.playlists
            else -> arrayListOf()
        }
    }

    /**
     * Example: with artist filters A, B and C, and a stored key equal to B's getKey(), B is
     * returned; with nothing stored, A is returned. An empty list, including one for an unknown
     * type, returns a default Filter() without reading storage.
     */
    fun getFilterValue(context: Context, onTypeDialog: String): Filter {
        val list = getList(onTypeDialog)
        return if (list.isNotEmpty()) {
            val selectedKey = diskUtility.getValueDataStorage(context, getKeySP(onTypeDialog), null)
            // Falls back to the first filter when the stored key matches none or several entries
            return selectedKey?.let { key ->
                list.singleOrNull {
                    it.getKey() == key
                } ?: list[0]
            } ?: list[0]
        } else {
            Filter()
        }
    }

    /**
     * The value is stored without checking it against the list, so a key that no longer matches
     * any filter is only caught on the next read.
     */
    fun saveFilterValue(context: Context, onTypeDialog: String, value: String) {
        diskUtility.setValueDataStorage(context, getKeySP(onTypeDialog), value)
    }

    /**
     * Plain string equality between the previously selected key and an item's key.
     */
    fun isSelected(isPreviousSelected: String, key: String): Boolean {
        return isPreviousSelected == key
    }

    fun getLabel(key: String): String {
        return apaManager.metadata.getString(key)
    }

    fun getTitle(): String {
        return apaManager.metadata.getString(DIALOG_TITLE)
    }
}
