/*
 * Exercises the album use case under Robolectric in two modes. Before each test an in-memory Room
 * downloads database is installed as the downloads interface's static instance, and it is removed
 * after. Offline, the album and its ordered tracks are read from it. Online, a repository subclass
 * answers the detail call and fails the track call. The request returns a flow, and answer takes
 * its first value that is not Loading, failing after 10 s.
 */
package com.fenrofen.domain.usecase.album

import android.app.Application
import android.content.Context
import androidx.room.Room
import com.alrarix.databasemanager.downloads.AlbumEntity
import com.alrarix.databasemanager.downloads.AlbumTracksEntity
import com.alrarix.databasemanager.downloads.DownloadsDatabase
import com.alrarix.databasemanager.downloads.OfflineKeysEntity
import com.alrarix.databasemanager.downloads.TrackEntity
import com.alrarix.downloads.DbInterfaceImpl
import com.alrarix.managers.ApaManager
import com.alrarix.models.AlbumVO
import com.alrarix.models.PlaylistVO
import com.alrarix.models.TrackVO
import com.alrarix.repository.AlbumRepositoryImpl
import com.alrarix.repository.UserInteractionsRepositoryImpl
import com.alrarix.repository.interfaces.AlbumRepository
import com.alrarix.repository.interfaces.BaseRepository.OnCallbackRepository
import com.draralor.imk.application.MyApplication
import com.draralor.imk.services.Connectivity
import com.fenrofen.data.ApaMetaDataRepositoryImpl
import com.fenrofen.domain.usecase.common.LinkFireUseCase
import com.fenrofen.domain.usecase.common.UtilUseCase
import com.fenrofen.entity.common.Status
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/**
 * The album screen's request: offline it answers from the downloads database without asking the
 * server; online a failed track request becomes the error result.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AlbumUseCaseTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var db: DownloadsDatabase

    @Before
    fun openDownloads() {
        // the player's settings that the downloads interface reads come from the app context
        ReflectionHelpers.setStaticField(MyApplication::class.java, "ctx", context)
        // Room refuses queries on the main thread unless allowed, and both the test's inserts and
        // the use case's reads run on the test thread.
        db = Room.inMemoryDatabaseBuilder(context, DownloadsDatabase::class.java).allowMainThreadQueries().build()
        // Code reaching the shared downloads instance now reads this in-memory database.
        ReflectionHelpers.setStaticField(DbInterfaceImpl::class.java, "instance", DbInterfaceImpl(context, db, false))
    }

    @After
    fun closeDownloads() {
        // Both static fields are cleared so one test's database and context are not seen by the
        // next test in the same process.
        ReflectionHelpers.setStaticField(DbInterfaceImpl::class.java, "instance", null)
        ReflectionHelpers.setStaticField(MyApplication::class.java, "ctx", null)
        db.close()
    }

    /**
     * Fixed answers for every UtilUseCase member: not a preview, complete user data, no user id,
     * the same playlist back.
     */
    private object NoUtil : UtilUseCase {
        override fun isPreview() = false
        override fun getUserId(playlistVO: PlaylistVO): String? = null
        override fun clonePlaylistForFreshPlay(playlistVO: PlaylistVO, isLikedSongs: Boolean) = playlistVO
        override fun getIncompleteDataMessage(idView: Int): String? = null
        override fun userHasCompleteData(context: Context) = true
        override fun getUserId(context: Context) = ""
    }

    private object NoLinkFire : LinkFireUseCase {
        override suspend fun saveAttributions(id: String, name: String, type: String, action: String, context: Context) {}
    }

    /**
     * A new use case per request, around the given repository, with the real interaction and
     * metadata repositories.
     */
    private fun useCase(repository: AlbumRepository) = AlbumUseCaseImpl(context, repository, NoUtil,
        UserInteractionsRepositoryImpl(context), ApaMetaDataRepositoryImpl(ApaManager.getInstance()), NoLinkFire)

    /** The first answer after Loading (the flow stays open after it). */
    private fun <T> answer(flow: Flow<Status<T>>) = runBlocking { withTimeout(10_000) { flow.first { it !is Status.Loading } } }

    @Test
    fun offlineADownloadedAlbumComesFromTheDatabaseWithItsTracksAndAnotherIsAnError() {
        Connectivity.setOfflineMode(context, true)
        // Album 7 exists and is marked downloaded; id 99 has no row, which gives the error
        // asserted below.
        db.albumDao.insert(AlbumEntity().apply { id = 7; name = "Disco"; isDownloaded = true })
        // Inserted out of order, track 11 at position 1 and track 12 at position 0, so the
        // expected order 12 then 11 shows tracks follow position, not id or insert order.
        storeTrack(11, position = 1)
        storeTrack(12, position = 0)

        val album = (answer(useCase(AlbumRepositoryImpl(context)).requestAlbumInfo("7")) as Status.Success).data

        assertEquals("Disco", album.albumName)
        assertEquals(listOf(12, 11), album.trackList.map { it.phonogramId })
        // The stored tracks have no album name, so the name on each track comes from album 7's
        // row.
        assertEquals("Disco", album.trackList[0].albumName)
        assertEquals(Status.Error(""), answer(useCase(AlbumRepositoryImpl(context)).requestAlbumInfo("99")))
    }

    @Test
    fun onlineAFailedTrackRequestIsTheErrorUnlessTheCallerGaveTheTracks() {
        // Overrides the detail and track calls to answer at once: detail succeeds with an album
        // holding only its id, and tracks fail with a timeout exception.
        val repository = object : AlbumRepositoryImpl(context, false) {
            override fun getAlbumDetail(albumId: String, callback: OnCallbackRepository<AlbumVO>) =
                callback.onSuccess(AlbumVO().apply { setAlbumId(albumId) })
            override fun getAlbumTracks(album: AlbumVO, callback: OnCallbackRepository<AlbumVO>) =
                callback.onError(RuntimeException("timeout"))
        }

        // The exception's message becomes the Error's text.
        assertEquals(Status.Error("timeout"), answer(useCase(repository).requestAlbumInfo("7")))
        val given = listOf(TrackVO().apply { setPhonogramId(11) })
        // With tracks passed in, the failing track request does not matter: the Success holds
        // exactly the given list.
        assertEquals(given, (answer(useCase(repository).requestAlbumInfo("7", given)) as Status.Success).data.trackList)
    }

    private fun storeTrack(id: Int, position: Int) {
        db.trackDao.insert(TrackEntity().apply { this.id = id; albumId = 7; name = "t$id" })
        db.albumDao.insertTrackRelation(AlbumTracksEntity().apply { albumId = 7; trackId = id; this.position = position })
        // Besides the track row and its position in album 7, each stored track gets an
        // offline-keys row.
        db.trackDao.insertOfflineKeys(OfflineKeysEntity().apply { trackId = id; licenseKeys = byteArrayOf(1) })
    }
}
