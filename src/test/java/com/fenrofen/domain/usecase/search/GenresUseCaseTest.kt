package com.fenrofen.domain.usecase.search

import android.app.Application
import android.content.Context
import androidx.room.Room
import com.alrarix.databasemanager.downloads.AlbumEntity
import com.alrarix.databasemanager.downloads.DownloadsDatabase
import com.alrarix.databasemanager.downloads.SearchHistoryDownloads
import com.alrarix.databasemanager.downloads.TrackEntity
import com.alrarix.downloads.DbInterfaceImpl
import com.alrarix.managers.ApaManager
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.models.AlbumVO
import com.alrarix.models.ArtistVO
import com.alrarix.models.SearchConfig
import com.alrarix.models.TrackVO
import com.alrarix.playermanager.db.dao.SearchHistoryDaoImp
import com.draralor.imk.application.MyApplication
import com.fenrofen.data.repository.genres.GenresRepositoryImpl
import java.util.Calendar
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
 * The search screen's history: offline it is the downloads database's history resolved to the
 * downloaded items (in memory here), online the history the search screens keep.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GenresUseCaseTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var db: DownloadsDatabase

    @Before
    fun setUp() {
        // the player's settings that the downloads interface reads come from the app context, and
        // the number of recent searches from the metadata's search config
        ReflectionHelpers.setStaticField(MyApplication::class.java, "ctx", context)
        ReflectionHelpers.setField(ApaManager.getInstance().metadata, "mSearchConfig", SearchConfig())
        db = Room.inMemoryDatabaseBuilder(context, DownloadsDatabase::class.java).allowMainThreadQueries().build()
    }

    @After
    fun tearDown() {
        ApaManager.mInstance = null
        ReflectionHelpers.setStaticField(MyApplication::class.java, "ctx", null)
        db.close()
    }

    @Test
    fun offlineTheHistoryIsTheSearchedDownloadsNewestFirstAndOnlineTheSearchScreensHistory() = runBlocking {
        db.albumDao.insert(AlbumEntity().apply { id = 7; name = "Disco" })
        db.trackDao.insert(TrackEntity().apply { id = 11; albumId = 7; name = "Uno" })
        db.searchDao.insert(history("7", "album", 1000))
        db.searchDao.insert(history("11", "tracks", 2000))
        // an album removed from the downloads since it was searched is left out
        db.searchDao.insert(history("8", "album", 3000))
        val online = SearchHistoryDaoImp(context).apply { clear(); add(ArtistVO("3", "Ana", "")) }
        val useCase = GenresUseCaseImpl(GenresRepositoryImpl(RequestMusicManager.getInstance()),
            DbInterfaceImpl(context, db, false), online)

        val offline = withTimeout(10_000) { useCase.getSearchHistory(isOffline = true) }!!

        assertEquals(2, offline.size)
        assertEquals("Disco", (offline[0] as TrackVO).albumName)
        assertEquals("7", (offline[1] as AlbumVO).albumId)
        assertEquals("Ana", (useCase.getSearchHistory(isOffline = false)!!.single() as ArtistVO).name)
    }

    private fun history(id: String, entityId: String, time: Long) = SearchHistoryDownloads().apply {
        this.id = id
        this.entityId = entityId
        date = Calendar.getInstance().apply { timeInMillis = time }
    }
}
