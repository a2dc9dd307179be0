/*
 * Turns the recently played rows that the DAO returns for the "complete" key into one stream of
 * EntityInfo values. Each emission goes through distinctUntilChanged and is then flattened into a
 * single list. Deleting a playlist is handed straight to the DAO.
 */
package com.fenrofen.data

import com.alrarix.databasemanager.recently_played.AllMetadata
import com.alrarix.databasemanager.recently_played.EntityInfo
import com.alrarix.databasemanager.recently_played.RecentlyPlayedDao
import com.alrarix.profile.model.MetadataFavoriteSongs
import com.alrarix.utils.MetadataConverter
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class RecentlyPlayedRepositoryImpl @Inject constructor(
    private val recentlyPlayedDaoNew: RecentlyPlayedDao,
) : RecentlyPlayedRepository {

    /**
     * distinctUntilChanged compares whole lists, so an emission equal to the previous one is not
     * converted again.
     */
    override fun getRecentlyListenedFlow(): Flow<List<EntityInfo>> {
        return recentlyPlayedDaoNew.getAllMetaDataFlow("complete")
            .distinctUntilChanged() // Evitar emisiones duplicadas
            .map { transformMetadataToEntityInfo(it) }
    }

    /**
     * The output keeps the input row order, and each row's items are appended as albums, artists,
     * playlists, then radios. An empty input gives an empty list.
     */
    private fun transformMetadataToEntityInfo(allMetadataList: List<AllMetadata>): List<EntityInfo> {
        val entityInfoList = mutableListOf<EntityInfo>()

        allMetadataList.forEach { metadata ->

            entityInfoList.addAll(MetadataConverter.getMetadataAlbumList(metadata.albumEntities))
            entityInfoList.addAll(MetadataConverter.getMetadataArtistList(metadata.artistEntities))
            entityInfoList.addAll(MetadataConverter.getMetadataPlaylistList(metadata.playlistEntities))

            entityInfoList.addAll(MetadataConverter.getMetadataRadioList(metadata.radioEntities))

            // "-12" marks the favorite songs entry
            if (metadata.entityInfo.id == "-12") {
                // This entry is added once per matching row, after that row's radios, so two
                // matching rows give two entries.
                entityInfoList.add(MetadataFavoriteSongs())
            }
        }

        return entityInfoList
    }
    override suspend fun deletePlaylist(id: String) {
        recentlyPlayedDaoNew.deletePlaylistById(id)
    }
}
